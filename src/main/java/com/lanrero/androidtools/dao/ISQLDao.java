/*
 * Contract for objects that create their own table.
 */
package com.lanrero.androidtools.dao;

public interface ISQLDao {
    void createTable();
}
