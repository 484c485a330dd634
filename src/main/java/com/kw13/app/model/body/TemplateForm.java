/*
 * Groups a prescription template's name, comments, usage text and three item lists. Only
 * usage_taboo starts as an empty list; the other lists stay null until they are assigned.
 */
package com.kw13.app.model.body;

import com.kw13.app.model.bean.CpmBean;
import com.kw13.app.model.bean.HerbsBean;
import com.kw13.app.model.bean.MedicineBean;

import java.util.ArrayList;
import java.util.List;

public class TemplateForm {
    public String name;
    public String comment;
    public String usage_medicine_timing;
    public String usage_others;
    public List<String> usage_taboo = new ArrayList<>();

    public List<HerbsBean> herbs;
    public List<CpmBean> products;
    public List<MedicineBean> medicines;

    public String service_comment;//医嘱备注
}
