/*
 * The list is neither deduplicated nor filtered here, so per its sample, entries may repeat or be
 * blank.
 */
package com.kw13.app.model.response;

import java.util.ArrayList;

public class SaveDoctorSkill {

    /**
     * skill_data : ["骨髓增生异常综合征","骨髓增生异常综合征","骨髓增生异常综合征","骨髓增生异常综合征","","","","","","","","","骨髓增生异常综合征","骨髓增生异常综合征","骨髓增生异常综合征","骨髓增生异常综合征","骨髓增生异常综合征","骨髓增生异常综合征"]
     */

    public ArrayList<String> skill_data;
}
