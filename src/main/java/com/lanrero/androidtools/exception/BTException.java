/*
 * A checked exception that carries only a detail message, plus a DEVICE_NOT_SELECTED code constant
 * of 0.
 */
package com.lanrero.androidtools.exception;

public class BTException extends Exception {
	private static final long serialVersionUID = 1L;
	public static final int DEVICE_NOT_SELECTED = 0;

	public BTException(String detailMessage) {
		super(detailMessage);
	}
}
