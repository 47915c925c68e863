/*
 * Array adapter that draws each Item as a file-browser row with size text, an icon and an options
 * spinner, and carries out the action chosen there. Copy records the source in the static
 * Main.origen. A later Paste on another row sets Main.destino and starts a Sync2 COPY job. Delete
 * asks for confirmation and then starts a DELETE job with the item in Main.current. RespSync
 * clears those static slots and, on the UI thread, closes the progress dialog, reports the result
 * and reloads the listing through the activity. Rename opens a dialog that renames the entry in
 * place with File.renameTo.
 */
package co.com.renroRix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.Date;
import java.util.Vector;

public class ListViewFiles extends ArrayAdapter<Item> implements
		Sincronizador {
	/**
	 * Hosting activity; rows call back into it to open an entry (procesar), share it (shareImage)
	 * and reload the listing (listFiles).
	 */
	MainActivity context;
	/**
	 * One slot shared by copy and delete; starting a second job before the first reports replaces
	 * it, and RespSync cancels whichever dialog is stored.
	 */
	ProgressDialog progressDialog;
	/**
	 * Time in milliseconds when the rename dialog last opened; it starts at 0, so the first rename
	 * request always passes the 4-second gate.
	 */
	long tiempoClick1 = 0;
	/**
	 * Rebuilt from empty for every row in getView, the only method that reads it.
	 */
	String txtSpaceFile = "";
	/**
	 * Backing array also given to the ArrayAdapter superclass; getItem and every listener index it
	 * directly by row position.
	 */
	Item listItems[];
	/**
	 * Kept as a field so the button listeners created in mostrarDialogoRename can reach the text
	 * box and cancel the dialog.
	 */
	Dialog dialogRename;
	private AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);

	/**
	 * Both constructors give the superclass the same row layout and keep the array and activity;
	 * getView inflates its own layout instead.
	 */
	ListViewFiles(MainActivity context, Item[] listItems) {
		super(context, R.layout.list_item_file, listItems);
		this.listItems = listItems;
		this.context = context;
	}

	ListViewFiles(MainActivity context, Item[] listItems, int layout_list_item) {
		super(context, R.layout.list_item_file, listItems);
		this.listItems = listItems;
		this.context = context;
	}

	/**
	 * A new row view is inflated on every call, so each row gets fresh views, its own options list
	 * and a listener that closes over this position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View item = inflater.inflate(R.layout.list_item_file2, null);
		item.setBackgroundResource(R.drawable.font_dos);
		TextView lblTitulo = (TextView) item.findViewById(R.id.lblFilename);
		lblTitulo.setText(listItems[position].titulo + "");

		txtSpaceFile = "";

		// Thresholds are strictly greater than and the division is long integer division, so the
		// fraction is dropped before rounding: 3,500,000 bytes exceeds 1,048,576 and gives 3,
		// shown as "Size: " plus Util.RedondearFit("3", 2) plus " MBytes". Exactly 1024 bytes
		// falls to the Bytes branch.
		if (!listItems[position].isDirectory) {

			if ((listItems[position].space) > (1024 * 1024 * 1024))
				txtSpaceFile += "Size: "
						+ Util.RedondearFit(
								String.valueOf((listItems[position].space)
										/ (1024 * 1024 * 1024)), 2) + " GBytes";
			else if ((listItems[position].space) > (1024 * 1024))
				txtSpaceFile += "Size: "
						+ Util.RedondearFit(
								String.valueOf((listItems[position].space)
										/ (1024 * 1024)), 2) + " MBytes";
			else if ((listItems[position].space) > (1024))
				txtSpaceFile += "Size: "
						+ Util.RedondearFit(
								String.valueOf((listItems[position].space)
										/ (1024)), 2) + " KBytes";
			else
				txtSpaceFile += "Size: "
						+ Util.RedondearFit(
								String.valueOf(listItems[position].space), 2) + " Bytes";
		} else {
			if (listItems[position].esUnidad)
				txtSpaceFile += "Usable Size: "
						+ Util.RedondearFit(
								String.valueOf((double) ((listItems[position].space)
										/ (1024 * 1024 * 1024))), 2) + " GByte";
		}

		TextView lblSpaceFile = (TextView) item.findViewById(R.id.lblFileSpace);
		// Only files show the size text; for every directory, drive or not, the label is set to
		// GONE so it takes no space.
		if (!listItems[position].isDirectory) {
			lblSpaceFile.setText(txtSpaceFile);
		} else {
			if (listItems[position].esUnidad) {
				lblSpaceFile.setVisibility(View.GONE);
			} else
				lblSpaceFile.setVisibility(View.GONE);
		}
		ImageView imagen = (ImageView) item.findViewById(R.id.imgFile);

		Spinner sp1 = (Spinner) item.findViewById(R.id.spOptions);

		// Branches are tried in order and the first match wins. A drive or special-folder icon
		// beats the directory test. An item flagged as an image gets a thumbnail only if its icon
		// is none of the earlier resources.
		if (listItems[position].imagen == R.drawable.usb)
			imagen.setImageResource(R.drawable.usb);
		else if (listItems[position].imagen == R.drawable.sdcard)
			imagen.setImageResource(R.drawable.sdcard);
		else if (listItems[position].imagen == R.drawable.internalmemory)
			imagen.setImageResource(R.drawable.internalmemory);
		else if (listItems[position].imagen == R.drawable.folderimagenes)
			imagen.setImageResource(R.drawable.folderimagenes);
		else if (listItems[position].imagen == R.drawable.folderbluettoth)
			imagen.setImageResource(R.drawable.folderbluettoth);
		else if (listItems[position].imagen == R.drawable.foldermusic)
			imagen.setImageResource(R.drawable.foldermusic);
		else if (listItems[position].imagen == R.drawable.apk) {
			// The archive is parsed from fileName. Pointing sourceDir and publicSourceDir at that
			// file lets loadIcon read the icon from the uninstalled package. If the archive can't
			// be parsed, the generic file icon is used.
			String APKFilePath = listItems[position].fileName;
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageArchiveInfo(APKFilePath, 0);
			if (pi != null) {
				pi.applicationInfo.sourceDir = APKFilePath;
				pi.applicationInfo.publicSourceDir = APKFilePath;
				Drawable APKicon = pi.applicationInfo.loadIcon(pm);
				imagen.setImageDrawable(APKicon);
			} else
				imagen.setImageResource(R.drawable.file);
		} else if (listItems[position].imagen == R.drawable.music
				&& listItems[position].esVideo == false)
			imagen.setImageResource(R.drawable.music);
		else if (listItems[position].esImagen) {
			try {
				// The whole image is decoded and then scaled to a 64 by 64 thumbnail. A null
				// decode sets no image, while an exception falls back to the file icon.
				Bitmap bmp = BitmapFactory
						.decodeFile(listItems[position].fileName);
				if (bmp != null)
					imagen.setImageBitmap(ThumbnailUtils.extractThumbnail(bmp,
							64, 64));
			} catch (Exception e) {
				imagen.setImageResource(R.drawable.file);
			}
		} else if (listItems[position].imagen == R.drawable.html)
			imagen.setImageResource(R.drawable.html);
		else if (listItems[position].imagen == R.drawable.txt)
			imagen.setImageResource(R.drawable.txt);
		else if (listItems[position].isDirectory)
			imagen.setImageResource(R.drawable.folder);
		else if (listItems[position].esVideo) {
			// A null thumbnail sets no image, while an exception shows the generic file icon.
			try {
				Bitmap bmp = Util
						.getVideoThumbnail(listItems[position].fileName);
				if (bmp != null)
					imagen.setImageBitmap(bmp);
			} catch (Exception e) {
				imagen.setImageResource(R.drawable.file);
			}
		} else {
			imagen.setImageResource(R.drawable.file);
		}

		// Index 0 is the inert "Options" label and "Open" is always present; the rest follow the
		// item's flags, with showIconCopy governing both Copy and Share. An item with the copy and
		// delete flags gets Options, Open, Copy, Delete, Share.
		Vector<String> datos = new Vector<String>();

		datos.add("Options");
		datos.add("Open");
		if (listItems[position].showIconCopy == true)
			datos.add("Copy");
		if (listItems[position].showIconPaste == true)
			datos.add("Paste");

		if (listItems[position].showIconDelete == true)
			datos.add("Delete");
		if (listItems[position].showIconRenameFolder == true)
			datos.add("Rename");
		if (listItems[position].showIconCopy == true)
			datos.add("Share");

		String[] items = new String[datos.size()];

		datos.copyInto(items);
		ArrayAdapter<String> optionsAdapter = new spinerAdapter(
				context, R.layout.spinner_item_text, items);

		optionsAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp1.setAdapter(optionsAdapter);
		// Selecting index 0 keeps "Options" showing; since that entry matches no branch, the
		// spinner's initial selection callback does nothing.
		sp1.setSelection(0);

		sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position2, long id) {
				// The action is chosen by the selected label rather than by index, because the
				// list length varies per row. position is the row index captured from getView, not
				// the spinner index position2.
				Spinner sp1 = (Spinner) item.findViewById(R.id.spOptions);
				if (sp1.getSelectedItem().toString().equals("Open")) {
					context.procesar(position);
				} else if (sp1.getSelectedItem().toString().equals("Copy")) {
					// Copy only records the source in Main.origen and drops any earlier
					// destination; no file is touched until Paste is chosen on a row.
					File file = new File(listItems[position].fileName);
					if (file.canRead()) {
						Main.origen = listItems[position];
						Main.destino = null;
						if (listItems[position].isDirectory)
							Util.MostrarAlertDialog2(
									context,
									"Directory ("
											+ listItems[position].titulo
											+ ")  was copied. Please select destination to Paste.");
						else
							Util.MostrarAlertDialog2(
									context,
									"File ("
											+ listItems[position].titulo
											+ ")  was copied. Please select destination to Paste.");
					} else
						Util.MostrarAlertDialog4(context,
								"This file can not be copied");
				} else if (sp1.getSelectedItem().toString().equals("Paste")) {
					// Paste needs a recorded source and a writable target, and refuses a target
					// with the same path and fileName as the source. Otherwise it stores the
					// target in Main.destino, shows the progress dialog and starts a Sync2 job
					// with op COPY, passing this adapter, whose RespSync handles the COPY code.
					if (Main.origen != null) {
						File file = new File(listItems[position].fileName);
						if (file.canWrite()) {
							if (Main.origen.path
									.equals(listItems[position].path)
									&& Main.origen.fileName
											.equals(listItems[position].fileName)) {
								Util.MostrarAlertDialog4(context,
										"Please. Choose Another Folder Location to Copy");
							} else {
								Main.destino = listItems[position];
								progressDialog = new ProgressDialog(context);
								progressDialog
										.setMessage("Copying please wait a moment....");
								progressDialog.show();
								Sync2 sync = new Sync2(ListViewFiles.this);
								sync.op = Main.COPY;
								sync.start();
							}
						} else {
							Util.MostrarAlertDialog4(context,
									"Can not be copied to this directory");
						}
					} else {
						Util.MostrarAlertDialog(context,
								"Please Select a File to Copy");
					}
				} else if (sp1.getSelectedItem().toString().equals("Delete")) {
					File file = new File(listItems[position].fileName);
					if (file.canWrite()) {
						// The dialog is not cancelable, so only Yes or No closes it.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
												// The item to delete is handed over through
												// Main.current, and any pending copy source and
												// target are dropped before the DELETE job starts.
												Main.current = listItems[position];
												Main.origen = null;
												Main.destino = null;
												progressDialog = new ProgressDialog(
														context);
												progressDialog
														.setMessage("Delete please wait a moment......");
												progressDialog.show();
												Sync2 sync = new Sync2(
														ListViewFiles.this);
												sync.op = Main.DELETE;
												sync.start();

											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						AlertDialog alertDialog = builder.create();
						alertDialog.setMessage("Delete this file?\n("
								+ listItems[position].fileName + ")");
						alertDialog.setIcon(R.drawable.alert);
						// The left-icon feature is requested before show, while the dialog window
						// still accepts feature requests.
						alertDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
						alertDialog.setTitle("Message");
						alertDialog.setFeatureDrawableResource(
								Window.FEATURE_LEFT_ICON, R.drawable.alert);
						alertDialog.show();
					} else {
						Util.MostrarAlertDialog4(context,
								"This File is not Writable");
					}
				} else if (sp1.getSelectedItem().toString().equals("Rename")) {
					// Write permission on the entry itself decides whether the rename dialog
					// opens.
					File file = new File(listItems[position].fileName);
					if (file.canWrite()) {
						mostrarDialogoRename(listItems[position]);
					} else {
						Util.MostrarAlertDialog4(context,
								"This Folder can not be Renamed");
					}
				} else if (sp1.getSelectedItem().toString().equals("Share")) {
					context.shareImage(position);
				}
				// Resetting to "Options" lets the same action be picked again on this row, because
				// a Spinner does not report reselecting the entry already selected.
				sp1.setSelection(0);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		return item;
	}

	/**
	 * Reads the array directly, matching what getView draws for each position.
	 */
	public Item getItem(int position) {

		return listItems[position];
	}

	@SuppressLint("ClickableViewAccessibility")
	public void buttonEffect(View button) {
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.getBackground()
							.setColorFilter(0x55883322,
									PorterDuff.Mode.SRC_ATOP);
					v.invalidate();
					break;
				}
				case MotionEvent.ACTION_UP: {
					v.getBackground().clearColorFilter();
					v.invalidate();
					break;
				}
				}
				return false;
			}
		});

	}

	/**
	 * Plays the shared fade from full opacity to 0.8 on the clicked view.
	 */
	public void onClick(View v) {
		v.startAnimation(buttonClick);
	}

	@Override
	public void RespSync(final boolean ok, String respuestaServer,
			final String msg, final int codeRequest) {
		Main.origen = null;
		Main.destino = null;
		Main.current = null;
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (codeRequest == Main.COPY) {

					if (progressDialog != null)
						progressDialog.cancel();
					// Both outcomes reload the listing through the activity; a failure shows msg
					// after "Error: ".
					if (ok) {
						Util.MostrarAlertDialog2(context,
								"File was Copied Correctly");
						context.listFiles();
					} else {
						Util.MostrarAlertDialog4(context, "Error: " + msg);
						context.listFiles();
					}
				} else if (codeRequest == Main.DELETE) {
					if (progressDialog != null)
						progressDialog.cancel();
					if (ok) {
						Util.MostrarAlertDialog2(context, "File was Delete Correctly");
						context.listFiles();
					} else {
						Util.MostrarAlertDialog4(context, "Error: " + msg);
						context.listFiles();
					}
				}
			}
		});
	}

	public void mostrarDialogoRename(final Item item) {
		// The difference is taken as an absolute value, so a clock set backwards still counts.
		// Example: a dialog opened at t blocks a request at t+2500, while a request at t+4001
		// opens one. Only an opened dialog resets tiempoClick1.
		long tiempoClick2 = new Date().getTime();
		long dif = tiempoClick2 - tiempoClick1;
		if (dif < 0)
			dif *= -1;

		// ignore repeated requests within 4 seconds
		if (dif > 4000) {
			tiempoClick1 = tiempoClick2;
			dialogRename = new Dialog(context);
			// Window features must be requested before setContentView; the icon itself is set
			// after show.
			dialogRename.requestWindowFeature(Window.FEATURE_LEFT_ICON);
			dialogRename.setContentView(R.layout.dialog_rename);

			dialogRename.setTitle("Rename File");
			Button btnAceptar = (Button) dialogRename
					.findViewById(R.id.btnAceptar);

			btnAceptar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					EditText txtNewName = (EditText) dialogRename
							.findViewById(R.id.txtPassWoord);

					// The regex removes trailing whitespace and trim then strips both ends. An
					// all-space name becomes empty, so the click is ignored and the dialog stays
					// open.
					String newName = txtNewName.getText().toString()
							.replaceAll("\\s+$", "").trim();

					if (!newName.equals("")) {

						if (!item.isDirectory)
						{
							String extencion = Util
									.getFileExt(item.titulo);
							
								
							// Files keep their extension. It is appended unless the file has none
							// or the new name already ends with it, after a dot, in all-lower or
							// all-upper case.
							if (!(extencion.equals("") || newName.endsWith("." + extencion.toLowerCase())
									|| newName.endsWith("." + extencion.toUpperCase()))) {
								
								newName += "." + extencion;
							}
						}

						// The target is built from item.path and the new name. The source is built
						// from item.path and titulo, the displayed name, not from fileName.
						File file = new File(item.path + "/" + newName);

						// If an entry with the new name, extension included, exists, an error is
						// shown instead of renaming.
						if (!file.exists()) {
							File file2 = new File(item.path + "/"
									+ item.titulo);
							// renameTo reports failure by returning false instead of throwing; the
							// dialog is closed after either outcome.
							boolean success = file2.renameTo(file);

							if (success) {
								Util.MostrarAlertDialog2(context, "The File was Renamed Correctlyy");
								context.listFiles();
							} else {
								Util.MostrarAlertDialog4(context,
										"Error. This folder can not be renamed. Please try again");
							}
						} else {
							Util.MostrarAlertDialog4(context,
									"Error. This folder can not be renamed. Please try again");
						}
						dialogRename.cancel();
					}
				}
			});

			Button btnCancelar = (Button) dialogRename
					.findViewById(R.id.btnCancelara);

			btnCancelar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogRename.cancel();
				}
			});

			EditText txtNewName = (EditText) dialogRename
					.findViewById(R.id.txtPassWoord);
			// Prefilled with the current displayed name, extension included for files.
			txtNewName.setText(item.titulo);

			dialogRename.show();
			dialogRename.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
					R.drawable.rename_folder);
		}

	}
}
