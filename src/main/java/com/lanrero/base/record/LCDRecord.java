/*
 * LCD part of a record, holding display mode, backlight and contrast values through plain getters
 * and setters with no range checks.
 */
package com.lanrero.base.record;

public class LCDRecord extends PartsRecord {
	
	private int lcdDispMode;
	private int lcdBacklight;
	private int lcdContrast;

	public LCDRecord(Record record) {
		super(record);
	}
	
	public int getLcdDispMode() {
		return lcdDispMode;
	}

	public void setLcdDispMode(int lcdDispMode) {
		this.lcdDispMode = lcdDispMode;
	}
	
	public int getLcdBacklight() {
		return lcdBacklight;
	}

	public void setLcdBacklight(int lcdBacklight) {
		this.lcdBacklight = lcdBacklight;
	}

	public int getLcdContrast() {
		return lcdContrast;
	}

	public void setLcdContrast(int lcdContrast) {
		this.lcdContrast = lcdContrast;
	}

}
