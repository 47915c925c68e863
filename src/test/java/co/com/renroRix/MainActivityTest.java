/*
 * Drives MainActivity through a Screen helper on files written under the external storage
 * directory, one user job per test: listing locations and folders, sizes and icons, going back,
 * opening, searching, making folders, copying and pasting, deleting, renaming, sharing and
 * refreshing. Each test builds its files first, starts a fresh Screen, acts through taps,
 * long-press options, menu items or dialogs, then checks the files on disk, the activity's rows
 * and the message boxes shown. Every action ends in Screen.settle, so the background listing or
 * copy has finished before any assertion. The static copy state on Main is cleared before each
 * test.
 */
package co.com.renroRix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Each job of the app as a user reaches it through MainActivity, on real files. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private File home;

	@Before
	public void setUp() {
		// All file names in the helpers below resolve against this directory, which is also what
		// the "Internal Memory" row opens.
		home = Environment.getExternalStorageDirectory();
		// A fresh process starts with nothing copied.
		Main.origen = null;
		Main.destino = null;
		Main.itemPaste = null;
	}

	/**
	 * Creates any missing parent folders first, so a name like "src/sub/b.txt" builds the whole
	 * tree; the file is overwritten if it already exists.
	 */
	private File write(String name, String text) throws IOException {
		File file = new File(home, name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes());
		out.close();
		return file;
	}

	/**
	 * Reads the whole file back as text in the platform's default charset, matching how write
	 * produced its bytes.
	 */
	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(home, name).toPath()));
	}

	/**
	 * Starts at the locations list and opens the first storage location, so the rows are the
	 * entries of home.
	 */
	private Screen inHome() throws Exception {
		Screen screen = new Screen();
		screen.tap("Internal Memory");
		return screen;
	}

	/**
	 * Reads the titles from the activity's item array rather than from the list's views, so it
	 * covers every row whether or not it is laid out.
	 */
	private static List<String> titles(Screen screen) {
		List<String> titles = new ArrayList<String>();
		for (Item item : screen.activity.items2) titles.add(item.titulo);
		return titles;
	}

	/**
	 * Renders the row through the adapter and compares the drawable resource it was made from, so
	 * the check is about which icon was chosen, not about pixels.
	 */
	private static int icon(Screen screen, String name) {
		ImageView image = (ImageView) screen.rowView(name).findViewById(R.id.imgFile);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static String size(Screen screen, String name) {
		return ((TextView) screen.rowView(name).findViewById(R.id.lblFileSpace)).getText().toString();
	}

	/**
	 * Clicks the button on the most recent alert dialog, such as the delete confirmation, then
	 * waits for the work it starts.
	 */
	private static void answer(int button, Screen screen) throws InterruptedException {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		screen.settle();
	}

	/** Chooses an option in the row's Options spinner, as the spinner reports a user's choice. */
	private static void pick(Screen screen, String name, String option) throws InterruptedException {
		// The listener is called by hand with the chosen position, so the option takes effect at
		// once instead of depending on when the spinner would report the change itself.
		Spinner options = (Spinner) screen.rowView(name).findViewById(R.id.spOptions);
		for (int i = 0; i < options.getCount(); i++) {
			if (options.getItemAtPosition(i).equals(option)) {
				options.setSelection(i);
				options.getOnItemSelectedListener().onItemSelected(options, null, i, i);
				screen.settle();
				return;
			}
		}
		// Fails loudly when the row's spinner lacks the option, rather than letting the test go on
		// with nothing done.
		throw new AssertionError(name + " offers no " + option);
	}

	/**
	 * Util lists internal memory first and then each SECONDARY_STORAGE volume in order, naming one
	 * "USB" when its path holds "usb"; the expected order means the environment names a non-USB
	 * volume before a USB one.
	 */
	@Test
	public void startListsTheLocationsWithTheAdAndNoSearchBox() throws Exception {
		Screen screen = new Screen();
		assertEquals(Arrays.asList("Internal Memory", "SD Card", "USB"), titles(screen));
		assertEquals(R.drawable.internalmemory, icon(screen, "Internal Memory"));
		assertEquals(R.drawable.sdcard, icon(screen, "SD Card"));
		assertEquals(R.drawable.usb, icon(screen, "USB"));
		assertEquals(View.GONE, screen.activity.txtSearch.getVisibility());
		assertTrue(((LinearLayout) screen.activity.findViewById(R.id.lypropaganda)).getChildAt(0) instanceof AdView);
		// After settle the loading dialog must be gone; a dialog left showing would mean the
		// listing never finished.
		assertFalse(screen.activity.progressDialog.isShowing());
		// Once laid out, the list has room and shows a row for each location.
		assertEquals(Arrays.asList("Internal Memory", "SD Card", "USB"), screen.shownRows());
		// The banner measures to nothing, so the list keeps a nonzero height and all three rows
		// fit on screen.
		assertTrue(screen.list().getHeight() > 0);
	}

	@Test
	public void browseListsNamesSizesIconsAndThePath() throws Exception {
		write("Music/song.mp3", "");
		// 3,500,000 bytes is about 3.34 MB, which shows below as "3 MBytes": the whole number of
		// the largest unit exceeded.
		new RandomAccessFile(new File(home, "Music/song.mp3"), "rw").setLength(3500000);
		write("notes.txt", "hello");
		Screen screen = inHome();
		assertEquals(home.getPath(), screen.title());
		assertEquals(View.VISIBLE, screen.activity.txtSearch.getVisibility());
		// The listing sorts names ignoring case, so the folder "Music" comes before "notes.txt".
		assertEquals(Arrays.asList("Music", "notes.txt"), titles(screen));
		// The folder icon is chosen from the lowercased name, so "Music" matches "music".
		assertEquals(R.drawable.foldermusic, icon(screen, "Music"));
		assertEquals(R.drawable.txt, icon(screen, "notes.txt"));
		assertEquals("Size: 5 Bytes", size(screen, "notes.txt"));
		screen.tap("Music");
		assertEquals(new File(home, "Music").getPath(), screen.title());
		assertEquals("Size: 3 MBytes", size(screen, "song.mp3"));
		assertEquals(R.drawable.music, icon(screen, "song.mp3"));
	}

	@Test
	public void aLocationThatIsNotThereIsNotAvailable() throws Exception {
		Screen screen = new Screen();
		screen.tap("USB");
		assertTrue(Screen.shown("Not Available"));
		// The title stays at "/", so the failed tap leaves the user on the locations list.
		assertEquals("/", screen.title());
	}

	@Test
	public void sizesTakeTheLargestUnitTheyExceed() throws Exception {
		// Each length sits on or just past a unit boundary: exactly 1024 stays in Bytes, while
		// 1025 becomes 1 KByte, and 1024*1024 stays at 1024 KBytes.
		long[] lengths = {1024, 1025, 1024 * 1024, 1024 * 1024 + 1, 1024L * 1024 * 1024 + 1};
		for (int i = 0; i < lengths.length; i++) {
			write("f" + i, "");
			new RandomAccessFile(new File(home, "f" + i), "rw").setLength(lengths[i]);
		}
		Screen screen = inHome();
		String[] sizes = new String[lengths.length];
		for (int i = 0; i < lengths.length; i++) sizes[i] = size(screen, "f" + i);
		assertArrayEquals(new String[] {"Size: 1024 Bytes", "Size: 1 KBytes", "Size: 1024 KBytes", "Size: 1 MBytes", "Size: 1 GBytes"}, sizes);
	}

	@Test
	public void eachRowGetsTheIconOfItsType() throws Exception {
		for (String name : new String[] {"docs/", "DCIM/", "Bluetooth/", "page.html", "data.bin", "app.apk", "clip.mp4", "photo.png"}) {
			if (name.endsWith("/")) new File(home, name).mkdirs(); else write(name, "x");
		}
		Screen screen = inHome();
		assertEquals(R.drawable.folder, icon(screen, "docs"));
		// "DCIM" lowercases to "dcim", which shares the pictures folder icon.
		assertEquals(R.drawable.folderimagenes, icon(screen, "DCIM"));
		assertEquals(R.drawable.folderbluettoth, icon(screen, "Bluetooth"));
		assertEquals(R.drawable.html, icon(screen, "page.html"));
		assertEquals(R.drawable.file, icon(screen, "data.bin"));
		// An archive that can't be read as a package shows the plain file icon.
		assertEquals(R.drawable.apk, screen.activity.items2[screen.row("app.apk")].imagen);
		assertEquals(R.drawable.file, icon(screen, "app.apk"));
		// The video and image flags come from the extension lists, independent of the icon shown.
		assertTrue(screen.activity.items2[screen.row("clip.mp4")].esVideo);
		assertTrue(screen.activity.items2[screen.row("photo.png")].esImagen);
	}

	@Test
	public void backGoesUpOneLevelAndClosesAtTheTop() throws Exception {
		new File(home, "a/b").mkdirs();
		Screen screen = inHome();
		screen.tap("a");
		screen.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.settle();
		assertEquals(home.getPath(), screen.title());
		// The menu's back item goes up one level from home to the root, where the three locations
		// are listed again.
		screen.menu(R.id.btnBackk);
		assertEquals("/", screen.title());
		assertEquals(3, titles(screen).size());
		// One back press at the top finishes the activity; at any deeper level it only climbs.
		assertFalse(screen.activity.isFinishing());
		screen.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.activity.isFinishing());
	}

	@Test
	public void openViewsTheFileOrSaysWhyNot() throws Exception {
		File notes = write("notes.txt", "hello");
		write("data.qqq", "?");
		Screen screen = inHome();
		screen.tap("notes.txt");
		Intent view = shadowOf(screen.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(notes), view.getData());
		// The type "text/plain" is derived from the ".txt" extension; "data.qqq" has no known type
		// and gets the message below instead.
		assertEquals("text/plain", view.getType());
		screen.tap("data.qqq");
		assertTrue(Screen.shown("There is no Application to open the File"));
		// From here Robolectric makes startActivity fail when no activity resolves the intent,
		// which drives the "Can not Open" branch for a type that did open before.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		screen.tap("notes.txt");
		assertTrue(Screen.shown("Can not Open this Type of File"));
	}

	@Test
	public void searchNarrowsTheRowsAndTheFirstSuggestionOpensItsRow() throws Exception {
		new File(home, "alpha").mkdirs();
		new File(home, "beta").mkdirs();
		write("Alphabet.txt", "a");
		Screen screen = inHome();
		screen.activity.txtSearch.setText("ALPHA");
		screen.settle();
		// The search text is lowercased and matched against lowercased names, so "ALPHA" keeps
		// "alpha" and "Alphabet.txt" and drops "beta"; "alpha" sorts first as a prefix of the
		// other.
		assertEquals(Arrays.asList("alpha", "Alphabet.txt"), titles(screen));
		ListAdapter suggestions = screen.activity.txtSearch.getAdapter();
		// Suggestions are built from the titles of the rows that passed the filter, one per row.
		assertEquals(2, suggestions.getCount());
		View first = suggestions.getView(0, null, screen.list());
		screen.activity.txtSearch.getOnItemClickListener().onItemClick(null, first, 0, 0);
		screen.settle();
		// Choosing the first suggestion opens the folder it names, just as a tap on that row
		// would.
		assertEquals(new File(home, "alpha").getPath(), screen.title());
	}

	@Test
	public void newFolderAtTheTopGoesToTheChosenLocationAndDeeperToTheFolder() throws Exception {
		Screen screen = new Screen();
		screen.activity.findViewById(R.id.btnNewFolder).performClick();
		// At the top the new-folder dialog offers a location spinner; below the top a different
		// dialog creates in the current folder.
		Dialog atTop = screen.activity.dialogoNewFolder2;
		screen.accept(atTop, R.id.txtFolderName, "");
		assertTrue(Screen.shown("Please enter the Name of the New Folder"));
		((Spinner) atTop.findViewById(R.id.spLocation)).setSelection(1);
		// A unique name keeps the folder from colliding with one on the second location, which the
		// test does not otherwise clean.
		String name = "made" + System.nanoTime();
		screen.accept(atTop, R.id.txtFolderName, name);
		// Position 1 of the spinner is the second location, the same one as row 1 of the list.
		File onCard = new File(screen.activity.items2[1].fileName, name);
		assertTrue(onCard.isDirectory());
		onCard.delete();

		new File(home, "taken").mkdirs();
		screen.tap("Internal Memory");
		screen.menu(R.id.btnNewFolderr);
		screen.accept(screen.activity.dialogoNewFolder, R.id.txtFolderName, "taken");
		assertTrue(Screen.shown("There is a Folder with the Same Name"));
		screen.accept(screen.activity.dialogoNewFolder, R.id.txtFolderName, "inner");
		assertTrue(new File(home, "inner").isDirectory());
		assertTrue(titles(screen).contains("inner"));
	}

	@Test
	public void copyThenPasteLandsAFolderWhole() throws Exception {
		write("src/a.txt", "first");
		write("src/sub/b.txt", "second");
		new File(home, "dst").mkdirs();
		Screen screen = inHome();
		screen.option("dst", R.id.radioPaste);
		// Pasting before anything is copied only warns and changes no files.
		assertTrue(Screen.shown("Please Select a File to Copy"));
		screen.option("src", R.id.radioCopy);
		screen.option("src", R.id.radioPaste);
		// Pasting a folder into itself is refused.
		assertTrue(Screen.shown("Please. Choose Another Folder Location to Copy"));
		screen.option("dst", R.id.radioPaste);
		assertTrue(Screen.shown("File was Copied Correctly"));
		// The whole tree arrives, nested folder included, under the target folder with the
		// source's name.
		assertEquals("first", read("dst/src/a.txt"));
		assertEquals("second", read("dst/src/sub/b.txt"));
		screen.option("src", R.id.radioCopy);
		screen.option("dst", R.id.radioPaste);
		// A second paste of the same folder into the same target reports a name clash rather than
		// merging.
		assertTrue(Screen.shown("Error: There is Already a File with the Same Name"));
	}

	@Test
	public void menuPasteCopiesIntoTheRowLastPressed() throws Exception {
		write("a.txt", "x");
		new File(home, "dst").mkdirs();
		Screen screen = inHome();
		screen.option("a.txt", R.id.radioCopy);
		// Closing the dialog still records "dst" as the row last pressed, which the menu's Paste
		// then uses as its target.
		screen.option("dst", R.id.radioClose);
		screen.menu(R.id.btnPaste);
		assertEquals("x", read("dst/a.txt"));
	}

	@Test
	public void deleteAsksThenRemovesTheWholeFolder() throws Exception {
		File old = write("old/sub/f.txt", "x").getParentFile().getParentFile();
		Screen screen = inHome();
		screen.option("old", R.id.radioDelete);
		answer(AlertDialog.BUTTON_NEGATIVE, screen);
		// Cancelling leaves the folder and its contents in place.
		assertTrue(new File(old, "sub/f.txt").exists());
		screen.option("old", R.id.radioDelete);
		answer(AlertDialog.BUTTON_POSITIVE, screen);
		// Confirming removes the folder with everything under it, and the refreshed listing drops
		// its row.
		assertFalse(old.exists());
		assertFalse(titles(screen).contains("old"));
	}

	@Test
	public void renameShowsTheNameAndKeepsTheExtension() throws Exception {
		write("notes.txt", "x");
		Screen screen = inHome();
		screen.option("notes.txt", R.id.radioRename);
		Dialog dialog = screen.activity.dialogRename;
		EditText name = (EditText) dialog.findViewById(R.id.txtPassWoord);
		// The field is filled with the name minus its extension, which the rename adds back.
		assertEquals("notes", name.getText().toString());
		screen.accept(dialog, R.id.txtPassWoord, "   ");
		// A name of only spaces is not accepted and the dialog stays open.
		assertTrue(dialog.isShowing());
		screen.accept(dialog, R.id.txtPassWoord, "memo");
		assertTrue(new File(home, "memo.txt").exists());
		assertFalse(new File(home, "notes.txt").exists());
		assertTrue(titles(screen).contains("memo.txt"));
	}

	@Test
	public void renameToATakenNameIsAnError() throws Exception {
		write("notes.txt", "x");
		write("memo.txt", "y");
		Screen screen = inHome();
		screen.option("notes.txt", R.id.radioRename);
		// The dialog shows the name without its extension: "memo" is taken as memo.txt.
		screen.accept(screen.activity.dialogRename, R.id.txtPassWoord, "memo");
		assertTrue(Screen.shown("Error. This folder can not be renamed. Please try again"));
		assertTrue(new File(home, "notes.txt").exists());
		// memo.txt still holds "y", so the failed rename did not overwrite it.
		assertEquals("y", read("memo.txt"));
	}

	@Test
	public void shareSendsTheFileThroughAChooserAndRefusesAFolder() throws Exception {
		File notes = write("notes.txt", "x");
		write("aaa.qqq", "x");
		new File(home, "docs").mkdirs();
		Screen screen = inHome();
		screen.option("notes.txt", R.id.radioShare);
		Intent chooser = shadowOf(screen.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The shared stream is a file URI for the chosen file, wrapped in a chooser.
		assertEquals(Uri.fromFile(notes), send.getParcelableExtra(Intent.EXTRA_STREAM));
		screen.option("docs", R.id.radioShare);
		// A folder cannot be shared; only a toast appears and nothing is started.
		assertEquals("Please Select a Single File", ShadowToast.getTextOfLatestToast());
		// An unknown type in a folder's first row is not a missing location.
		screen.option("aaa.qqq", R.id.radioShare);
		assertTrue(Screen.shown("There is no Application to open the File"));
		assertFalse(Screen.shown("Not Available"));
	}

	@Test
	public void refreshShowsAFileMadeSince() throws Exception {
		Screen screen = inHome();
		write("later.txt", "x");
		// The listing is a snapshot taken when the folder was opened; a file made afterwards shows
		// only after Refresh.
		assertFalse(titles(screen).contains("later.txt"));
		screen.menu(R.id.btnRefresh);
		assertTrue(titles(screen).contains("later.txt"));
	}

	@Test
	public void rowOptionsCopyPasteRenameShareOpenAndDelete() throws Exception {
		write("a.txt", "x");
		write("b.txt", "y");
		new File(home, "dst").mkdirs();
		Screen screen = inHome();
		pick(screen, "a.txt", "Copy");
		pick(screen, "dst", "Paste");
		assertTrue(Screen.shown("File was Copied Correctly"));
		assertTrue(new File(home, "dst/a.txt").exists());

		// Rows reached through the spinner rename through the adapter's own dialog rather than the
		// activity's.
		ListViewFiles rows = screen.activity.adapter;
		pick(screen, "a.txt", "Rename");
		screen.accept(rows.dialogRename, R.id.txtPassWoord, "memo");
		assertTrue(new File(home, "memo.txt").exists());
		// "b" is taken as b.txt, which stays as it was.
		rows = screen.activity.adapter;
		pick(screen, "memo.txt", "Rename");
		screen.accept(rows.dialogRename, R.id.txtPassWoord, "b");
		assertTrue(Screen.shown("Error. This folder can not be renamed. Please try again"));
		assertEquals("y", read("b.txt"));

		pick(screen, "memo.txt", "Share");
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen.activity).getNextStartedActivity().getAction());
		pick(screen, "memo.txt", "Open");
		assertEquals(Intent.ACTION_VIEW, shadowOf(screen.activity).getNextStartedActivity().getAction());

		pick(screen, "dst", "Delete");
		answer(AlertDialog.BUTTON_POSITIVE, screen);
		assertFalse(new File(home, "dst").exists());
		// Deleting through the spinner confirms first and then reports success in a message box.
		assertTrue(Screen.shown("File was Delete Correctly"));
	}
}
