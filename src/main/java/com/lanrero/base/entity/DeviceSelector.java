/*
 * Lets callers get one selected device of type T, or all selected items.
 */
package com.lanrero.base.entity;

import java.util.List;

public interface DeviceSelector<T> {

	public T getSelectedDevice();
	
	public List<T> getAllSelectedItems() ; 
	
}
