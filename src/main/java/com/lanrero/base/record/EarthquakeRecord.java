package com.lanrero.base.record;

/** 計算地震的obj */
public class EarthquakeRecord {

	/** 震度 */
	private float z;
	/** 加速度 */
	private float x;
	/** 速度 */
	private float y;
	/** 位移 */
	private float d;
	/** PD */
	private float pd;
	
	public EarthquakeRecord() {
	}
	
	/** 設定z,x,y,d,pd <br> 震度, 加速度, 速度, 位移, 預估震度 */
	public EarthquakeRecord(float z, float x, float y, float dis, float pd) {
		this.z = z;
		this.x = x;
		this.y = y;
		d = dis;
		this.pd = pd;
	}
	
	/**
	 * Sets all five values in the same order as the constructor: z, x, y, distance, pd.
	 */
	public void setXYZD(float z, float x, float y, float dis, float pd) {
		this.z = z;
		this.x = x;
		this.y = y;
		d = dis;
		this.pd = pd;
	}
	
	/** get z震度 */
	public float getZ() {
		return z;
	}
	
	/** set z震度 */
	public void setZ(int z) {
		// This setter takes an int, so only whole values can be stored through it; setXYZD accepts
		// fractions.
		this.z = z;
	}
	
	/** get x加速度 */
	public float getX() {
		return x;
	}
	
	/** set x加速度 */
	public void setX(int x) {
		this.x = x;
	}
	
	/** get y速度 */
	public float getY() {
		return y;
	}
	
	/** set y速度 */
	public void setY(int y) {
		this.y =y;
	}
	
	/** get d位移 */
	public float getD() {
		return d;
	}
	
	/** set d位移 */
	public void setD(int d) {
		this.d = d;
	}
	
	/** get pd預估震度 */
	public float getPd() {
		// pd can only be set through the constructor or setXYZD.
		return pd;
	}

	
}
