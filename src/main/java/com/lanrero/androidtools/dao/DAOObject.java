/*
 * Contract for entities that carry a long row id.
 */
package com.lanrero.androidtools.dao;

public interface DAOObject {
    void setId(long id);

    long getId();
}
