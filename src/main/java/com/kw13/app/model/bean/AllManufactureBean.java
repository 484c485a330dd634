package com.kw13.app.model.bean;

import java.util.List;

/**
 * The filters of the prescription list: the manufactures and the states a doctor can pick.
 */
public class AllManufactureBean {
    private List<ManufactureBean> manufactures;
    private List<States> states;

    public List<ManufactureBean> getManufactures() {
        return manufactures;
    }

    public List<States> getStates() {
        return states;
    }

    public static class ManufactureBean {
        private int id;
        private String name;
        private boolean isCheck;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }

    public static class States {
        public String key;
        public String name;
        public boolean isCheck;
    }
}
