/*
 * Holds a list of PatientBean items and PatientGroup entries, with paging numbers both at the top
 * level and inside a nested Page. It implements Serializable for Java serialization.
 */
package com.kw13.app.model.response;

import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.bean.PatientGroup;

import java.io.Serializable;
import java.util.List;

public class GetPatientList implements Serializable{
    public List<PatientBean> list;
    public List<PatientGroup> groups;
    public Page page;
    public int currentPage;
    public int total;
    public int lastPage;

    /**
     * Page is an inner (non-static) class, so serializing it also writes the enclosing
     * GetPatientList it refers to.
     */
    public class Page implements Serializable{
        public int total;
        public int lastPage;
        public int currentPage;
    }

}
