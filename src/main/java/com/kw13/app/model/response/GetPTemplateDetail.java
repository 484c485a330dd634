/*
 * Wraps one PTemplateBean in the field pt.
 */
package com.kw13.app.model.response;

import com.kw13.app.model.bean.PTemplateBean;

public class GetPTemplateDetail {

    public PTemplateBean pt;
}
