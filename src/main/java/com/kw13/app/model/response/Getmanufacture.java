/*
 * Response listing manufactures, each described by a SlicesMethodBean.
 */
package com.kw13.app.model.response;

import com.kw13.app.model.bean.SlicesMethodBean;

import java.util.ArrayList;

public class Getmanufacture {


    public ArrayList<SlicesMethodBean> manufactures;
}
