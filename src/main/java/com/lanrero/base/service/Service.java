/*
 * Declares one callback through which an implementing service receives data of any type.
 */
package com.lanrero.base.service;

/**
 * 服务类接口
 */
public abstract interface Service
{
  public abstract void receiveData(Object data);
}
