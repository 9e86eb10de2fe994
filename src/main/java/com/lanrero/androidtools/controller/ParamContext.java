/*
 * Hosts implement this to receive setting values keyed by property id.
 */
package com.lanrero.androidtools.controller;

/**
 * 写入设定值的接口
 *
 */
public interface ParamContext {
	public void setParam(int id, Object param);
}
