/*
 * Runs a file browser screen: the current folder and its depth are kept in private
 * SharedPreferences under "path" and "pos", and listFiles shows a progress dialog before
 * listFiles_ rebuilds items2 and listFiles through Util.listarArchivos and binds them to the list.
 * Row taps go to procesar, which either descends one level (raising pos) or opens the file by its
 * MIME type, while back steps up one level. Long presses open an options dialog whose copy, paste,
 * delete and rename actions store the chosen Item in static fields on Main and start a Sync2
 * worker. RespSync then clears those fields and relists. Depth 0 is the root level, where search
 * is hidden and new folders go into a location picked from the listed roots.
 */
package co.com.renroRix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Date;
import java.util.Vector;

public class MainActivity extends Activity implements Sincronizador,Sincronizador2
{
	/**
	 * dialogEditar and both new-folder dialogs are built once and then reused, while dialogRename
	 * is rebuilt each time a rename dialog is accepted past the click guard.
	 */
	Dialog dialogEditar,dialogoNewFolder,dialogoNewFolder2,dialogRename;
	/**
	 * Rows currently shown; items2[i] and listFiles.elementAt(i) describe the same row, and
	 * procesar and shareImage index both with one row number, so the two must be replaced
	 * together.
	 */
	Item[] items2;
	Vector<FileObject> listFiles;
	EditText txtTitulo;
	AutoCompleteTextView txtSearch;
	HorizontalScrollView scroll;
	Button btnNewFolder;
	Vector<Item> items;
	ProgressDialog progressDialog;
	/**
	 * Item last tapped or long pressed, used as the destination by the menu paste; procesar sets
	 * it before descending, so after entering a folder it names that folder.
	 */
	Item itemPaste;
	/**
	 * Cached copy of the stored "path"; the handlers reread it from preferences before acting on
	 * it.
	 */
	private String path;
	private final String persistencia="persistencia";
	/**
	 * Depth below the root level, read from the stored "pos"; 0 means the root listing, where
	 * several actions behave differently.
	 */
	int pos=0;
	/**
	 * Row of the last long press, read later by every handler in the options dialog.
	 */
	int positionPress;
	ListView listviewFiles;
	/**
	 * Time in milliseconds at which the rename dialog was last opened; 0 lets the first request
	 * through.
	 */
	long tiempoClick1=0;
	
	AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// inicializar runs before any listing, so each new instance of the activity starts at the
		// root level, whatever an earlier instance stored.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		inicializar();
		txtTitulo=(EditText)findViewById(R.id.txtTitulo);
		txtSearch=(AutoCompleteTextView)findViewById(R.id.txtBusqueda);
		scroll=(HorizontalScrollView)findViewById(R.id.scrollFacturasCierreMasivo);
		btnNewFolder=(Button)findViewById(R.id.btnNewFolder);
		addView();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		txtTitulo=(EditText)findViewById(R.id.txtTitulo);
		txtSearch=(AutoCompleteTextView)findViewById(R.id.txtBusqueda);
		scroll=(HorizontalScrollView)findViewById(R.id.scrollFacturasCierreMasivo);
		btnNewFolder=(Button)findViewById(R.id.btnNewFolder);
		// Listing and listeners are set here rather than in onCreate, so returning from an opened
		// or shared file relists the current folder.
		listFiles();
		SetListenerListView();
		SetListenerListViewLongClick();
		SetListenerSearch();
		SetListenerSuggestions();
	}
	
	@Override
	protected void onPause() 
	{
	    super.onPause();
	}
	
	public void addView()
	{
        // The banner is built in code, appended to the lypropaganda layout and given a single ad
        // request.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdSize(AdSize.BANNER);
        LinearLayout layout = (LinearLayout)findViewById(R.id.lypropaganda);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }	
	
	public void vibrar()
	{
	}
	
	public void onClick(View v)
	{
		
	}
	
	public void mostrarDialogoNewFolder()
	{
		// Built only on first use; later calls only clear the name field and show the same dialog
		// again.
		if (dialogoNewFolder== null)
		{

			dialogoNewFolder = new Dialog(this);
			dialogoNewFolder.requestWindowFeature(Window.FEATURE_LEFT_ICON);
			dialogoNewFolder.setContentView(R.layout.dialog_new_folder);
			dialogoNewFolder.setTitle("Create New Folder");
			 
			
			Button btnAceptar = (Button) dialogoNewFolder.findViewById(R.id.btnAceptar);
			btnAceptar.setOnClickListener(new OnClickListener() 
			{
				
				@Override
				public void onClick(View v)
				{

					// The accept handler rereads the stored path and depth at click time, so the
					// folder goes into the folder shown now. At depth 0 it does nothing, since
					// root creation goes through mostrarDialogoNewFolder2.
					SharedPreferences prefs = getSharedPreferences(persistencia,Context.MODE_PRIVATE);
					path=prefs.getString("path", "/");
					pos=prefs.getInt("pos", 0);
					if(pos!=0)
					{
					  String nameFolder=((EditText)dialogoNewFolder.findViewById(R.id.txtFolderName)).getText().toString();
					  if(nameFolder.equals(""))
					  {
					      Util.MostrarAlertDialog(MainActivity.this,"Please enter the Name of the New Folder");
					  }
					  else
					  {
						  // For path "/sdcard/Music" and name "Live" this is "/sdcard/Music/Live";
						  // mkdir creates only that last level and returns false when it can not,
						  // which the else branch reports.
						  File file=new File(path +"/"+nameFolder);
						  if(file.exists())
						  {
							  Util.MostrarAlertDialog4(MainActivity.this,"There is a Folder with the Same Name");
						  }
						  else
						  {
							  boolean resultado=file.mkdir();
							  if(resultado)
							  {
							      Util.MostrarAlertDialog2(MainActivity.this,"Folder Created Correctly in "+ path);
							      dialogoNewFolder.cancel();
							      listFiles();
							  }
							  else
							  {
								  Util.MostrarAlertDialog2(MainActivity.this,"Failure to Create the New Folder");
								  dialogoNewFolder.cancel();
							  }
						  }
					  }
					}
				}
			});

			
			Button btnCancelar = (Button) dialogoNewFolder.findViewById(R.id.btnCancelara);
			btnCancelar.setOnClickListener(new OnClickListener() 
			{
				
				@Override
				public void onClick(View v)
				{
					dialogoNewFolder.cancel();
				}
			});
		}
		((EditText)dialogoNewFolder.findViewById(R.id.txtFolderName)).setText("");
		// The dialog can only be closed through its accept and cancel buttons, not by back or an
		// outside touch.
		dialogoNewFolder.setCancelable(false);
		dialogoNewFolder.show();
		dialogoNewFolder.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.new_folder);
	}

	public void About()
	{
	}
	
	/**
	 * Rebuilds the listing from the stored path and depth; its view and adapter work is wrapped in
	 * runOnUiThread, so it can also be called from a worker thread.
	 */
	public void listFiles_()
	{
		SharedPreferences prefs = getSharedPreferences(persistencia,Context.MODE_PRIVATE);
		path=prefs.getString("path", "/");
        pos=prefs.getInt("pos", 0);
        runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// The search field is shown only below the root level.
				if(pos==0)
				{
					txtSearch.setVisibility(View.GONE);	
				}
				else
				{
					txtSearch.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// This local vector hides the field of the same name; it starts empty and is read back
		// after Util.listarArchivos, whose return value becomes the parallel listFiles vector.
		Vector<Item> items=new Vector<Item>();
		listFiles=Util.listarArchivos(pos,path, "", items, this,txtTitulo,scroll,txtSearch);
		if(items.size()>0)
		{
			items2= new Item[items.size()];
			items.copyInto(items2);
		}
		else 
		{
			// With no rows both items2 and listFiles end up empty, so an index can never reach one
			// and not the other.
			items2= new Item[0];
			if(listFiles!=null){
				listFiles.removeAllElements();
			}
		}
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// A new adapter is made on each listing; setSelection then restores the first
				// visible row saved by listFiles.
				adapter=new ListViewFiles(MainActivity.this, items2, R.layout.list_item_file2);
				listviewFiles=(ListView)findViewById(R.id.listFiles);
				listviewFiles.setLongClickable(true);
				listviewFiles.setClickable(true);
				listviewFiles.setAdapter(adapter);
				listviewFiles.setSelection(posicionGlobal);
				adapter.notifyDataSetChanged();
				
				// Keeps the horizontal scroll pinned to its right end after each layout. It is
				// added on the first listing only, so listeners do not pile up.
				if(!scrollPinned)
				{
					scrollPinned=true;
					scroll.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener()
					{
					    public void onGlobalLayout()
					    {
					    	scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
					    }});
				}
				
				// Closes the progress dialog that listFiles opened before this listing.
				if(progressDialog!=null)
				{
					progressDialog.cancel();
				}		
			}
		});
	}
	
	ListViewFiles adapter=null;
	int posicionGlobal=0;
	boolean scrollPinned=false;
	
	/**
	 * Starts a relisting: it records the scroll position, replaces any showing progress dialog
	 * with a new one and has listFiles_ run shortly after on the UI thread.
	 */
	public void listFiles()
	{
		if(listviewFiles!=null){
			// Keeps the first visible row, so a relist after copy, delete or rename does not jump
			// back to the top.
			posicionGlobal=listviewFiles.getFirstVisiblePosition();
		}
		else{
			posicionGlobal=0;
		}
		
		// Dismissing the old dialog first keeps quick successive relists from stacking several
		// progress dialogs.
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}		

		progressDialog=ProgressDialog.show(this, "", "Listing Files. Please Wait a Moment..",true);
		progressDialog.show();
		
		// The thread only waits 200 ms and then posts listFiles_ to the UI thread, so the progress
		// dialog can appear before the listing occupies that thread.
		Thread h = new Thread()
		{
	        @Override
			public void run()
	        {
	            try
	            {
	                sleep(200);
	            }
	            catch (Exception e)
	            {
	            	
	            }
	            MainActivity.this.runOnUiThread(new Runnable()
	            {	
					@Override
					public void run()
					{
						listFiles_();
					}
				});
	        }
	    };
	    h.start();
	}
	
	public void SetListenerListView()
	{
	    // A row tap passes its index to procesar.
	    ListView lista_opciones = (ListView) findViewById(R.id.listFiles);	    
	    lista_opciones.setOnItemClickListener(new OnItemClickListener() 
	    {	
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,long arg3) 
			{
				procesar(pos);
			}
		});
	}
	
	/**
	 * Returns the platform MIME type for the text after the last dot, or null when none is known.
	 * For "/a/Photo.JPG" test becomes ".jpg", and "jpg" is looked up in MimeTypeMap.
	 */
	public static String getMimeType(String url)
	{
		String test="";
		try{
			// With no dot, lastIndexOf gives -1, substring throws, the catch swallows it and test
			// stays "".
			test=url.substring(url.lastIndexOf('.'));
			test=test.toLowerCase();
		}
		catch(Exception e)
		{
			
		}
	      String type = null;
	      String extension = MimeTypeMap.getFileExtensionFromUrl(test);
	      if (extension != null)
	      {
	        MimeTypeMap mime = MimeTypeMap.getSingleton();
	        type = mime.getMimeTypeFromExtension(extension);
	      }
	      return type;
	}
	
	/**
	 * Resets the stored position to path "/" at depth 0; commit writes it synchronously, so
	 * listings that run right after see the reset.
	 */
	public void inicializar()
	{
		SharedPreferences prefs = getSharedPreferences(persistencia,Context.MODE_PRIVATE);
		Editor editor=prefs.edit();
		editor.putString("path", "/");
		editor.putInt("pos", 0);
		editor.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Back steps up one level and closes the activity only at the root level.
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	    	if(pos==0){
	    		finish();
	    	}else{
	    		SharedPreferences prefs = getSharedPreferences(persistencia,Context.MODE_PRIVATE);
	    		Editor editor=prefs.edit();
	    		// The parent is taken from the cached path, which the last listing read from
	    		// preferences.
	    		File file=new File(path);
	    		pos--;
	    		// Going from depth 1 stores "/" rather than the parent, so the root listing comes
	    		// back. From "/sdcard/Music" at depth 2, the stored path becomes "/sdcard" at
	    		// depth 1.
	    		if(pos==0){
	    			editor.putString("path", "/");
	    			editor.putInt("pos", 0);
	    			editor.commit();
	    		}else{
	    			editor.putString("path", file.getParent()+"");
	    			editor.putInt("pos", pos);
					editor.commit();
	    		}
	    		listFiles();
	    	}
	        // Returning true consumes the key, so the default back handling does not also finish
	        // the activity.
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Same logic as newFolder: the root level picks a location, and deeper levels need a writable
	 * current folder.
	 */
	public void onClickNewFolder(View view)
	{
		SharedPreferences prefs = getSharedPreferences(persistencia,Context.MODE_PRIVATE);
		path=prefs.getString("path", "/");
        pos=prefs.getInt("pos", 0);
		if(pos==0)
		{
			mostrarDialogoNewFolder2();
		}
		else
		{
			File file=new File(path);
			// Writability is checked before the dialog opens, so an unwritable folder gets a
			// message instead of the form.
			if(file.canWrite())
			{
				mostrarDialogoNewFolder();
			}
			else
			{
				Util.MostrarAlertDialog(this,"Can not Create a Folder in this Location");
			}
		}
	}
	
	/**
	 * Handles a tap on row pos1: folders are entered, and files are handed to another app through
	 * ACTION_VIEW.
	 */
	public void procesar(int pos1)
	{
		itemPaste=items2[pos1];
		FileObject fileObject=listFiles.elementAt(pos1);
		String filename="";
		// A separator is added only when path lacks one, so "/" plus "sdcard" gives "/sdcard" and
		// "/sdcard" plus "Music" gives "/sdcard/Music".
		if(path.endsWith(File.separator)){
			filename = path+ fileObject.name;
        }else{
        	filename = path+File.separator+ fileObject.name;
        }

		if (new File(filename).isDirectory())
		{
		    // File.list() returns null when the folder can not be listed, and then the depth and
		    // path are left unchanged.
		    String[] list=new File(filename).list();
		    if(list!=null)
		    {
				SharedPreferences prefs = getSharedPreferences(persistencia,Context.MODE_PRIVATE);
				txtSearch.setText("");
				Editor editor=prefs.edit();
				editor.putString("path", filename);
				// The new depth is stored together with the new path, and the next listing reads
				// both.
				pos++;
				editor.putInt("pos", pos);
				editor.commit();
				posicionGlobal=0;
				listFiles();
		    }
            else
            {
            	Util.MostrarAlertDialog(this,"The Folder is Empty");
            }
	    }
        else
	    {	    	
		    // The type comes from getMimeType, so a file without a known extension is never sent
		    // to another app.
		    String type=getMimeType(new File(filename).getAbsolutePath());
		    if(type==null)
		    {
		    	if(pos==0)
		    	{
		    		Util.MostrarAlertDialog(this,"Not Available");
		    	}
		    	else
		    	{
		    		Util.MostrarAlertDialog(this,"There is no Application to open the File");
		    	}
		    }
		    else
		    {
		    	// Failures when starting the viewer, such as no app for the type, are caught and
		    	// shown as a message.
		    	try
		    	{
		    		Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(filename)), type);
					startActivity(intent);
		    	}
		    	catch(Exception e)
		    	{
		    		Util.MostrarAlertDialog(this,"Can not Open this Type of File");
		    	}
		    }
	    }
	}
	
	/**
	 * A long press records the row and opens the options dialog, with each option shown or hidden
	 * by the row's Item flags.
	 */
	public void SetListenerListViewLongClick()
	{
	    ListView lista_opciones = (ListView) findViewById(R.id.listFiles);	    
	    lista_opciones.setOnItemLongClickListener(new OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id)
			{
				positionPress=pos;
				Item itemCurrent=items2[pos];
				itemPaste=itemCurrent;
				// Open is always offered; copy, paste, delete and rename follow the Item's
				// showIcon flags.
				mostrarDialogoDeEditar_(true, itemCurrent.showIconCopy, itemCurrent.showIconPaste, itemCurrent.showIconDelete, itemCurrent.showIconRenameFolder);
				return true;
			}
		});
	}
	
	/**
	 * Variant of the options dialog that takes visibility constants such as View.VISIBLE or
	 * View.GONE and passes them straight to each option.
	 */
	public void mostrarDialogoDeEditar(int btnOpenVisible,int btnCopyVisible,int btnPasteVisible,int btnDeleteVisible,int btnRenameFolderVisible)
	{
		// Both options-dialog methods cache into dialogEditar, so whichever builds it first
		// decides its window style and listeners, and the other only changes visibility.
		if (dialogEditar== null)
		{
			dialogEditar = new Dialog(this);
			dialogEditar.setContentView(R.layout.dialog_editar);
			dialogEditar.setTitle("File Options");
			 
			
			RadioButton radioOpen = (RadioButton) dialogEditar.findViewById(R.id.radioOpen);
			radioOpen.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
	                procesar(positionPress);
	                dialogEditar.cancel();
				}
			});
			RadioButton radioCopy = (RadioButton) dialogEditar.findViewById(R.id.radioCopy);
			radioCopy.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Copy only records the readable item in Main.origen; nothing is copied until
					// a paste.
					File file = new File(items2[positionPress].fileName);
				    if (file.canRead())
				    {
				    	Main.origen=items2[positionPress];
				    	Main.destino=null;
				    	if(items2[positionPress].isDirectory)
				    	{
				    	    Util.MostrarAlertDialog2(MainActivity.this,"Directory ("+items2[positionPress].titulo+ ")  was copied. Please select destination to Paste.");	
				    	}
				    	else
				    	{
				    		Util.MostrarAlertDialog2(MainActivity.this,"File ("+items2[positionPress].titulo+ ")  was copied. Please select destination to Paste.");
				    	}
					}
				   	else
					{
				   		Util.MostrarAlertDialog4(MainActivity.this,"This file can not be copied");
					}
                    dialogEditar.cancel();
				}
			});

			RadioButton radioPaste = (RadioButton) dialogEditar.findViewById(R.id.radioPaste);
			radioPaste.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					if(Main.origen==null)
					{
						Util.MostrarAlertDialog(MainActivity.this,"Please Select a File to Copy");	
					}
					else
				    {	
		                // The long-pressed row is the paste destination, and it must be writable.
		                File file = new File(items2[positionPress].fileName);
					    if (file.canWrite())
					    {
					    	Main.destino=items2[positionPress];
					    	
					    	progressDialog=new ProgressDialog(MainActivity.this);
							progressDialog.setMessage("Copying please wait a moment....");
							progressDialog.show();
							// The operation is chosen by sx.op, and the progress dialog stays up
							// until RespSync cancels it.
							Sync2 sx=new Sync2(MainActivity.this);
							sx.op=Main.COPY;
							sx.start();
					    	
			    	
						}
					   	else
						{
					   		Util.MostrarAlertDialog4(MainActivity.this,"Can not be copied to this directory");
						}
				    }
	                dialogEditar.cancel();
				}
			});
			
			RadioButton radioDelete = (RadioButton) dialogEditar.findViewById(R.id.radioDelete);
			radioDelete.setOnClickListener(new OnClickListener() 
			{			
				@Override
				public void onClick(View v) 
				{
					File file = new File(items2[positionPress].fileName);
				    if (file.canWrite())
				    {
				    	// The confirmation can not be dismissed except by Yes or No, and only Yes
				    	// starts the delete.
				    	AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setCancelable(false)
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
				    	{
							public void onClick(DialogInterface dialog, int id) 
							{
								dialog.cancel();
						    	// The item to delete goes into Main.current, and any pending copy
						    	// selection is dropped.
						    	Main.current=items2[positionPress];
						    	Main.origen=null;
						    	Main.destino=null;
								progressDialog=new ProgressDialog(MainActivity.this);
								progressDialog.setMessage("Delete please wait a moment......");
								progressDialog.show();			
								Sync2 sx=new Sync2(MainActivity.this);
								sx.op=Main.DELETE;
								sx.start();
							}
				    	})
				    	.setNegativeButton("No", new DialogInterface.OnClickListener() 
				    	{
							public void onClick(DialogInterface dialog, int id) 
							{
								dialog.cancel();
							}
						});
				    	AlertDialog alertDialog = builder.create();
				    	alertDialog.setMessage("Delete this file?"+"\n("+items2[positionPress].fileName+")");
				    	alertDialog.setIcon(R.drawable.alert);
				    	alertDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
				    	alertDialog.setTitle("Message");
				    	alertDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.alert);
				    	alertDialog.show();
					}
				   	else
				   	{
				   		Util.MostrarAlertDialog4(MainActivity.this,"This File is not Writable");
				   	}	                
                    // The options dialog closes at once, while the confirmation stays on screen.
                    dialogEditar.cancel();
				}
			});
			
			RadioButton radioClose = (RadioButton) dialogEditar.findViewById(R.id.radioClose);
			radioClose.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
                    dialogEditar.cancel();
				}
			});
			
			RadioButton radioRename = (RadioButton) dialogEditar.findViewById(R.id.radioRename);
			radioRename.setOnClickListener(new OnClickListener() 
			{

				@Override
				public void onClick(View v)
				{
					// Rename requires a writable item; on refusal the options dialog stays open.
					File file = new File(items2[positionPress].fileName);
				    if (file.canWrite())
				    {
					  mostrarDialogoRename(items2[positionPress]);
                      dialogEditar.cancel();
					}
				   	else
				   	{
				   		Util.MostrarAlertDialog4(MainActivity.this,"This Folder can not be Renamed");
				   	}					
				}
			});
		}
		((RadioButton) dialogEditar.findViewById(R.id.radioOpen)).setVisibility(btnOpenVisible);
		((RadioButton) dialogEditar.findViewById(R.id.radioCopy)).setVisibility(btnCopyVisible);
		((RadioButton) dialogEditar.findViewById(R.id.radioDelete)).setVisibility(btnDeleteVisible);
		((RadioButton) dialogEditar.findViewById(R.id.radioPaste)).setVisibility(btnPasteVisible);
		((RadioButton) dialogEditar.findViewById(R.id.radioRename)).setVisibility(btnRenameFolderVisible);
		((RadioButton) dialogEditar.findViewById(R.id.radioClose)).requestFocus();
		((RadioButton) dialogEditar.findViewById(R.id.radioClose)).setChecked(true);
		dialogEditar.show();
	}
	
	/**
	 * Clears every shared selection on Main before reporting, so after any copy, paste or delete
	 * result a new copy must be chosen. Each branch cancels the progress dialog, shows the outcome
	 * and relists.
	 */
	@Override
	public void RespSync(final boolean ok,String respuestaServer,final String msg,final int codeRequest)
	{
    	Main.origen=null;
    	Main.destino=null;
    	Main.current=null;
    	Main.itemPaste=null;
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// The codes are the values assigned to sx.op by the copy, delete and menu-paste
				// handlers.
				if(codeRequest==Main.COPY)
				{
					if(progressDialog!=null)
					{
						progressDialog.cancel();
					}					
					if(ok)
					{
						Util.MostrarAlertDialog2(MainActivity.this, "File was Copied Correctly");
						listFiles();	
					}
					else
					{
						Util.MostrarAlertDialog4(MainActivity.this,"Error: "+msg);
						listFiles();
					}					
				}
				else if(codeRequest==Main.DELETE)
				{
					if(progressDialog!=null)
					{
						progressDialog.cancel();
					}					
					if(ok)
					{
						Util.MostrarAlertDialog2(MainActivity.this, "File was Delete Correctly");
						listFiles();	
					}
					else
					{
						Util.MostrarAlertDialog4(MainActivity.this,"Error: "+msg);
						listFiles();
					}					
				}	
				else if(codeRequest==7)//CopyPaste
				{
					if(progressDialog!=null)
					{
						progressDialog.cancel();
					}					
					if(ok)
					{					
						Util.MostrarAlertDialog2(MainActivity.this, "File was Copied Correctly");
						listFiles();		
					}
					else
					{
						Util.MostrarAlertDialog4(MainActivity.this,"Error: "+msg);
						listFiles();
					}					
				}
			}
		});
	}
	
	/**
	 * Shows the rename dialog. Calls within 4000 ms of the last accepted one are ignored, with
	 * the difference taken as an absolute value. Since tiempoClick1 starts at 0, the first call
	 * always passes.
	 */
	public void mostrarDialogoRename(final Item item)
	{
		  // The gap is taken as an absolute value, so a clock set backwards still needs a 4000 ms
		  // distance.
		  long tiempoClick2=new Date().getTime();
		  long dif1=tiempoClick2-tiempoClick1; 
		  if(dif1<0){
			  dif1=dif1*-1;
		  }

		  // ignore repeated clicks within 4 seconds
		  if(dif1>4000){
	    	tiempoClick1=tiempoClick2;

			dialogRename = new Dialog(this);
			dialogRename.requestWindowFeature(Window.FEATURE_LEFT_ICON);
			dialogRename.setContentView(R.layout.dialog_rename);
			dialogRename.setTitle("Rename File");
			 
			
			Button btnAceptar = (Button) dialogRename.findViewById(R.id.btnAceptar);
			btnAceptar.setOnClickListener(new OnClickListener() 
			{
				
				@Override
				public void onClick(View v)
				{
					EditText txtNewName=(EditText)dialogRename.findViewById(R.id.txtPassWoord);
					// Trailing whitespace is stripped and the rest trimmed, so "  notes  " becomes
					// "notes"; an empty result does nothing and leaves the dialog open.
					String newName=txtNewName.getText().toString().replaceAll("\\s+$", "").trim();
					if(!newName.equals(""))
					{
					    // Files keep their extension when the typed name lacks it, after a dot, in
					    // either all-lowercase or all-uppercase form. For example, "notes" with ext
					    // "txt" becomes "notes.txt". A file with no extension gets none.
					    if(!item.isDirectory)
					    {
					    	String ext=Util.getFileExt(item.titulo);
					    	if(!ext.equals("") && !newName.endsWith("."+ext.toLowerCase()) && !newName.endsWith("."+ext.toUpperCase()))
					    	{
					    		newName=newName+"."+ext;
					    	}
	                        }
					    // The name taken is checked with the extension, so no file is overwritten.
					    File file=new File(item.path+"/"+newName);
					    if(!file.exists())
					    {
							// The code treats item.path as the parent folder and item.titulo as
							// the current name.
							File file1=new File(item.path+"/"+item.titulo);
							boolean success=file1.renameTo(file);
							if(success)
							{
								Util.MostrarAlertDialog2(MainActivity.this,"The File was Renamed Correctlyy");	
						        listFiles();
							}
							else
							{
								Util.MostrarAlertDialog4(MainActivity.this,"Error. This folder can not be renamed. Please try again");
							}
					    }
					    else
					    {
					    	Util.MostrarAlertDialog4(MainActivity.this,"Error. This folder can not be renamed. Please try again");
					    }
					    // The dialog closes after any attempt, whether it succeeded, failed or
					    // found the name taken.
					    dialogRename.cancel();
					}
				}
			});

			
			Button btnCancelar = (Button) dialogRename.findViewById(R.id.btnCancelara);
			btnCancelar.setOnClickListener(new OnClickListener() 
			{
				
				@Override
				public void onClick(View v)
				{
					dialogRename.cancel();
				}
			});
			
			// The field is prefilled without the extension, so "report.pdf" shows "report", and
			// the accept handler adds ".pdf" back.
			EditText txtNewName=(EditText)dialogRename.findViewById(R.id.txtPassWoord);
			if(item.titulo.contains("."))
			{
				txtNewName.setText(item.titulo.substring(0, item.titulo.lastIndexOf('.')));		
			}
			else
			{
				txtNewName.setText(item.titulo);
			}
		dialogRename.show();
		dialogRename.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.rename_folder);
		  }
	}
	
	/**
	 * Boolean variant of the options dialog, used by long presses; it also adds a share option.
	 */
	public void mostrarDialogoDeEditar_(boolean btnOpenVisible,boolean btnCopyVisible,boolean btnPasteVisible,boolean btnDeleteVisible,boolean btnRenameFolderVisible)
	{
		if(dialogEditar== null)
		{
			dialogEditar = new Dialog(this);
			// No title bar and a transparent window background, so only the layout itself is
			// visible.
			dialogEditar.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogEditar.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogEditar.setContentView(R.layout.dialog_editar);
			 
			RadioButton radioOpen = (RadioButton) dialogEditar.findViewById(R.id.radioOpen);
			radioOpen.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
	                procesar(positionPress);
	                dialogEditar.cancel();
				}
			});
			RadioButton radioCopy = (RadioButton) dialogEditar.findViewById(R.id.radioCopy);
			radioCopy.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					File file = new File(items2[positionPress].fileName);
				    if (file.canRead())
				    {
				    	Main.origen=items2[positionPress];
				    	Main.destino=null;
				    	if(items2[positionPress].isDirectory)
				    	{
				    	    Util.MostrarAlertDialog2(MainActivity.this,"Directory ("+items2[positionPress].titulo+ ")  was copied. Please select destination to Paste.");	
				    	}
				    	else
				    	{
				    		Util.MostrarAlertDialog2(MainActivity.this,"File ("+items2[positionPress].titulo+ ")  was copied. Please select destination to Paste.");
				    	}
					}
				   	else
					{
				   		Util.MostrarAlertDialog4(MainActivity.this,"This file can not be copied");
					}
                    dialogEditar.cancel();
				}
			});

			RadioButton radioPaste = (RadioButton) dialogEditar.findViewById(R.id.radioPaste);
			radioPaste.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					if(Main.origen==null)
					{
						Util.MostrarAlertDialog(MainActivity.this,"Please Select a File to Copy");	
					}
					else
				    {	
		                File file = new File(items2[positionPress].fileName);
					    if (file.canWrite())
					    {
					    	// Pasting an item onto itself, with the same path and fileName, is
					    	// refused.
					    	if(Main.origen.path.equals(items2[positionPress].path) && Main.origen.fileName.equals(items2[positionPress].fileName))
					    	{
					    		Util.MostrarAlertDialog4(MainActivity.this,"Please. Choose Another Folder Location to Copy");
					    	}
					    	else
					    	{
						    	Main.destino=items2[positionPress];
						    	progressDialog=new ProgressDialog(MainActivity.this);
								progressDialog.setMessage("Copying please wait a moment....");
								progressDialog.show();
								Sync2 sx=new Sync2(MainActivity.this);
								sx.op=Main.COPY;
								sx.start();	
					    	}
						}
					   	else
						{
					   		Util.MostrarAlertDialog4(MainActivity.this,"Can not be copied to this directory");
						}
				    }
	                dialogEditar.cancel();
				}
			});
			
			RadioButton radioDelete = (RadioButton) dialogEditar.findViewById(R.id.radioDelete);
			radioDelete.setOnClickListener(new OnClickListener() 
			{			
				@Override
				public void onClick(View v) 
				{
					File file = new File(items2[positionPress].fileName);
				    if (file.canWrite())
				    {
				    	AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setCancelable(false)
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
				    	{
							public void onClick(DialogInterface dialog, int id) 
							{
								dialog.cancel();
						    	Main.current=items2[positionPress];
						    	Main.origen=null;
						    	Main.destino=null;
								progressDialog=new ProgressDialog(MainActivity.this);
								progressDialog.setMessage("Delete please wait a moment......");
								progressDialog.show();			
								Sync2 sx=new Sync2(MainActivity.this);
								sx.op=Main.DELETE;
								sx.start();
							}
				    	})
				    	.setNegativeButton("No", new DialogInterface.OnClickListener() 
				    	{
							public void onClick(DialogInterface dialog, int id) 
							{
								dialog.cancel();
							}
						});
				    	AlertDialog alertDialog = builder.create();
				    	alertDialog.setMessage("Delete this file?"+"\n("+items2[positionPress].fileName+")");
				    	alertDialog.setIcon(R.drawable.alert);
				    	alertDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
				    	alertDialog.setTitle("Message");
				    	alertDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.alert);
				    	alertDialog.show();
					}
				   	else
				   	{
				   		Util.MostrarAlertDialog4(MainActivity.this,"This File is not Writable");
				   	}	                
                    dialogEditar.cancel();
				}
			});
			
			RadioButton radioClose = (RadioButton) dialogEditar.findViewById(R.id.radioClose);
			radioClose.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
                    dialogEditar.cancel();
				}
			});
			
			RadioButton radioRename = (RadioButton) dialogEditar.findViewById(R.id.radioRename);
			radioRename.setOnClickListener(new OnClickListener() 
			{

				@Override
				public void onClick(View v)
				{
					File file = new File(items2[positionPress].fileName);
				    if (file.canWrite())
				    {
					  mostrarDialogoRename(items2[positionPress]);
                      dialogEditar.cancel();
					}
				   	else
				   	{
				   		Util.MostrarAlertDialog4(MainActivity.this,"This Folder can not be Renamed");
				   	}					
				}
			});
			
			// Share is not among the toggled options, so it is offered on every row; shareImage
			// answers folders with a toast.
			RadioButton radioShare = (RadioButton) dialogEditar.findViewById(R.id.radioShare);
			radioShare.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					shareImage(positionPress);
					dialogEditar.cancel();
				}
			});
			
		}
		
		// Each flag maps to VISIBLE or GONE, and GONE also removes the option's space.
		if(btnOpenVisible)
		{
			((RadioButton) dialogEditar.findViewById(R.id.radioOpen)).setVisibility(View.VISIBLE);
		}
		else
		{
			((RadioButton) dialogEditar.findViewById(R.id.radioOpen)).setVisibility(View.GONE);
		}
		
		if(btnCopyVisible)
		{
			((RadioButton) dialogEditar.findViewById(R.id.radioCopy)).setVisibility(View.VISIBLE);
		}
		else
		{
			((RadioButton) dialogEditar.findViewById(R.id.radioCopy)).setVisibility(View.GONE);
		}
		
		if(btnDeleteVisible)
		{
			((RadioButton) dialogEditar.findViewById(R.id.radioDelete)).setVisibility(View.VISIBLE);
		}
		else
		{
			((RadioButton) dialogEditar.findViewById(R.id.radioDelete)).setVisibility(View.GONE);
		}
		
		if(btnPasteVisible)
		{
			((RadioButton) dialogEditar.findViewById(R.id.radioPaste)).setVisibility(View.VISIBLE);
		}
		else
		{
			((RadioButton) dialogEditar.findViewById(R.id.radioPaste)).setVisibility(View.GONE);
		}
		
		if(btnRenameFolderVisible)
		{
			((RadioButton) dialogEditar.findViewById(R.id.radioRename)).setVisibility(View.VISIBLE);
		}
		else
		{
			((RadioButton) dialogEditar.findViewById(R.id.radioRename)).setVisibility(View.GONE);
		}
		
		((RadioButton) dialogEditar.findViewById(R.id.radioClose)).requestFocus();
		((RadioButton) dialogEditar.findViewById(R.id.radioClose)).setChecked(true);
		dialogEditar.show();
	}
	
	/**
	 * Root-level new-folder dialog: the user picks a parent from the current root rows in a
	 * spinner.
	 */
	public void mostrarDialogoNewFolder2()
	{
		if (dialogoNewFolder2== null)
		{

			dialogoNewFolder2 = new Dialog(this);
			dialogoNewFolder2.requestWindowFeature(Window.FEATURE_LEFT_ICON);
			dialogoNewFolder2.setContentView(R.layout.dialog_new_folder2);
			dialogoNewFolder2.setTitle("Create New Folder");
			 
			
			Button btnAceptar = (Button) dialogoNewFolder2.findViewById(R.id.btnAceptar);
			btnAceptar.setOnClickListener(new OnClickListener() 
			{
				
				@Override
				public void onClick(View v)
				{
					  String nameFolder=((EditText)dialogoNewFolder2.findViewById(R.id.txtFolderName)).getText().toString();
					  if(nameFolder.equals(""))
					  {
					      Util.MostrarAlertDialog(MainActivity.this,"Please enter the Name of the New Folder");
					  }
					  else
					  {
						  Spinner sp=(Spinner)dialogoNewFolder2.findViewById(R.id.spLocation);
						  // Spinner positions match items2 as it was when the dialog was shown, so
						  // the index selects the same root row.
						  Item location=items2[sp.getSelectedItemPosition()];
						  // location.fileName is used as the parent folder, so root
						  // "/storage/sdcard" with name "Docs" gives "/storage/sdcard/Docs".
						  File file=new File(location.fileName +"/"+nameFolder);
						  if(file.exists())
						  {
							  Util.MostrarAlertDialog4(MainActivity.this,"There is a Folder with the Same Name");
						  }
						  else
						  {
							  boolean resultado=file.mkdir();
							  if(resultado)
							  {
							      Util.MostrarAlertDialog2(MainActivity.this,"Folder Created Correctly in "+location.titulo);
							      dialogoNewFolder2.cancel();
							      listFiles();
							  }
							  else
							  {
								  // After mkdir fails, a location that can not be written gets a
								  // location message instead of the generic failure.
								  if(!new File(location.fileName).canWrite())
								  {
									  Util.MostrarAlertDialog2(MainActivity.this,"Can not Create a Folder in this Location");
								  }
								  else
								  {
								      Util.MostrarAlertDialog2(MainActivity.this,"Failure to Create the New Folder");
								  }
							  }
						  }
					  }
				}
			});

			
			Button btnCancelar = (Button) dialogoNewFolder2.findViewById(R.id.btnCancelara);
			btnCancelar.setOnClickListener(new OnClickListener() 
			{
				
				@Override
				public void onClick(View v)
				{
					dialogoNewFolder2.cancel();
				}
			});
		}
		((EditText)dialogoNewFolder2.findViewById(R.id.txtFolderName)).setText("");
		dialogoNewFolder2.setCancelable(false);
		dialogoNewFolder2.show();
		dialogoNewFolder2.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.new_folder);
		// The spinner is refilled on every show with the titles of the current rows, so it follows
		// the latest listing.
		String[] datos=new String[items2.length];
		for(int i=0;i<items2.length;i++)
		{
			datos[i]=items2[i].titulo;
		}
		Spinner sp=(Spinner)dialogoNewFolder2.findViewById(R.id.spLocation);
		ArrayAdapter<String> locationsAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_text, datos);
		locationsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(locationsAdapter);
		sp.setSelection(0);
	}
	
	/**
	 * Only cancels the progress dialog, on the UI thread; the boolean is not read.
	 */
	@Override
	public void RespSync2(final boolean ok)
	{
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				if(progressDialog!=null)
				{
					progressDialog.cancel();
				}
			}
		});
	}

	/**
	 * Thread that relists and then reports through RespSync2, which closes the progress dialog.
	 */
	public class proceso extends Thread 
	{
		public Sincronizador2 sincronizador2;
		public proceso(Sincronizador2 contexto) 
		{
			sincronizador2=contexto;
		}
		
		@Override 
		public void run()
		{
			listFiles_();
			sincronizador2.RespSync2(true);
		}	
	}
	
	/**
	 * Relists in the background; progress true is published before the listing and false after it.
	 */
	private class tareaAsyncrona extends AsyncTask<Void, Boolean, Void> 
	{		
		@Override
		protected Void doInBackground(Void... params)
		{	
			if(!isCancelled())
			{
				Boolean valores[]=new Boolean[1];
				valores[0]=true;
				publishProgress(valores);
				listFiles_();
				valores[0]=false;
				publishProgress(valores);
			}			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Boolean...toTransform)
		{	
			// Only the false update, sent after listFiles_, closes the progress dialog.
			if(!toTransform[0])
			{
				if(progressDialog!=null)
				{
				    progressDialog.cancel();
				}
			}
		}
	}
	
	/**
	 * Each text change in the search field can trigger a relist through CustomTextWatcher.
	 */
	public void SetListenerSearch()
	{
		txtSearch.addTextChangedListener(new CustomTextWatcher(txtSearch));
	}

	private class CustomTextWatcher implements TextWatcher 
	{
		private EditText mEditText;
		public CustomTextWatcher(EditText e) 
		{
			mEditText = e;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			
		}

		@Override
		public void afterTextChanged(Editable s) 
		{
			// Below the root level every edit relists, and txtSearch is passed to
			// Util.listarArchivos; at depth 0 typing causes no relist.
			if(pos!=0)
			{
			  listFiles();
			}
		}
	}
	
	/**
	 * Choosing a suggestion opens the row whose title matches it.
	 */
	public void SetListenerSuggestions()
	{
		txtSearch.setOnItemClickListener(new OnItemClickListener() 
		{
            public void onItemClick(AdapterView<?> parent, View arg1, int pos,long id) 
            {
            	// Only the first suggestion in the dropdown is acted on.
            	if(pos==0)
            	{
  				  for(int i=0;i<items2.length;i++)
  				  {
  				     // Titles are compared in upper case, so "music" matches a row titled "Music".
  				     if(((TextView)arg1).getText().toString().toUpperCase().equals(items2[i].titulo.toUpperCase()))
  				     {
  					   ListView listFiles=(ListView)findViewById(R.id.listFiles);
  				       // performItemClick fires the list's row listener, which runs procesar as a
  				       // real tap would.
  				       listFiles.performItemClick(listFiles, i, listFiles.getItemIdAtPosition(i));
  				       break;
  				     }
  				  }
            	}
            }
        });
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	
	/**
	 * Each menu id is checked on its own, and the call always falls through to the default
	 * handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.btnPaste){
			paste();
		}
		if (item.getItemId() == R.id.btnNewFolderr){
			newFolder();
		}
		if (item.getItemId() == R.id.btnBackk){
			back();
		}
		if (item.getItemId() == R.id.btnRefresh){
			refresh();
		}
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{  
		return true;
	}
	
	/**
	 * Menu paste: copies the Main.origen selection into itemPaste, the row last tapped or long
	 * pressed.
	 */
	public void paste()
	{
		{
			// At the root level the menu paste does nothing.
			if(pos!=0)
			{
				
					if(Main.origen==null)
					{
						Util.MostrarAlertDialog(MainActivity.this,"Please Select a File to Copy");	
					}
					else
				    {	
		                File file = new File(itemPaste.fileName);
					    if (file.canWrite())
					    {
					    	if(Main.origen.path.equals(itemPaste.path) && Main.origen.fileName.equals(itemPaste.fileName))
					    	{
					    		Util.MostrarAlertDialog4(MainActivity.this,"Please. Choose Another Folder Location to Copy");
					    	}
					    	else
					    	{
						    	// The destination goes into Main.itemPaste, not Main.destino, and
						    	// op 7 selects this paste route.
						    	Main.itemPaste=itemPaste;
						    	progressDialog=new ProgressDialog(MainActivity.this);
								progressDialog.setMessage("Copying please wait a moment....");
								progressDialog.show();
								Sync2 sx=new Sync2(MainActivity.this);
								sx.op=7;////Copy
								sx.start();	
					    	}
						}
					   	else
						{
					   		Util.MostrarAlertDialog4(MainActivity.this,"Can not be copied to this directory");
						}
				    }
				
			}
		}
	}
	
	/**
	 * Rereads the stored depth and path, then shows the root location picker or, for a writable
	 * folder, the plain new-folder dialog.
	 */
	public void newFolder()
	{
		SharedPreferences prefs = getSharedPreferences(persistencia,Context.MODE_PRIVATE);
		path=prefs.getString("path", "/");
        pos=prefs.getInt("pos", 0);
		if(pos==0)
		{
			mostrarDialogoNewFolder2();
		}
		else
		{
			File file=new File(path);
			if(file.canWrite())
			{
				mostrarDialogoNewFolder();
			}
			else
			{
				Util.MostrarAlertDialog(this,"Can not Create a Folder in this Location");
			}
		}
	}
	
	/**
	 * Same steps as the back key: up one level, or finish at the root level.
	 */
	public void back()
	{
    	if(pos==0){
    		finish();
    	}else{
    		SharedPreferences prefs = getSharedPreferences(persistencia,Context.MODE_PRIVATE);
    		Editor editor=prefs.edit();
    		File file=new File(path);
    		pos--;
    		if(pos==0){
    			editor.putString("path", "/");
    			editor.putInt("pos", 0);
    			editor.commit();
    		}else{
    			editor.putString("path", file.getParent()+"");
    			editor.putInt("pos", pos);
				editor.commit();
    		}
    		listFiles();
    	}
	}
	
	/**
	 * Rebinds the views, relists and sets the listeners again, repeating what onResume does.
	 */
	public void refresh()
	{
		txtTitulo=(EditText)findViewById(R.id.txtTitulo);
		txtSearch=(AutoCompleteTextView)findViewById(R.id.txtBusqueda);
		scroll=(HorizontalScrollView)findViewById(R.id.scrollFacturasCierreMasivo);
		btnNewFolder=(Button)findViewById(R.id.btnNewFolder);
		listFiles();
		SetListenerListView();
		SetListenerListViewLongClick();
		SetListenerSearch();
		SetListenerSuggestions();
	}

	/**
	 * Shares the file on row pos1 through ACTION_SEND, building its path the same way procesar
	 * does.
	 */
	public void shareImage(int pos1)
	{
		FileObject fileObject=listFiles.elementAt(pos1);
		String filename="";
		if(path.endsWith(File.separator)){
			filename = path+ fileObject.name;
        }else{
        	filename = path+File.separator+ fileObject.name;
        }

		if (new File(filename).isDirectory())
		{
			Toast toast=Toast.makeText(this, "Please Select a Single File", Toast.LENGTH_LONG);	
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
	    }
        else
	    {	    	
		    String type=getMimeType(new File(filename).getAbsolutePath());
		    if(type==null)
		    {
		    	if(pos==0)
		    	{
		    		Util.MostrarAlertDialog(this,"Not Available");
		    	}
		    	else
		    	{
		    		Util.MostrarAlertDialog(this,"There is no Application to open the File");
		    	}
		    }
		    else
		    {
		    	try
		    	{
		    		// The file Uri goes in EXTRA_STREAM with the MIME type found above, and a
		    		// chooser lets the user pick the target app.
		    		Intent share = new Intent(android.content.Intent.ACTION_SEND);

		    		share.setType(type);

		    		File imageFileToShare = new File(new File(filename).getAbsolutePath());
		            Uri uri = Uri.fromFile(imageFileToShare);

		            share.putExtra(android.content.Intent.EXTRA_STREAM, uri);

		            startActivity(Intent.createChooser(share, "Share"));
		    	}
		    	catch(Exception e)
		    	{
		    		Util.MostrarAlertDialog(this,"Can not Share this Type of File");
		    	}
		    }
	    }
	}
	
}
