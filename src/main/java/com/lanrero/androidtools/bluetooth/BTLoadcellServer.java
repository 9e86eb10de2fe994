/*
 * Bluetooth service that adds a frame checksum test to the base connection and polling logic.
 */
package com.lanrero.androidtools.bluetooth;

import android.content.Context;
import android.os.Handler;

public class BTLoadcellServer extends BaseBTService {

	public BTLoadcellServer(Context context, Handler handler) {
		super(context, handler);

	}

	/**
	 * The last byte is the expected sum of all earlier signed bytes, compared by their low two hex
	 * digits; for example {0x10, 0x20, 0x30} sums to 0x30, which matches.
	 */
	private boolean checkSum(byte[] data) {
		int expectedSum = data[data.length - 1];
		int countSum = 0;
		for (int i = 0; i <= data.length - 2; i++) {
			countSum = countSum + data[i];
		}
		String cs = Integer.toHexString(countSum);
		String cs2 = Integer.toHexString(expectedSum);
		return this.lastTwoHexDigits(cs).equals(this.lastTwoHexDigits(cs2));
	}

	private String lastTwoHexDigits(String value) {
		String rtn = value;
		if (value.length() == 1) {
			rtn = "0" + value;
		} else {
			if (value.length() > 2) {
				rtn = value.substring(value.length() - 2, value.length());
			}
		}
		return rtn;
	}

}
