/*
 * Plain holder for one file entry: its name, icon resource id, paths and directory flag.
 */
package co.com.renroRix;

public class FileObject {
	public String name;
	public int imagen;
	public String path;
	public String gpath;
	public boolean isDirectory;
}
