/*
 * Contract for setter views that can report whether their entered values are valid.
 */
package com.callenor.android.ui;

public interface VerifiableSetter {
	boolean verifyValues();
}
