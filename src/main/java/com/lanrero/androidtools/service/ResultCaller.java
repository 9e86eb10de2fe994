/*
 * A callback set for an operation's result, for its close, and for its failure.
 */
package com.lanrero.androidtools.service;

public interface ResultCaller {
	public void handleResult(Object data);

	public void handleClose();

	public void handleFailed();
}
