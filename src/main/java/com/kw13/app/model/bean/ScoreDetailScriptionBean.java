/*
 * Wraps one notifies record holding a prescription's full detail: ids, prices, patient, shipping,
 * payment and creator fields, plus lists of CpmBean, HerbsBean and MedicineBean entries. The class
 * holds data only.
 */
package com.kw13.app.model.bean;

import java.util.List;

/**
 * 处方类型积分相关实例
 */

public class ScoreDetailScriptionBean {

    public NotifiesBean notifies;

    public static class NotifiesBean {

        /**
         * Identifiers mix types: id, manufacture_id, pharmacy_id, doctor_id and creator_id are
         * int, while patient_id, site_id, parent_id and others are String, so comparing ids across
         * fields needs a conversion.
         */
        public int id;
        public String type;
        public String state;
        public int manufacture_id;
        public int pharmacy_id;
        /**
         * Every price field here is a String, so any arithmetic needs parsing first.
         */
        public String total_price;
        public String comment;
        public String patient_id;
        public String patient_address_id;
        public int dose;
        public int doctor_id;
        public String site_id;
        public String ship_price;
        public String manufacture_price;
        public String creator_name;
        public String creator_type;
        public String source;
        public String herb_discount;
        public String price;
        public String medicine_price;
        public String herb_price;
        public String create_date;
        public String created_at;
        public String updated_at;
        public String deleted_at;
        public String wechat_transaction_id;
        public String express_key;
        public String delivery_number;
        public String pay_method;
        public String usage;
        public String patient_phone;
        public String ship_info_image;
        public String patient_name;
        public int creator_id;
        public String patient_name_pinyin;
        public String patient_sex;
        public String parent_id;
        public String patient_address;
        public String km_order_id;
        public String is_self;
        public String operator_id;
        public String cancel_reason;
        public String coupon_id;
        public String coupon_price;
        public String diagnose_price;
        public String diagnoses;
        public String h_id;
        public String actual_ship_price;
        public String product_price;
        public String doctor_name;
        public String operator_name;
        public String manufacture_name;
        public String electronic_pic;
        public int patient_age;
        public String service_comment;
        public String pay_from_another;
        public String is_notify;
        public String credit;
        public String credit_rule_id;
        /**
         * No import names these element types, so they resolve within this package; the lists stay
         * null unless assigned.
         */
        public List<CpmBean> cpms;
        public List<HerbsBean> herbs;
        public List<MedicineBean> medicines;

    }
}
