package com.kw13.lib.model;

/**
 * The id of a record the server created.
 */
public class IdBean {
    public int id;
}
