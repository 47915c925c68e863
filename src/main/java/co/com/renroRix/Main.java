/*
 * Static shared state: the copy source and target, the item being deleted, and the COPY and DELETE
 * operation codes.
 */
package co.com.renroRix;

import android.content.Context;

public final class Main {
	static Item origen, destino, current, itemPaste;
	static int finalHeight = 0;
	static int finalWidth = 0;
	static boolean primerVez;
	static Context contexto;
	final static int COPY = 1;
	final static int DELETE = 2;
}
