/*
 * Keeps a Bluetooth RFCOMM link to one device and runs a request/reply loop on its own thread.
 * connect opens the socket and sends the first polling command. run reads the bytes that arrive
 * and hands them to the Protocol until it reports a whole reply. It then acts on the protocol's
 * mode: it passes polled records to the RecordService, steps through a file read three records at
 * a time, or sends queued write commands, and each reply triggers the next command. Silence, read
 * errors and failed connects go through timeout or reconnect counters, and each state change other
 * than connected is sent to the service as an Integer.
 */
package com.lanrero.androidtools.connecter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;
import android.util.Log;

import com.lanrero.androidtools.service.RecordService;
import com.lanrero.base.connecter.Connecter;
import com.lanrero.base.protocol.Protocol;
import com.lanrero.base.protocol.TiltViewProtocol;
import com.lanrero.base.protocol.VWHubProtocol;
import com.lanrero.base.record.Record;
import com.lanrero.base.record.TiltViewFileRecord;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * 蓝牙连接类 连接蓝牙读写数据
 */
public class BTAndroidConnecter extends Thread implements Connecter {
	public static final String TAG = "BTAndroidConnecter";

	protected static int POLLING_INTERVAL = 200;

	protected Protocol protocol;

	protected BluetoothAdapter btAdapter;
	// 连接蓝牙服务的socket
	protected BluetoothSocket mmSocket;

	/**
	 * True once a file read has loaded its start index from TiltViewProtocol; cleared when polling
	 * resumes or the read ends, so the next file read loads the start index again.
	 */
	private boolean isFileReadStart = false;

	// 读写输出流

	protected InputStream mmInStream;
	protected OutputStream mmOutStream;
	/**
	 * Last bytes produced by protocol.setWriteData and sent to the output stream.
	 */
	protected byte[] writeData;

	protected boolean isRunning;

	protected boolean isPolling;

	/**
	 * Stop flag for run's loop: connect clears it, while cancel and a disabled adapter in reconn
	 * set it.
	 */
	protected boolean isCancle = false;

	/**
	 * Device address kept so reconn can call connect again with the same target.
	 */
	protected String address;

	private int connectedState;
	
	protected RecordService service;
	
	/**
	 * Size of the read buffer; one read takes at most this many bytes, and the protocol decides
	 * when a reply is complete.
	 */
	protected int bufferLength = 2048;

	/**
	 * Index of the next record to request during a file read; it grows by 3 for each request and
	 * steps back 3 when a reply is bad.
	 */
	private int currentReadRecordIndex = 0;

	/**
	 * 当前曾经等待的时间
	 */
	private long lastTime = 0;
	
	/**
	 * 最大允许等待的时间  单位秒
	 */
	private static int MAX_WAITING = 5;
	
	/**
	 * 当前等待的次数
	 */
	private int currentWaitCount = 0;
	
	/**
	 * 允许等待的次数 用与超时后再次尝试时间
	 */
	private static int MAX_WAITING_COUNT = 5;
	
	/**
	 * 当前链接的次数
	 */
	private int reconnCount = 0;
	
	/**
	 * 允许重连的最大次数
	 */
	private static int MAX_RECONN_COUNT = 5;
	
	/**
	 * Only stores the collaborators; no socket is opened and no thread is started here.
	 */
	public BTAndroidConnecter(Protocol protocol,RecordService service) {
		super();
		this.protocol = protocol;
		this.service = service;
	}

	/**
	 * Blocks the calling thread in mmSocket.connect(). On any failure it calls reconn, which may
	 * call connect again, so retries nest until the reconnect limit; both methods lock this
	 * object, and the lock is reentrant.
	 */
	@Override
	public synchronized void connect(String address,int netAddr) {
		isCancle = false;
		setConnectedState(STATE_CONNECTING);
		protocol.setNetAddress(netAddr);
		this.address = address;
		// 获取蓝牙 adapter
		btAdapter = BluetoothAdapter.getDefaultAdapter();

		// 得到蓝牙设备
		BluetoothDevice device = btAdapter.getRemoteDevice(address);

		// 得到 Bluetooth socket
		try {
			// The createRfcommSocket(int) method is looked up by reflection so the socket uses
			// RFCOMM channel 1 directly rather than a service UUID.
			Method m = device.getClass().getMethod("createRfcommSocket",
						new Class[] { int.class });
			mmSocket = (BluetoothSocket) m.invoke(device, 1);
			
			mmSocket.connect();
			// 链接OutputStream and InputStream.
			mmOutStream = mmSocket.getOutputStream();
			mmInStream = mmSocket.getInputStream();
			
			// Sends the first polling command; every later command is sent from run in answer to a
			// reply.
			startPolling();
			
		} catch (Exception e) {
			e.printStackTrace();
			reconn();
		}

	}

	@Override
	public void run() {
		isRunning = true;
		byte[] buffer = new byte[bufferLength];
		int bytes = 0;
		// 继续监听，以防丢失连接
		while (!isCancle) {
			try {

				if (mmInStream == null)
					continue;
				synchronized (mmInStream) {
					// Checking available() first keeps read from blocking, so the else branch can
					// time periods of silence.
					if (mmInStream.available() > 0) {
						// Any incoming data clears the silence timer, the timeout counter and the
						// reconnect counter.
						lastTime = 0;
						currentWaitCount = 0;
						reconnCount = 0;
						setConnectedState(STATE_CONNECTED);

						// available() was above 0, so read returns at least one byte; only the
						// bytes read are copied into an exact-size array for checkData.
						bytes = mmInStream.read(buffer);// 将输入流存到buffer数组里
						byte[] checkByte = new byte[bytes];
						System.arraycopy(buffer, 0, checkByte, 0, bytes);
						// False means no complete reply yet: nothing is sent, and the loop waits
						// for more bytes.
						boolean isReadOver = protocol.checkData(checkByte);
						if (!isReadOver)
							continue;
						
						int currentMode = protocol.getCurrentMode();
						switch (currentMode) {
						case Protocol.CONNECT_MODE_POLLING:
							// A VWHubProtocol gets the first record together with its JSON form;
							// other protocols get the whole record array.
							if(protocol instanceof VWHubProtocol){

								Object[] objs = new Object[2];
								objs[0] = protocol.getRecords()[0];
								objs[1] = protocol.getRecords()[0].getJSONObject();
								
								service.receiveData(objs);
							}
							else{
								service.receiveData(protocol.getRecords());
							}
							
							// a file read cancelled midway starts anew at its start index next time
							currentReadRecordIndex = 0;
							isFileReadStart = false;
							write(protocol.getPollingCommand());
							
							break;
						case Protocol.CONNECT_MODE_READ_FILE:
							Record[] records = protocol.getRecords();
							boolean isDataCorrect = true;
							
							// A record with no system time marks the reply as bad: the index steps
							// back 3 (never below 0), so the else branch below requests the same
							// block again, and nothing is delivered.
							for(Record r : records){
								TiltViewFileRecord tr = (TiltViewFileRecord)r;
								if(tr.getSystemTime() == null){
									currentReadRecordIndex -= 3;
									if(currentReadRecordIndex < 0)
										currentReadRecordIndex = 0;
									
									isDataCorrect = false;
									
									break;
								}
							}
							
							if(isDataCorrect){
								TiltViewFileRecord t = (TiltViewFileRecord)records[0];
								int id = t.getId();
								
								// While the index is still 0, a positive id on the first record is
								// replaced by -1 before delivery.
								if(currentReadRecordIndex == 0 && id > 0)
									t.setId(-1);

								// Always sends three record strings, so the protocol must return
								// at least three records in this mode.
								service.receiveData(new String[] {records[0].toRecordString(),records[1].toRecordString(),records[2].toRecordString()});
							}
							
							// With 9 records and a start of 0, requests go out at 0, 3 and 6; the
							// index then reaches 9, so the next good reply ends the read and
							// switches back to polling.
							int fileRecEnd = TiltViewProtocol.getFileReadConut();
							
							if(currentReadRecordIndex >= fileRecEnd){
								currentReadRecordIndex = 0;
								protocol.setCurrentMode(Protocol.CONNECT_MODE_POLLING);
								TiltViewProtocol.setFileReadStartIdx(0);
								write(protocol.getPollingCommand());
								
								isFileReadStart = false;
							}
							else{
								// The first pass loads the start index from TiltViewProtocol, so a
								// read can begin partway into the file.
								if(!isFileReadStart){
									isFileReadStart = true;
									currentReadRecordIndex = TiltViewProtocol.getFileReadStartIdx();
								}	
									
								
								write(protocol.getPollingCommand(currentReadRecordIndex));
								currentReadRecordIndex += 3;
							}
							
							break;
						case Protocol.CONNECT_MODE_WRITE:
						
							// Sends one queued write command per device reply, after an 800 ms
							// pause; when none remain, the mode returns to polling.
							SystemClock.sleep(800);
							Object writeComm = protocol.getWriteCommands();
	
							if (writeComm == null) {
								protocol.setCurrentMode(Protocol.CONNECT_MODE_POLLING);
								write(protocol.getPollingCommand());
								
							} else {
								write(writeComm);
								protocol.setWriteCommands(Protocol.CLEAN_WRITE_COMMANDS, null, false);
							}
							break;

						}
					} 
					else {
						// No data: the loop sleeps 500 ms and measures silence from the first
						// quiet pass.
						SystemClock.sleep(500);
						Date now = new Date();
						if(lastTime == 0)
							lastTime = now.getTime();

						long timeDiff = (now.getTime() - lastTime) / 1000;

						// Only polling mode times out. timeDiff is in whole seconds, so a period
						// ends after about 6 s; periods 1 to 6 raise the count to 6, and the
						// seventh in a row cancels the link with STATE_TIMEOUT.
						if (timeDiff > MAX_WAITING && protocol.getCurrentMode() == Protocol.CONNECT_MODE_POLLING) {
							if(currentWaitCount > MAX_WAITING_COUNT){
								currentWaitCount = 0;
								this.cancel();
								setConnectedState(STATE_TIMEOUT);
							}
							else{
								currentWaitCount ++;
							}
							
							// Restarts the silence measurement for the next period.
							lastTime = 0;
						}
					} 
				}
			} catch (Exception e) {
				// Errors after cancel are ignored, so closing the socket to stop the loop does not
				// start a reconnect.
				if (!isCancle)
					reconn();
			}

		}

	}

	/**
	 * Besides ending run's loop and closing the socket like cancel, this also clears isRunning.
	 */
	@Override
	public void disconnect() {
		isRunning = false;
		cancel();
	}

	@Override
	public void cancel() {
		isCancle = true;
		cancelDo();
	}

	private void cancelDo() {
		// There is no socket before the first connect, so nothing is closed and no state is
		// reported.
		if (mmSocket == null)
			return;
		synchronized (mmSocket) {

			try {
				if (mmSocket != null)
					mmSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close() of connect socket failed", e);
			}
			// STATE_NONE is reported on every close, including the close reconn does before each
			// retry.
			setConnectedState(STATE_NONE);

		}
	}

	/**
	 * Waits 2 s per try. The count must exceed 5, so the seventh failure in a row gives up with
	 * state 4; data read from the device resets it. If the adapter is off, the read loop ends.
	 */
	protected synchronized void reconn() {
		// Closes the failed socket before any new attempt opens another.
		cancelDo();
		if(reconnCount > MAX_RECONN_COUNT){
			reconnCount = 0;
			cancel();
			setConnectedState(STATE_TIMEOUT);
		}
		else{

			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	
			if (btAdapter == null || !btAdapter.isEnabled()) {
				isRunning = false;
				isCancle = true;
				return;
			}
			reconnCount ++;
			// Runs on whichever thread called reconn: the read thread or the caller of connect.
			connect(address,protocol.getNetAddress());
			Log.e("Test", "Reconnecting");
		}
		
	}

	@Override
	public void startPolling() {
		// Does nothing useful until connect has opened the output stream, because write ignores a
		// missing stream.
		isPolling = true;
		write(protocol.getPollingCommand());
	}

	/**
	 * Locks this object, so writes from run and from connect or startPolling do not interleave.
	 * Null data or a missing stream is ignored, byte arrays are passed through
	 * protocol.setWriteData before sending, and IO errors are only logged.
	 */
	@Override
	public synchronized void write(Object data) {
		if (data == null)
			return;
		if (mmOutStream == null)
			return;
		if (data instanceof byte[])
			writeData = (byte[]) protocol.setWriteData(data);
		try {

			mmOutStream.write(writeData);
			
		} catch (IOException e) {
			Log.e(TAG, "Exception during write,rewriting", e);
		}
	}

	@Override
	public Protocol getProtocol() {
		return protocol;
	}

	/**
	 * @return the connected state
	 */
	@Override
	public int getConnectedState() {
		return connectedState;
	}

	/**
	 * @param state
	 *            the connected state to set
	 */
	protected void setConnectedState(int state) {
		// STATE_CONNECTED is set on every read, so it is not forwarded. Other states (STATE_NONE
		// closed, STATE_CONNECTING, STATE_TIMEOUT given up) are.
		if(state != STATE_CONNECTED)
			service.receiveData(new Integer(state));
		
		this.connectedState = state;
	}
}
