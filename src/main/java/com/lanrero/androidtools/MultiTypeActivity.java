/*
 * Declares a single method for an activity to report a type string.
 */
package com.lanrero.androidtools;

public interface MultiTypeActivity {
    String getActivityType();
}
