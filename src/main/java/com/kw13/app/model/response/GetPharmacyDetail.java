/*
 * Holds an id, a name and introduced text, with no behaviour.
 */
package com.kw13.app.model.response;

public class GetPharmacyDetail   {
    public int id;
    public String name;
    public String introduced;

}
