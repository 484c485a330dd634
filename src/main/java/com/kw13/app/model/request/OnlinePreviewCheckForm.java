/*
 * Repeats the fields of OnlineCaluatePriceForm and adds a price string, a name, a double
 * manufacture_price and a string serv_price_max.
 */
package com.kw13.app.model.request;

public class OnlinePreviewCheckForm {
    public String medicines;
    public int dose;
    public String cpms;
    public String herbs;
    public int pharmacy_id;
    public int manufacture_id;
    public String price;
    public String prescription_type;
    public String markup_factor;
    public String name;
    public double manufacture_price;
    public String serv_price_max;


}
