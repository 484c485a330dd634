/*
 * Holds a PageBean of paging numbers and a list of PatientBean, with plain getters and setters.
 */
package com.kw13.app.model.response;

import com.kw13.app.model.bean.PatientBean;

import java.util.List;

public class GetPatients {

    public PageBean page;
    public List<PatientBean> patients;

    public PageBean getPage() {
        return page;
    }

    public List<PatientBean> getPatients() {
        return patients;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public void setPatients(List<PatientBean> patients) {
        this.patients = patients;
    }

    public static class PageBean {
        public int total;
        public int currentPage;
        public int lastPage;
        /**
         * Both URLs are typed Object, so their runtime type is whatever value was stored; check it
         * before casting.
         */
        public Object previousPageUrl;
        public Object nextPageUrl;
    }
}
