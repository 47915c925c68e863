/*
 * Callback through which a job reports success, a server response, a message and the operation
 * code.
 */
package co.com.renroRix;

public interface Sincronizador
{
	public abstract void RespSync(final boolean ok, String respuestaServer, final String msg,int op);
}
