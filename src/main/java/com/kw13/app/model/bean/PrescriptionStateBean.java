/*
 * Holds one string per prescription state, as public fields with matching plain getters and
 * setters and no logic of their own. Field names are capitalised state names such as
 * PaymentPending or Draft, and each accessor pair reads or assigns the field of the same name.
 */
package com.kw13.app.model.bean;

/**
 * 处方状态的bean封装
 */

public class PrescriptionStateBean {

    /**
     * 已收处方
     */
    public String Received;

    /**
     * 待审核
     */
    public String PaymentPending;
    public String PaymentConfirmed;
    public String PaymentReceived;

    /**
     * 待配药
     */
    public String InPharmacy;

    /**
     * 配送中
     */
    public String Shipping;
    public String New;
    public String Shipped;

    /**
     * 已取消
     */
    public String Canceled;
    public String Draft;

    public String getReceived() {
        return Received;
    }

    /**
     * Setters accept null and do no checking; getters return whatever was last assigned, null by
     * default.
     */
    public void setReceived(String received) {
        Received = received;
    }

    public String getPaymentPending() {
        return PaymentPending;
    }

    public void setPaymentPending(String paymentPending) {
        PaymentPending = paymentPending;
    }

    public String getPaymentConfirmed() {
        return PaymentConfirmed;
    }

    public void setPaymentConfirmed(String paymentConfirmed) {
        PaymentConfirmed = paymentConfirmed;
    }

    public String getPaymentReceived() {
        return PaymentReceived;
    }

    public void setPaymentReceived(String paymentReceived) {
        PaymentReceived = paymentReceived;
    }

    public String getInPharmacy() {
        return InPharmacy;
    }

    public void setInPharmacy(String inPharmacy) {
        InPharmacy = inPharmacy;
    }

    public String getShipping() {
        return Shipping;
    }

    public void setShipping(String shipping) {
        Shipping = shipping;
    }

    public String getNew() {
        return New;
    }

    /**
     * The parameter is named aNew because new is a Java keyword; it still assigns the New field.
     */
    public void setNew(String aNew) {
        New = aNew;
    }

    public String getShipped() {
        return Shipped;
    }

    public void setShipped(String shipped) {
        Shipped = shipped;
    }

    public String getCanceled() {
        return Canceled;
    }

    public void setCanceled(String canceled) {
        Canceled = canceled;
    }

    public String getDraft() {
        return Draft;
    }

    public void setDraft(String draft) {
        Draft = draft;
    }
}
