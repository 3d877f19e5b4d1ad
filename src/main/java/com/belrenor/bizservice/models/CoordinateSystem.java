/*
 * Names three coordinate systems, each carrying a fixed integer code from 1 to 3.
 */
package com.belrenor.bizservice.models;

public enum CoordinateSystem {
    GPS(1),
    GCJ(2),
    BD(3);

    public int value;

    private CoordinateSystem(int value){
        this.value = value;
    }
}
