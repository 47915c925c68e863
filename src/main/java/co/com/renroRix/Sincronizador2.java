/*
 * Declares a callback that receives only a boolean operation result.
 */
package co.com.renroRix;

public interface Sincronizador2 {
	void RespSync2(boolean resultado);
}
