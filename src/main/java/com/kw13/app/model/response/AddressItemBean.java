/*
 * One saved address: contact name and phone, street text, and the region given both as ids and as
 * display names.
 */
package com.kw13.app.model.response;

import java.io.Serializable;

public class AddressItemBean implements Serializable {
    public int id;
    public String name;
    public String address;
    public String phone;
    public int province_id;
    public int city_id;
    public int zone_id;
    public String province;
    public String city;
    public String zone;
}
