/*
 * Wraps a single list of CpmBean items in the field cpms.
 */
package com.kw13.app.model.response;

import com.kw13.app.model.bean.CpmBean;

import java.util.List;

public class GetCpms {

    public List<CpmBean> cpms;
}
