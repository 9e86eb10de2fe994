/*
 * Renders ItemRecord rows in which position 11 shows its boolean array value as two toggle buttons
 * and every other position shows formatted text, with a unit or a time format chosen by position.
 * getView inflates a layout once per row by view type, then setView fills it on every call, so
 * both rely on the same getItemViewType.
 */
package com.lanrero.androidtools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanrero.base.record.ItemRecord;
import com.lanrero.base.system.FormatManager;
import com.lanrero.tiltViewUtility.R;

import java.util.List;

public class ItemRecordAdapter extends ArrayAdapter<ItemRecord> {
        Context context;
        String response;
       
    
        public ItemRecordAdapter(Context context, int resource, List<ItemRecord> objects) {
            super(context, resource, objects);
            this.context = context;	
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ItemRecord itemRecord=getItem(position);
    		LinearLayout rowView;
    		if (convertView==null) {
    			rowView= new LinearLayout(getContext());
				LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				int layoutResource;
				if(getItemViewType(position)==1){
					layoutResource=R.layout.item_record_do1_do2;
				}else{
					layoutResource=R.layout.item_record;
				}
				vi.inflate(layoutResource, rowView,true);
			}else{
				rowView=(LinearLayout) convertView; 
			}
  
    			setView(position,rowView,itemRecord);
 
			return rowView;
		}
   
        
        /**
         * Only position 11 is the toggle row; every other position is a text row.
         */
        private boolean isDo(int pos){
        	switch (pos) {
			case 11:
				return true;
			default:
				break;
			}     	
        	 return false;
        }
		
		@Override
		public int getItemViewType(int position) {
			return isDo(position)?1:0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}


		
		private void setView(int pos,View root,ItemRecord record){
			if(record!=null){
				 TextView titleText = (TextView) root.findViewById(R.id.titleView);
				 titleText .setText(record.getTitle()+"：") ;
				 Object value=record.getValue();
	
				 if(getItemViewType(pos)==1){
					 ToggleButton do1Btn= (ToggleButton) root.findViewById(R.id.do1) ;
					 ToggleButton do2Btn= (ToggleButton) root.findViewById(R.id.do2) ;

					 // The toggles are updated only when the value is a boolean array, reading
					 // indices 0 and 1, so such an array needs at least two elements.
					 if(value instanceof  boolean[]){
						 boolean[] doVlaue= (boolean[]) value;
						 if(do1Btn!=null){
							 do1Btn.setChecked(doVlaue[0]);
							 do2Btn.setChecked(doVlaue[1]);
						 }
					 }
				 }else{
					 TextView vlaueText = (TextView) root.findViewById(R.id.valueView);
					 String valueStr = "";
					 // A null value leaves the text empty and skips the unit suffixes.
					 if (value != null ) {
						 if(value instanceof Number){
							 valueStr =FormatManager.formatDecimalValue((Number) value);
						 }else{
							 valueStr = value.toString();
						 }
						
						 switch (pos) {
						case 0:
						case 1:
						case 2:
						case 3:
							
							// Positions 0 to 3 need text that Double.parseDouble accepts, since
							// the formatted number or toString result is parsed back before
							// formatSecString.
							valueStr=FormatManager.formatSecString(Double.parseDouble(valueStr));
							break;
						// For example, a value whose formatted text is 25 shows as 25 ℃ at
						// position 4 and as 25 V at position 5 or 10.
						case 4:
							valueStr=valueStr+" ℃";
							break;
						case 5:
						case 10:
							valueStr=valueStr+" V";
							break;
						default:
							break;
						}
					 }

					 vlaueText .setText(valueStr); 
				 }
				 
			}
			
		}

}
