/*
 * Pairs a key and its description with a selected flag that starts as false.
 */
package com.kw13.app.model.response;

public class GetAutoCloseTime {

    public String key;
    public String desc;
    public boolean selected;
}
