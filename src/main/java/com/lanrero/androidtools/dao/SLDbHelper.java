package com.lanrero.androidtools.dao;

public interface SLDbHelper {

    /**
     * Separate from SQLManger.DB_VERSION, which opens the shared database at version 8.
     */
    int DB_VERSION = 9;
}
