/*
 * Builds spinner rows for a fixed array of option labels, inflating R.layout.spinner_personalizado
 * and styling its TextView by label. getView reuses a recycled row when one is passed in. For each
 * known label it then sets the text, 15 pixels of top and bottom padding, vertical centering and a
 * system menu icon on the right; "Options" gets no icon. getDropDownView delegates to getView, so
 * the closed spinner and its open list render alike, and getItem reads the array held here.
 */
package co.com.renroRix;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class spinerAdapter extends ArrayAdapter<String> {
	/**
	 * This is the same array handed to the superclass; getView and getItem index into it directly,
	 * so positions must stay within its length.
	 */
	private String[] objects;

	public spinerAdapter(Context context, int textViewResourceId,
			String[] objetos) {
		super(context, textViewResourceId,objetos);
            objects = objetos;
	}
	
       @Override
       public View getView(int position, View convertView, ViewGroup parent) {

           View v = convertView;

           if (v == null) {

               // Inflating with a null parent means the row root's layout parameters are not
               // resolved against the spinner.
               LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
               
               v = vi.inflate(R.layout.spinner_personalizado, null);

           }
           // Obtenemos el dato en la posición dada.
           String obj = objects[position];
           
           if (obj.equals("Options")){
        	   TextView tipoSpinner   = (TextView)v.findViewById(R.id.textViewSpinnerItem);
               
        	   // Clearing all four drawables matters for recycled rows, which may still show an
        	   // icon from an earlier label.
        	   tipoSpinner.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        	   tipoSpinner.setText(obj);
        	   tipoSpinner.setPadding(0, 15, 0, 15);
        	   tipoSpinner.setGravity(Gravity.CENTER_VERTICAL);
            }
            
           if (obj.equals("Open")){
      	   TextView tipoSpinner   = (TextView)v.findViewById(R.id.textViewSpinnerItem);
          
      	   // The third argument is the right-hand drawable; the zeros leave the left, top and
      	   // bottom sides empty.
      	   tipoSpinner.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_upload, 0);
      	   tipoSpinner.setText(obj);
      	   tipoSpinner.setPadding(0, 15, 0, 15);
      	   tipoSpinner.setGravity(Gravity.CENTER_VERTICAL); 
           }
           
           if (obj.equals("Copy")){
        	   TextView tipoSpinner   = (TextView)v.findViewById(R.id.textViewSpinnerItem);
               
        	   tipoSpinner.setCompoundDrawablesWithIntrinsicBounds(0, 0,  android.R.drawable.ic_menu_save, 0);
        	   tipoSpinner.setText(obj);
        	   tipoSpinner.setPadding(0, 15, 0, 15);
        	   tipoSpinner.setGravity(Gravity.CENTER_VERTICAL);
                }
           
           if (obj.equals("Paste")){
        	   TextView tipoSpinner   = (TextView)v.findViewById(R.id.textViewSpinnerItem);
               
        	   tipoSpinner.setCompoundDrawablesWithIntrinsicBounds(0, 0,  android.R.drawable.ic_menu_add, 0);
        	   tipoSpinner.setText(obj);
        	   tipoSpinner.setPadding(0, 15, 0, 15);
        	   tipoSpinner.setGravity(Gravity.CENTER_VERTICAL);
                }
           
           if (obj.equals("Delete")){
        	   TextView tipoSpinner   = (TextView)v.findViewById(R.id.textViewSpinnerItem);
               
        	   tipoSpinner.setCompoundDrawablesWithIntrinsicBounds(0, 0,  android.R.drawable.ic_menu_delete, 0);
        	   tipoSpinner.setText(obj);
        	   tipoSpinner.setPadding(0, 15, 0, 15);
        	   tipoSpinner.setGravity(Gravity.CENTER_VERTICAL);
                }
           
           if (obj.equals("Rename")){
        	   TextView tipoSpinner   = (TextView)v.findViewById(R.id.textViewSpinnerItem);
               
        	   tipoSpinner.setCompoundDrawablesWithIntrinsicBounds(0, 0,  android.R.drawable.ic_menu_edit, 0);
        	   tipoSpinner.setText(obj);
        	   tipoSpinner.setPadding(0, 15, 0, 15);
        	   tipoSpinner.setGravity(Gravity.CENTER_VERTICAL);
                }
           
           if (obj.equals("Share")){
        	   TextView tipoSpinner   = (TextView)v.findViewById(R.id.textViewSpinnerItem);
               
        	   tipoSpinner.setCompoundDrawablesWithIntrinsicBounds(0, 0,  android.R.drawable.ic_menu_share, 0);
        	   tipoSpinner.setText(obj);
        	   tipoSpinner.setPadding(0, 15, 0, 15);
        	   tipoSpinner.setGravity(Gravity.CENTER_VERTICAL);
                }
           
           
           // A label that matches no check comes back unchanged, so a recycled row keeps its
           // previous text and icon.
           return v;

       }

       @Override
       public String getItem(int index) {
           // Reads the local array; an index outside it throws ArrayIndexOutOfBoundsException.
           return objects[index];
       }
       
       @Override
       public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
           // Passing the dropdown's convertView through lets dropdown rows be recycled the same
           // way as the selected row.
           return getView(position, cnvtView, prnt);
       }
}
