package com.lanrero.base.connecter;

import com.lanrero.base.protocol.Protocol;
import com.lanrero.base.service.Service;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Date;

/**
 * TCP 連線器
 *
 */
public class TCPConnecter extends Thread implements Connecter{
	
	/**
	 * 連線最大等待時間（秒）
	 */
	private static int MAX_WAITING = 5;
	private static int MAX_WAITING_COUNT = 5;
	/**
	 * IP
	 */
	protected String address;
	/**
	 * 連線的位址
	 */
	private InetSocketAddress isa;
	/**
	 * 連線的位址的Port
	 */
	private int port;
	/**
	 * SOCKET
	 */
	private Socket mmSocket;
	/**
	 * 往外輸出串流
	 */
	private OutputStream mmOutStream;
	/**
	 * 往內輸入串流
	 */
	private InputStream mmInStream;
	/**
	 * 上一次接收封包的時間
	 */
	private long lastTime = 0;
	/**
	 * 目前的等待次數
	 */
	private int currentWaitCount = 0;
	/**
	 * 是否取消連線
	 */
	protected volatile boolean isCancle = false;
	/**
	 * 封包緩衝區大小
	 */
	protected int bufferLength = 2048;
	/**
	 * 連線狀態
	 */
	private int connectedState;
	/**
	 * 封包資料通訊協定
	 */
	protected Protocol protocol;
	/**
	 * 狀態
	 */
	private boolean isRunning;
	/**
	 * 送出資料
	 */
	protected byte[] writeData;
	/**
	 * 是否輪詢
	 */
	protected boolean isPolling;
	private int currentReadRecordIndex = 0;
	protected Service service;
	
	public TCPConnecter(Protocol protocol, Service service) {
		this.protocol = protocol;
		this.service = service;
	}
	
	/**
	 * 啟動并連線 TCP Client
	 */
	public synchronized void connect(String address, int port) {
		this.address = address;
		this.port = port; 
		while (!isCancle) {
			setConnectedState(STATE_CONNECTING);
			try { 
				this.isa = new InetSocketAddress(address, port); 
				this.mmSocket = new Socket(); 
				// The connect timeout is 5000 ms. On failure, reconn closes the socket and waits one
				// second and the loop tries again, so this call returns only after a connection
				// succeeds or cancel() is called.
				this.mmSocket.connect(isa, 5000); 
				this.mmOutStream = this.mmSocket.getOutputStream(); 
				this.mmInStream = this.mmSocket.getInputStream(); 
				startPolling();
				return;
			} catch (Exception e) { 
				e.printStackTrace(); 
				reconn(); 
			}
		}
	} 
	
	/**
	 * 循環監聽
	 */
	public void run() { 
		isRunning = true;
		byte[] buffer = new byte[bufferLength]; 
		while(!this.isCancle) {
			if(mmInStream == null) {
				try {
					if(mmSocket != null) {
						mmOutStream = mmSocket.getOutputStream(); 
						mmInStream = mmSocket.getInputStream(); 
					}
				} catch (Exception e) { 
					e.printStackTrace(); 
				}
				// Retries with no pause until the socket's streams can be obtained.
				continue;
			}
			synchronized (mmInStream) {
				try {
					// Checking available() first keeps read from blocking, so the idle timeout
					// below can still be measured.
					if(mmInStream.available() > 0) { 
						// Any incoming data restarts the idle clock.
						lastTime = 0; 
						setConnectedState(STATE_CONNECTED); 
						int readLength = mmInStream.read(buffer); 
						byte[] checkByte = new byte[readLength]; 
						System.arraycopy(buffer, 0, checkByte, 0, readLength); 
						// Records or the next command are handled only when checkData returns
						// true. In mode 0 the records go to the service and polling resumes after
						// 300 ms. In mode 2 the pending write command is sent after 800 ms; with
						// none pending, mode 0 polling resumes.
						boolean isReadOver = protocol.checkData(checkByte);
						if(isReadOver) {
							int currentMode = protocol.getCurrentMode();
							if(currentMode == Protocol.CONNECT_MODE_POLLING) {
								service.receiveData(protocol.getRecords());
								currentReadRecordIndex = 0;
								sleep(300);
								write(protocol.getPollingCommand());
							} else if(currentMode == Protocol.CONNECT_MODE_WRITE) {
								sleep(800);
								Object writeComm = protocol.getWriteCommands();
								if(writeComm == null) {
									protocol.setCurrentMode(Protocol.CONNECT_MODE_POLLING);
									write(protocol.getPollingCommand());
								} else {
									write(writeComm);
									// Clears the pending command so that it is sent only once.
									protocol.setWriteCommands(Protocol.CLEAN_WRITE_COMMANDS, null, false);
								}
							}
						}
					} else {
						// 無資料時計算等待秒數，輪詢模式下逾時則重新連線
						Date now = new Date(); 
						// A lastTime of 0 means the idle period starts now.
						if(lastTime == 0) 
							lastTime = now.getTime();
						long timeDiff = (now.getTime()-lastTime)/1000; 
						// Integer seconds, so with MAX_WAITING 5 a reconnect needs at least 6 s
						// without data. This applies only in mode 0.
						if(timeDiff > MAX_WAITING && protocol.getCurrentMode() == Protocol.CONNECT_MODE_POLLING) {
							setConnectedState(STATE_TIMEOUT); 
							lastTime = 0; 
							reconn(); 
							connect(address, port);
						}
					}
				} catch (Exception e) {
					e.printStackTrace(); 
					// After cancel() an error ends quietly and no reconnect is attempted.
					if(!isCancle) {
						reconn();
						connect(address, port);
					}
				}
			}
		} 
	} 
	
	/** 
	 * 重新連接SOCKET
	 */
	private void reconn() { 
		// Runs on the caller's thread from connect and on this thread from run. Both block for one
		// second here, then connect (or its loop) tries again.
		setConnectedState(STATE_NONE);
		System.out.println("儀器："+address + "連線異常，1秒後重新連線!!");
		closeSocket();
		this.mmSocket = null; 
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	} 
	
	protected void setConnectedState(int state) {
		if (state != (STATE_CONNECTED)) {
			// The same receiveData call also receives the record data, so the service tells the
			// two apart by type.
			service.receiveData(new Integer(state));
		}
		this.connectedState = state;
	}
	
	/** 
     * 寫入資料
     */
    public void write(Object object) { 
    	// Writes are ignored until the output stream exists.
    	if(object == null || mmOutStream == null) return;
        // Only a byte[] goes through protocol.setWriteData. Any other object re-sends the last
        // written data.
        if(object instanceof byte[]) 
            writeData = (byte[])protocol.setWriteData(object);
        try {
			mmOutStream.write(writeData);
		} catch (IOException e) {
			e.printStackTrace();
		} 
    }
    /** 
	 * 取連線狀態
	 * @return
	 */
	public int getConnectedState() {
		return connectedState;
	}
	/** 
     * 輪詢
     */
    public void startPolling() {
    	isPolling = true;
    	write(protocol.getPollingCommand());
    }
    /** 
	 * 取消連線
     */
	public void cancel() {
		// run stops at its next loop check, and so do connect's retries; the socket is closed,
		// which also ends a connect attempt or read in progress.
		isCancle = true;
		closeSocket();
	}

	private void closeSocket() {
		Socket socket = mmSocket;
		try {
			if (socket != null) socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void disconnect() {
		
	}
	public Protocol getProtocol() {
		return protocol;
	}
}
