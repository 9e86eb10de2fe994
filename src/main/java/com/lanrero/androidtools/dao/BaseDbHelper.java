/*
 * Database name, version and id column shared by table helpers.
 */
package com.lanrero.androidtools.dao;

public interface BaseDbHelper {
    String DB_NAME = "sl_recorder_db";
    int DB_VERSION = 1;

    String COLUMN_ID = "_id";
    String getTableName();
}
