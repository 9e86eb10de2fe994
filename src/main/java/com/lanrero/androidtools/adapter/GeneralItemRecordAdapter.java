/*
 * Fills rows of title and value pairs from ItemRecord objects, using a second layout,
 * item_record_more, for some positions depending on the type string reported by the hosting
 * MultiTypeActivity. getItemViewType picks the layout only when a row is first inflated; recycled
 * rows are reused as they are, and the two view types keep each row on a matching layout.
 */
package com.lanrero.androidtools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrero.androidtools.MultiTypeActivity;
import com.lanrero.base.record.ItemRecord;
import com.lanrero.tiltViewUtility.R;

import java.util.List;

public class GeneralItemRecordAdapter extends ArrayAdapter<ItemRecord> {

	Context context;

	public GeneralItemRecordAdapter(Context context, int resource, List<ItemRecord> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public int getItemViewType(int position) {
		// Any other host context, or an activity type that is neither general nor a dout type,
		// gives type 1 for every row.
		if (context instanceof MultiTypeActivity) {
			MultiTypeActivity mta = (MultiTypeActivity) context;
			String type = mta.getActivityType();
			if (type.equals(context.getString(R.string.general))) {
				// In the general type, positions 0, 2, 6, 9, 13, 16 and 20 use item_record_more;
				// for example position 6 returns 0 and position 7 returns 1.
				switch (position) {
				case 0:
				case 2:
				case 6:
				case 9:
				case 13:
				case 16:
				case 20:
					return 0;
				default:
					return 1;
				}
			} else if (type.equals(context.getString(R.string.dout_1)) || type.equals(context.getString(R.string.dout_2))) {
				switch (position) {
				case 0:
				case 5:
					return 0;
				default:
					return 1;
				}
			}
		}
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemRecord itemRecord = getItem(position);
		LinearLayout rootView;
		TextView valueText;
		TextView titleText;
		if (convertView == null) {
			// The layout is inflated into a new LinearLayout wrapper, so the returned row, and any
			// convertView later cast back here, is always that LinearLayout.
			rootView = new LinearLayout(getContext());
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int layoutId;
			if (getItemViewType(position) == 0) {
				layoutId = R.layout.item_record_more;
			} else {
				layoutId = R.layout.item_record;
			}
			vi.inflate(layoutId, rootView, true);
		} else {
			rootView = (LinearLayout) convertView;

		}
		titleText = (TextView) rootView.findViewById(R.id.titleView);
		valueText = (TextView) rootView.findViewById(R.id.valueView);

		titleText.setText(itemRecord.getTitle() + ":");
		Object value = itemRecord.getValue();
		// valueView may be absent from the layout. A null value clears any earlier text on a
		// recycled row.
		if (valueText != null) {
			valueText.setText(value != null ? value.toString() : "");
		}
		return rootView;
	}
}
