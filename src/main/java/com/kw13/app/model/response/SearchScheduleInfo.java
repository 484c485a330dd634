/*
 * Flat row of id, name, sex, age, avatar, a double price and an appointment count.
 */
package com.kw13.app.model.response;

public class SearchScheduleInfo {
    public String id;
    public String name;
    public String sex;
    public int age;
    public String avatar;
    public double price;
    public int appointment_times;
}
