/*
 * Minimal pair of an int id and a name.
 */
package com.kw13.lib.model;

public class WheelBaseBean {
    public int id;
    public String name;
}
