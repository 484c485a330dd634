/*
 * Plain field holder for medicines, dose, pharmacy and manufacture ids, prescription type and a
 * string markup factor.
 */
package com.kw13.app.model.request;

public class OnlineCaluatePriceForm {
    public String medicines;
    public int dose;
    public String cpms;
    public String herbs;

    public int pharmacy_id;
    public int manufacture_id;
    public String prescription_type;
    public String markup_factor;
}
