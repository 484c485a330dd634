/*
 * Response holding the list of prescription templates, one PTemplateBean per template.
 */
package com.kw13.app.model.response;

import com.kw13.app.model.bean.PTemplateBean;

import java.util.List;

public class GetPtList {

    public List<PTemplateBean> prescriptionTemplates;


}
