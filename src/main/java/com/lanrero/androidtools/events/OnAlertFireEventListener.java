/*
 * A single no-argument callback for listeners of an alert event.
 */
package com.lanrero.androidtools.events;

public interface OnAlertFireEventListener {
	public void onAlertFireEvent();
}
