/*
 * Holds a notify_times count together with lists of group summaries and patient entries.
 */
package com.kw13.app.model.response;

import java.util.List;

public class GetDynamicsLimitInfo {


    public int notify_times;

    public List<GroupsBean> groups;
    public List<PatientsBean> patients;

    public static class GroupsBean {
        public int count;
        public String group_name;
        public int group_id;
    }

    public static class PatientsBean {
        public int id;
        /**
         * age and dp_deleted_at are typed Object, so callers must check the runtime type before
         * casting.
         */
        public Object age;
        public String name;
        public String sex;
        public Object dp_deleted_at;
        public String avatar;
        public String p_is_subscribe;
    }
}
