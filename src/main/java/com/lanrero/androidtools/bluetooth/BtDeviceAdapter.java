/*
 * Lists Bluetooth devices, one checkable row each showing name, network address and MAC address,
 * with the check mark taken from each device's chosen flag. A focus listener lets the number in an
 * EditText become the network address of the device that the hosting DeviceSelector reports as
 * selected.
 */
package com.lanrero.androidtools.bluetooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanrero.androidtools.entity.BtDevice;
import com.lanrero.base.entity.DeviceSelector;
import com.lanrero.tiltViewUtility.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BtDeviceAdapter extends ArrayAdapter<BtDevice> {
	Context context;
	List<BtDevice> devices;
	public static int SELECTED_DEVICE_NUMBER=0;
	String response;
	int resource;

	/**
	 * getView reads devices, which only the three-argument constructor sets.
	 */
	public BtDeviceAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);

		this.context=context;
		this.resource = textViewResourceId;
	}


	public BtDeviceAdapter(Context context,  int resource, List<BtDevice> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
		this.devices=objects;

	}




	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		CheckedTextView BtText;
		LinearLayout rootView;
		final BtDevice  btDevice = devices.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// Each row is the given layout inflated into a new LinearLayout whose tag holds a
			// ViewHolder; recycled views are cast back to LinearLayout.
			rootView = new LinearLayout(getContext());
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(resource,rootView, true);
			rootView.setTag(holder);
		} else {
			rootView = (LinearLayout) convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry keeps whatever the recycled row last showed.
		if(btDevice!=null){
			BtText = (CheckedTextView) rootView.findViewById(R.id.deviceInfo);


	 
			BtText.setChecked(btDevice.isChoiced());
			BtText.setText(btDevice.getName()+"   ID :"
					+btDevice.getNetAddress()+"\n"
					+btDevice.getAddress());

		}



		return rootView;
	}

	class  ViewHolder {

		EditText caption;


	}

	@Override
	public void clear() {

		super.clear();
	}

	private  BtDevice getSelectedDevice(){
		// Assumes the adapter's context implements DeviceSelector; the listener checks this before
		// calling.
		DeviceSelector<BtDevice> sel=(DeviceSelector<BtDevice>) context;
		return sel.getSelectedDevice();
	}
	class  BTOnFocusChangeListener   implements  View.OnFocusChangeListener{
		BtDevice btDevice;
		public BTOnFocusChangeListener(BtDevice btDevice ) {
			this.btDevice=btDevice;
		}
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The text is read when the field gains focus. A blank field changes nothing, and
			// non-numeric text makes Integer.parseInt throw. The number goes to the selector's
			// selected device, not to btDevice.
			if (hasFocus) {
				String value = ((EditText) v).getText().toString();
				if (!StringUtils.isBlank(value)) {
					int netAddress = Integer.parseInt(value );
					if(context instanceof DeviceSelector){
						getSelectedDevice().setNetAddress( netAddress);
					}

				}
			}

		}

	}

}
