/*
 * Receives an array of new values pushed into a component from outside.
 */
package com.callenor.android.ui;

public interface AutoUpdater {
	public void autoUpdate(Object[] valueObjs);
}
