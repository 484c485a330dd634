/*
 * Response for one patient address: recipient name and phone, street address, and province, city
 * and zone names with their numeric ids.
 */
package com.kw13.app.model.response;

public class PatientAdress {
    public String address;
    public String city;
    public int city_id;
    public int id;
    public String name;
    public String phone;
    public String province;
    public int province_id;
    public String zone;
    public int zone_id;
}
