/*
 * Groups four lists of picture strings, one list per document kind; a list that is never set stays
 * null.
 */
package com.kw13.app.model.request;

import java.util.ArrayList;

public class CommitDoctorCertBean {
    public ArrayList<String> doctor_qualification_pic;
    public ArrayList<String> doctor_practicing_pic;
    public ArrayList<String> professional_qualification_pic;
    public ArrayList<String> id_card_pic;


}
