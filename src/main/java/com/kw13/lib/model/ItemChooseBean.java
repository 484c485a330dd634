/*
 * Choice item that adds a name string to IdBean's fields.
 */
package com.kw13.lib.model;

public class ItemChooseBean extends IdBean {
    public String name;
}
