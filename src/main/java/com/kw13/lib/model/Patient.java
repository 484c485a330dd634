/*
 * Plain holder for a patient's name, age and sex, all strings.
 */
package com.kw13.lib.model;

public class Patient {
    public String name;
    public String age;
    public String sex;
}
