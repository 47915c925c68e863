/*
 * Carries out a copy or a recursive delete on a background thread, reading every path from static
 * fields on Main and reporting to the Sincronizador given to the constructor. run() picks one
 * branch by op, turns any exception into a message, then calls RespSync once with the success
 * flag, a display message, the raw error text and an operation code. The copy branches refuse to
 * overwrite an existing entry with the same title.
 */
package co.com.renroRix;

import java.io.File;

/**
 * Runs one file operation chosen by op on its own thread; set op before start(). Any op other than
 * Main.COPY, Main.DELETE or 7 does nothing and never calls back.
 */
public class Sync2 extends Thread{
	
	public int op=0;
	public File destino;
	public File origen;
	public Sincronizador sincronizador;
	public Sync2(Sincronizador cont){
		this.sincronizador=cont;
	}
	
	@Override
	public void run() {
		// COPY
		if(op==Main.COPY){
			boolean transaccion=false;
			String mensaje="";
			try {
				// Target is the destination folder joined with the source title; for example,
				// /sdcard/A with title B gives /sdcard/A/B, and if that already exists nothing is
				// copied.
				if(!new File(Main.destino.fileName+"/"+Main.origen.titulo).exists()){
					Util.copyDirectoryOneLocationToAnotherLocation(new File(Main.origen.fileName), new File(Main.destino.fileName+"/"+Main.origen.titulo));
					
					transaccion=true;
				}else{
					mensaje="There is Already a File with the Same Name";
				}
				
			} catch (Exception e) {
				mensaje=e.getMessage();
				// Appending an empty string turns a null exception message into the text "null",
				// so the callback never receives a null message.
				mensaje=mensaje+"";
			}
			
			if(transaccion){
				sincronizador.RespSync(transaccion, "File "+Main.origen.fileName+" was Copied Correctly in "+Main.destino.fileName, mensaje,Main.COPY);
			}else{
				
				// On failure the error text is sent both as the display message and as the detail.
				sincronizador.RespSync(transaccion, mensaje, mensaje,Main.COPY);
				
			}
		// DELETE
		}else
		if(op==Main.DELETE){
			boolean transaccion=false;
			String mensaje="";
			
			try {
				File file = new File(Main.current.fileName);
				// Only if this call returns without throwing is the delete reported as successful.
				Util.DeleteRecursive(file);
				transaccion=true;
				
			} catch (Exception e) {
				mensaje=e.getMessage();
				mensaje=mensaje+"";
			}
			
			if(transaccion){
				sincronizador.RespSync(transaccion, "File "+Main.current.fileName+" was Deleted Correctly",mensaje, Main.DELETE);
			}else{
				
				sincronizador.RespSync(transaccion, mensaje, mensaje,Main.DELETE);
				
			}
		}else
		// COPY INTO PASTE TARGET
		if(op==7){
			boolean transaccion=false;
			String mensaje="";
			try {
				// Same as the copy branch, except that the target folder comes from Main.itemPaste
				// instead of Main.destino.
				if(!new File(Main.itemPaste.fileName+"/"+Main.origen.titulo).exists()){
					Util.copyDirectoryOneLocationToAnotherLocation(new File(Main.origen.fileName), new File(Main.itemPaste.fileName+"/"+Main.origen.titulo));
					
					transaccion=true;
				}else{
					mensaje="There is Already a File with the Same Name";
				}
				
			} catch (Exception e) {
				mensaje=e.getMessage();
				mensaje=mensaje+"";
			}
			
			if(transaccion){
				// Reported as Main.COPY, the same as a plain copy.
				sincronizador.RespSync(transaccion, "File "+Main.origen.fileName+" was Copied Correctly in "+Main.itemPaste.fileName, mensaje,Main.COPY);
			}else{
				
				sincronizador.RespSync(transaccion, mensaje, mensaje,Main.COPY);
				
			}
		}
		
	}

}
