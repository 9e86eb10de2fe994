/*
 * Shows a list of strings in which placeholder messages (the no-data, no-contact-selected and
 * no-device strings) get the platform one-line layout, while every other string gets the layout
 * passed to the constructor. The two view types keep ListView from handing a placeholder row to a
 * normal item or back. Each row's text1 view is filled and, if it is a CheckedTextView, unchecked.
 */
package com.lanrero.androidtools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lanrero.tiltViewUtility.R;

import java.util.List;

public class DefaultNoDataAdapter extends ArrayAdapter<String> {
	Context context;
	int resourceId;
	List<String> items;

	public DefaultNoDataAdapter(Context context,  int textViewResourceId,List<String> objects) {
		// The list is kept in items rather than passed to the superclass, so getCount and getItem
		// below read it instead of the ArrayAdapter's own storage.
		super(context,textViewResourceId);
		this.context=context;
		this.resourceId = textViewResourceId;
		this.items=objects; 
	}

	@Override
	public int getItemViewType(int position) {
		String item = "";
		if (items != null && items.size() > 0) {
			item = items.get(position);
		}
		if (item.equals(context.getString(R.string.no_data)) ||item.equals( context.getString(R.string.no_contacter_selected))||item.equals(context.getString(R.string.no_device))) {
			return 0;
		}
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		String item="";
		if (items != null && items.size()-1>=position) {
			item = items.get(position);
		}
		if (v == null) {
			LayoutInflater vi;
			vi = LayoutInflater.from(getContext());
			int myResourceId;
			myResourceId =  getItemViewType(position) == 0 ? android.R.layout.simple_list_item_1 : this.resourceId;
			v = vi.inflate(myResourceId, null);
		}
		TextView textView = (TextView) v.findViewById(android.R.id.text1);
		textView.setText(item);
		if(textView instanceof CheckedTextView){
			((CheckedTextView)textView).setChecked(false);
		}
		return v;
	}

	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public String getItem(int position) {
		return items.get(position);
	}
	
 
}
