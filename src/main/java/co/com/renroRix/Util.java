package co.com.renroRix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Listing of the storage locations and folders, the copy and delete that Sync2 runs, and the app's
 * message boxes.
 */
public final class Util {
	private static final List<String> IMAGENES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
	private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "avi", "webm");
	private static final List<String> MUSICA = Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "flac", "amr", "mid");

	/**
	 * Fills items with the rows of depth pos and returns their FileObjects in the same order. Depth 0
	 * lists the storage locations: the internal memory and each volume named in SECONDARY_STORAGE,
	 * mounted or not. Deeper, it lists the entries of path whose names hold filtro and the search
	 * box's text, case ignored. The title and the suggestions are set on the UI thread.
	 */
	public static Vector<FileObject> listarArchivos(int pos, final String path, String filtro, Vector<Item> items,
			final Activity activity, final EditText txtTitulo, HorizontalScrollView scroll, final AutoCompleteTextView txtSearch)
	{
		Vector<FileObject> archivos = new Vector<FileObject>();
		if (pos == 0)
		{
			agregarUnidad(Environment.getExternalStorageDirectory(), "Internal Memory", R.drawable.internalmemory, items, archivos);
			String secundarias = System.getenv("SECONDARY_STORAGE");
			if (secundarias != null)
			{
				for (String ruta : secundarias.split(":"))
				{
					if (ruta.toLowerCase().contains("usb"))
						agregarUnidad(new File(ruta), "USB", R.drawable.usb, items, archivos);
					else
						agregarUnidad(new File(ruta), "SD Card", R.drawable.sdcard, items, archivos);
				}
			}
		}
		else
		{
			String busqueda = txtSearch.getText().toString().toLowerCase();
			File[] lista = new File(path).listFiles();
			if (lista != null)
			{
				Arrays.sort(lista, new Comparator<File>()
				{
					public int compare(File a, File b)
					{
						return a.getName().compareToIgnoreCase(b.getName());
					}
				});
				for (File archivo : lista)
				{
					String nombre = archivo.getName().toLowerCase();
					if (nombre.contains(filtro.toLowerCase()) && nombre.contains(busqueda))
					{
						Item item = new Item();
						item.titulo = archivo.getName();
						item.fileName = archivo.getAbsolutePath();
						item.path = path;
						item.isDirectory = archivo.isDirectory();
						item.space = archivo.length();
						String ext = getFileExt(nombre);
						item.esImagen = IMAGENES.contains(ext);
						item.esVideo = VIDEOS.contains(ext);
						item.imagen = icono(nombre, ext, item.isDirectory);
						item.showIconCopy = archivo.canRead();
						item.showIconDelete = archivo.canWrite();
						item.showIconRenameFolder = item.showIconDelete;
						item.showIconPaste = item.isDirectory && item.showIconDelete;
						items.add(item);
						archivos.add(fileObject(item));
					}
				}
			}
		}

		final String[] nombres = new String[items.size()];
		for (int i = 0; i < nombres.length; i++)
		{
			nombres[i] = items.elementAt(i).titulo;
		}
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				txtTitulo.setText(path);
				txtSearch.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, nombres));
			}
		});
		return archivos;
	}

	/**
	 * A location's FileObject name is its path without the leading "/", so procesar rebuilds the
	 * path from "/" at depth 0.
	 */
	private static void agregarUnidad(File unidad, String titulo, int imagen, Vector<Item> items, Vector<FileObject> archivos)
	{
		Item item = new Item();
		item.titulo = titulo;
		item.fileName = unidad.getAbsolutePath();
		item.path = "/";
		item.isDirectory = true;
		item.esUnidad = true;
		item.space = unidad.getUsableSpace();
		item.imagen = imagen;
		item.showIconPaste = unidad.canWrite();
		items.add(item);
		FileObject fileObject = fileObject(item);
		fileObject.name = item.fileName.substring(1);
		archivos.add(fileObject);
	}

	private static FileObject fileObject(Item item)
	{
		FileObject fileObject = new FileObject();
		fileObject.name = item.titulo;
		fileObject.imagen = item.imagen;
		fileObject.path = item.fileName;
		fileObject.isDirectory = item.isDirectory;
		return fileObject;
	}

	private static int icono(String nombre, String ext, boolean isDirectory)
	{
		if (isDirectory)
		{
			if (nombre.equals("bluetooth"))
				return R.drawable.folderbluettoth;
			if (nombre.equals("music"))
				return R.drawable.foldermusic;
			if (nombre.equals("pictures") || nombre.equals("dcim"))
				return R.drawable.folderimagenes;
			return R.drawable.folder;
		}
		if (ext.equals("apk"))
			return R.drawable.apk;
		if (MUSICA.contains(ext))
			return R.drawable.music;
		if (ext.equals("html") || ext.equals("htm"))
			return R.drawable.html;
		if (ext.equals("txt"))
			return R.drawable.txt;
		return R.drawable.file;
	}

	/** The number rounded to at most that many decimals, with no trailing zeros. */
	public static String RedondearFit(String numero, int decimales)
	{
		return new BigDecimal(numero).setScale(decimales, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	public static Bitmap getVideoThumbnail(String path)
	{
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	/** The text after the last '.', without it; "" when the name has none. */
	public static String getFileExt(String nombre)
	{
		int punto = nombre.lastIndexOf('.');
		return punto < 0 ? "" : nombre.substring(punto + 1);
	}

	/** A file is copied byte for byte; a folder is made at the target and its contents copied into it. */
	public static void copyDirectoryOneLocationToAnotherLocation(File origen, File destino) throws IOException
	{
		if (origen.isDirectory())
		{
			String[] hijos = origen.list();
			if (hijos == null || (!destino.isDirectory() && !destino.mkdir()))
			{
				throw new IOException("Can not Copy " + origen.getPath() + " to " + destino.getPath());
			}
			for (String hijo : hijos)
			{
				copyDirectoryOneLocationToAnotherLocation(new File(origen, hijo), new File(destino, hijo));
			}
		}
		else
		{
			InputStream in = new FileInputStream(origen);
			try
			{
				OutputStream out = new FileOutputStream(destino);
				try
				{
					byte[] buffer = new byte[8192];
					int leidos;
					while ((leidos = in.read(buffer)) > 0)
					{
						out.write(buffer, 0, leidos);
					}
				}
				finally
				{
					out.close();
				}
			}
			finally
			{
				in.close();
			}
		}
	}

	/** A folder's contents, at every depth, then the folder; or the file. */
	public static void DeleteRecursive(File file) throws IOException
	{
		File[] hijos = file.listFiles();
		if (hijos != null)
		{
			for (File hijo : hijos)
			{
				DeleteRecursive(hijo);
			}
		}
		if (!file.delete())
		{
			throw new IOException("Can not Delete " + file.getPath());
		}
	}

	/** Informs. */
	public static void MostrarAlertDialog(Context context, String mensaje)
	{
		mostrarMensaje(context, mensaje, android.R.drawable.ic_dialog_info);
	}

	/** Reports a success. */
	public static void MostrarAlertDialog2(Context context, String mensaje)
	{
		mostrarMensaje(context, mensaje, R.drawable.ok);
	}

	/** Reports an error. */
	public static void MostrarAlertDialog4(Context context, String mensaje)
	{
		mostrarMensaje(context, mensaje, R.drawable.alert);
	}

	private static void mostrarMensaje(Context context, String mensaje, int icono)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.setMessage(mensaje);
		alertDialog.setIcon(icono);
		alertDialog.setTitle("Message");
		alertDialog.show();
	}
}
