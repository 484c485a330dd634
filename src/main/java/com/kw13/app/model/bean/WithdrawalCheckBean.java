/*
 * Holds two int flags, each with a plain getter and setter. Both default to 0 until they are set.
 */
package com.kw13.app.model.bean;

public class WithdrawalCheckBean {


    /**
     * need_opend_id : 1
     * need_union_id : 0
     */

    public int need_opend_id;
    public int need_union_id;

    public int getNeed_opend_id() {
        return need_opend_id;
    }

    public int getNeed_union_id() {
        return need_union_id;
    }

    public void setNeed_opend_id(int need_opend_id) {
        this.need_opend_id = need_opend_id;
    }

    public void setNeed_union_id(int need_union_id) {
        this.need_union_id = need_union_id;
    }
}
