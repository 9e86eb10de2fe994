/*
 * Enumerates product kinds, each with a fixed numeric id returned by getId.
 */
package com.lanrero.base.entity;

public enum ProductType {
    TILTVIEW(0),
    PALERT(1),
    VWHUB(2);

    private int id;

    ProductType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
