package com.lanrero.base.connecter;

import com.lanrero.base.protocol.Protocol;

/**
 * TCPConnecter passes every STATE_* code except STATE_CONNECTED on to its Service. It never sets
 * STATE_LISTEN.
 */
public interface Connecter {
	/** 
     * 初始狀態
     */
    public static final int STATE_NONE = 0;
    /** 
     * 監聽模式
     */
	public static final int STATE_LISTEN = 1; 
	/** 
     * 正在連接
     */
	public static final int STATE_CONNECTING = 2; 
	/** 
     * 已經連接
     */
	public static final int STATE_CONNECTED = 3; 
	/** 
     * 連線逾時
     */
	public static final int STATE_TIMEOUT = 4; 
	/**
	 * 取連接通訊協定內容
	 * @return
	 */
	public Protocol getProtocol();
	/**
	 * 連線
	 * @param address
	 * @param port
	 */
	public void connect(String address, int port);
	/**
	 * 開始輪詢
	 */
	public void startPolling();
	/**
	 * 寫入資料
	 * @param object
	 */
	public void write(Object object) ;
	/**
	 * 取連線狀態
	 * @return
	 */
	public int getConnectedState();
	/**
	 * 取消連線
	 */
	public void cancel();
	/**
	 * 中斷連線
	 */
	public void disconnect();
}
