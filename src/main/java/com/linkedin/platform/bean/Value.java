package com.linkedin.platform.bean;

/**
 * Gson bean for one entry of a profile's "positions" list. Nothing reads a position's fields, so
 * none are mapped; the list only keeps its length.
 */
public class Value {

    public Value() {
    }
}
