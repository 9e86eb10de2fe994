package com.lanrero.androidtools.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lanrero.androidtools.exception.BTException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Manages one connector thread for the first MAC address. Device state is held in static fields,
 * so it is shared by every instance.
 */
public class BaseBTService implements IService{
	// Debugging
	public static final String TAG = "BluetoothChatService";
	public static final boolean D = true;
	// Member fields
	protected BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
	protected Handler mHandler;

	protected int completeLen;

	// Constants; the STATE_ values indicate the current connection state
	public static final int BUFFER_LENGTH = 2048;
	public static final int READ_INTERVAL = 10;
	public static final int NO_DEVICE = -1;
	public static final int DATA_LENGTH = 200;
	public static int POLLING_INTERVAL = 200;
	public static final int STATE_NONE = 0; // we're doing nothing
	public static final int STATE_LISTEN = 1; // now listening for incoming
												// connections
	public static final int STATE_CONNECTING = 2; // now initiating an outgoing
													// connection
	public static final int STATE_CONNECTED = 3; // now connected to a remote

	public static int CURRENT_STATE = 0;
	public static int FIRST_DEVICE_STATE = STATE_NONE;

	protected IBTConnector firstConnector;
	protected Timer pollingTimer;
	protected boolean isPolling;
	protected String[] macAddrs;
	protected byte[] writeData;


	/**
	 * isPolling becomes true only if write did not throw, i.e. a connector existed. The data is
	 * then written again every POLLING_INTERVAL ms until stop.
	 */
	@Override
	public void startPolling(byte[] data) {

		this.writeData = data;
		try {
			this.write(data);
			 this.isPolling = true; 
			pollingTimer = new Timer();
			pollingTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						write(writeData);
					} catch (BTException e) {
						cancel();
					}
				}
			}, POLLING_INTERVAL, POLLING_INTERVAL);
		} catch (BTException e) {
			 this.isPolling = false;
			e.printStackTrace();
		}

	}

	// 同步設定 mHandler
	public synchronized void setmHandler(Handler mHandler) {

		this.mHandler = mHandler;
	}

	/**
	 * Only 1..3 are stored, so STATE_NONE cannot be set here. Resets assign FIRST_DEVICE_STATE
	 * directly. position is not used.
	 */
	protected static void setDeviceState(int value, int position) {
		if (value > STATE_NONE && value <= STATE_CONNECTED) {
			FIRST_DEVICE_STATE = value;
			return;
		}
	}

	public static int getDeviceState(int position) {
		return FIRST_DEVICE_STATE;
	}

	public BaseBTService(Context context, Handler handler) {

		mHandler = handler;
	}
	/**
	 * Cancels the given connector, but only replaces and starts a new one when it is the current
	 * firstConnector. A null ct with no current connector also starts one.
	 */
	protected void startConnector(IBTConnector ct, String address) {
		if (ct != null) {
			ct.cancel();
		}
		if (ct == this.firstConnector) {
			firstConnector = null;
			firstConnector = getConnector(address);
			this.firstConnector.setPriority(Thread.MAX_PRIORITY);
			firstConnector.start();
		}
	}
	/**
	 * connect() must come first or macAddrs is null. With more than one address nothing happens.
	 */
	@Override
	public void start() {

		if (this.macAddrs.length > 1) {
			
		} else {
			// Discovery is cancelled before connecting.
			this.btAdapter.cancelDiscovery();
			if (this.firstConnector != null) {
				firstConnector.cancel();
			}

			// Only macAddrs[0] gets a connector; an empty array leaves firstConnector null.
			for (int i = 1; i <= this.macAddrs.length; i++) {
				switch (i) {
				case 1:

					firstConnector = getConnector(this.macAddrs[0]);
					firstConnector.start();

					break;
				default:
					break;
				}
			}
		}
	}
	@Override
	public void stop() {

		this.isPolling = false;
		if (D)
			Log.d(TAG, "Cancel " + this);

		if (firstConnector != null) {
			firstConnector.cancel();
			firstConnector = null;
		}
		FIRST_DEVICE_STATE = STATE_NONE;
	}
	@Override
	public void connect(String[] macAddrs) {
		this.macAddrs = macAddrs;
	}

	protected class BaseConnectedThread extends Thread implements IBTConnector {
		protected BluetoothSocket mmSocket;
		protected String address;
		protected InputStream mmInStream;
		protected OutputStream mmOutStream;
		protected boolean readFlag;
		protected int position;

		// volatile: run() waits on it while cancel() sets it from another thread
		protected volatile boolean isCancle = false;

		/**
		 * Opens an RFCOMM socket on channel 1 through reflection. On failure mmSocket stays null,
		 * so connectToDevice returns null.
		 */
		public BaseConnectedThread(String address) {
			BluetoothDevice device;
			this.address = address;
			device = btAdapter.getRemoteDevice(address);

			try {

				Class<?> clazz = device.getClass();
				Class<?>[] paramTypes = new Class<?>[] { Integer.TYPE };
				Method m = clazz.getMethod("createRfcommSocket", paramTypes);

				Object[] params = new Object[] { Integer.valueOf(1) };

				this.mmSocket = (BluetoothSocket) m.invoke(device, params);
			} catch (Exception e) {

				e.printStackTrace();
				FIRST_DEVICE_STATE = STATE_NONE;
				return;
			}
		}

		/**
		 * Returns null when cancelled or there is no socket. A failed connect closes the socket
		 * and resets state, then still tries the input stream; that failure is only logged.
		 */
		protected InputStream connectToDevice() {
			if (isCancle) {
				return null;
			}
			if (mmSocket == null) {
				return null;
			}
			InputStream tmpIn = null;
			// Make a connection to the BluetoothSocket
			try {
				// This is a blocking call and will only return on a
				// successful connection or an exception
				mmSocket.connect();

				mmOutStream = mmSocket.getOutputStream();
			} catch (IOException e) {
				try {
					Log.e(TAG, "ON RESUME: 藍牙連接失敗！！", e);
					mmSocket.close();
				} catch (Exception e2) {
					Log.e(TAG, "ON RESUME: Unable to close socket during connection failure", e2);
				}
				FIRST_DEVICE_STATE = STATE_NONE;
			}

			// Get the BluetoothSocket input stream
			try {

				tmpIn = mmSocket.getInputStream();
			} catch (Exception e) {
				Log.e(TAG, "temp sockets not created", e);
				FIRST_DEVICE_STATE = STATE_NONE;
			}

			return tmpIn;
		}
		/**
		 * Connects, keeps the input stream and stays alive until cancelled, so write can use the
		 * socket. Without a connection the state stays STATE_NONE and the thread ends.
		 */
		@Override
		public void run() {
			mmInStream = connectToDevice();
			if (mmInStream == null || mmOutStream == null) {
				return;
			}
			setDeviceState(STATE_CONNECTED, position);
			while (!isCancle) {
				try {
					Thread.sleep(READ_INTERVAL);
				} catch (InterruptedException e) {
					return;
				}
			}
		}

		/**
		 * Sends the data once connected; before that it is dropped.
		 */
		@Override
		public void write(byte[] data) {
			if (mmOutStream == null) {
				return;
			}
			try {
				mmOutStream.write(data);
			} catch (IOException e) {
				Log.e(TAG, "write failed", e);
			}
		}

		@Override
		public void cancel() {

			// A thread already cancelled (as by reconn before startConnector) is left as it is.
			if (isCancle) {
				return;
			}
			// The flag is set before closing so connectToDevice does not reconnect a cancelled
			// thread.
			isCancle = true;
			cancelDo();
		}

		private void cancelDo() {
			try {
				setDeviceState(STATE_NONE,position);
				if (mmInStream != null) {
					mmInStream.close();
					mmInStream = null;
				}
				if (mmSocket != null) {
					mmSocket.close();
					mmSocket = null;
				}
				if (pollingTimer != null)
					pollingTimer.cancel();
			} catch (IOException e) {
				if (D)
					Log.e(TAG, "close() of connect socket failed", e);
			}
			// Sends NO_DEVICE on the first cancel, even if closing failed; mHandler must not be null.
			mHandler.obtainMessage(NO_DEVICE, 0, NO_DEVICE, null).sendToTarget();

			FIRST_DEVICE_STATE = STATE_NONE;
		}

		/**
		 * Cancel first so the old socket is closed before the state becomes CONNECTING and a
		 * replacement starts.
		 */
		protected void reconn() {
			cancel();
			setDeviceState(STATE_CONNECTING,position);
			startConnector(this, address);
		}

	}
	/**
	 * Throws only when no connector exists. If the connector thread is not alive, the data is
	 * dropped.
	 */
	@Override
	public void write(byte[] buffer) throws BTException {
		if (firstConnector == null) {
		
				throw new BTException("0");
		} else {
			if (firstConnector != null && firstConnector.isAlive()) {
				firstConnector.write(buffer);
			}
		}

	}


	@Override
	public IBTConnector getConnector(String addr) {

		return new BaseConnectedThread(addr);
	}
}
