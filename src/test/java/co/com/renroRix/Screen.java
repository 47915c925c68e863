package co.com.renroRix;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: starts the launcher activity as Android does and works its views as a user would. */
final class Screen {
	final MainActivity activity;

	Screen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		main.setClassName(app, launcher.activityInfo.name);
		activity = (MainActivity) Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(MainActivity.class), main).setup().get();
		settle();
	}

	/** Runs the main looper until no progress dialog shows: listings and copies are done. */
	void settle() throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!showing(activity.progressDialog) && (activity.adapter == null || !showing(activity.adapter.progressDialog))) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("still working");
	}

	private static boolean showing(Dialog dialog) {
		return dialog != null && dialog.isShowing();
	}

	String title() {
		return activity.txtTitulo.getText().toString();
	}

	int row(String titulo) {
		for (int i = 0; i < activity.items2.length; i++) {
			if (activity.items2[i].titulo.equals(titulo)) return i;
		}
		throw new AssertionError("no row " + titulo);
	}

	ListView list() {
		return (ListView) activity.findViewById(R.id.listFiles);
	}

	void tap(String titulo) throws InterruptedException {
		int i = row(titulo);
		list().performItemClick(null, i, i);
		settle();
	}

	/** Long-presses the row, then taps the option of the dialog it opens. */
	void option(String titulo, int radioId) throws InterruptedException {
		int i = row(titulo);
		list().getOnItemLongClickListener().onItemLongClick(list(), null, i, i);
		activity.dialogEditar.findViewById(radioId).performClick();
		settle();
	}

	void menu(int id) throws InterruptedException {
		shadowOf(activity).clickMenuItem(id);
		settle();
	}

	/** Types the text into the dialog's field, then taps Accept. */
	void accept(Dialog dialog, int field, String text) throws InterruptedException {
		((TextView) dialog.findViewById(field)).setText(text);
		dialog.findViewById(R.id.btnAceptar).performClick();
		settle();
	}

	/** Whether a message box with this text was shown. */
	static boolean shown(String message) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) return true;
		}
		return false;
	}

	/** Lays the window out, then reads the name of each row that the list shows. */
	List<String> shownRows() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list().getChildCount(); i++) {
			names.add(((TextView) list().getChildAt(i).findViewById(R.id.lblFilename)).getText().toString());
		}
		return names;
	}

	View rowView(String titulo) {
		return activity.adapter.getView(row(titulo), null, list());
	}
}
