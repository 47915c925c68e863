/*
 * Serializable data holder for one list row. It carries the display text, icon, path and size
 * values, flags for the entry type, and the flags that choose which actions the row's options menu
 * offers.
 */
package co.com.renroRix;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class Item implements Serializable {
	private static final long serialVersionUID = 6L;
	public String titulo;
	public String subTitulo;
	public Drawable icon;
	public boolean seleccionado;
	public String codigo;
	public int imagen;
	public String fileName;
	public boolean esImagen = false;
	public boolean esVideo = false;
	public String path;
	public long usableSpace = 0;
	public long freeSpace = 0;
	public long space = 0;
	public boolean esUnidad = false;
	public boolean isDirectory;
	public boolean showIconDelete,showIconRenameFolder,showIconPaste,showIconCopy;
}
