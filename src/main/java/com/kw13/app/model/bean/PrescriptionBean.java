/*
 * Holds one prescription record as public fields that Gson maps from JSON keys, with nested
 * Options, ShippingInfo and Inquiry types, and passes it between Android components through
 * Parcel. The Parcel constructor and writeToParcel share one fixed field order. init reads the
 * class-wide national_rate from the options JSON string and seeds herb values from their weights;
 * the Parcel constructor calls it last. getInquiryData parses the inquiry JSON string on demand.
 * patientInfoAvailable gates toPatientBean, which copies the patient fields plus
 * video-prescription ids into a PatientBean. Because national_rate is static, the instance that
 * most recently ran init sets it for every instance.
 */
package com.kw13.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.google.gson.annotations.SerializedName;
import com.kw13.app.model.response.SecreteInquiryForm;
import com.kw13.lib.utils.StringConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrescriptionBean implements Parcelable, Serializable {
    /**
     * This field is not written to the Parcel. An unparcelled copy gets the initializer value
     * true, whatever the sender held.
     */
    public boolean showDetail = true;
    /**
     * Static, so one value is shared by all instances. init resets it to 0 and then reads it from
     * its own options string, so the last instance to run init decides it. It is not parceled; the
     * Parcel constructor recomputes it through init.
     */
    public static float national_rate; //药库国标率
    public int id;
    public String doctor_id;
    public String patient_id;
    public String dose;
    public String daily_dose;
    public String dose_times;
    public String daily_times;
    public String everytimes_usage;
    public String estimate_day;
    public String interval_day;
    public String per_dose_pack;
    public String weight;
    public String usage_unit; //用量单位
    public String price;
    public String manufacture_price;
    public String total_price;
    public String state;
    public String created_at;
    public String created_time;
    public String updated_at;
    public String deleted_at;
    public String h_id;
    public String herb_price;
    public String ship_price;
    public String herb_discount;
    public String manufacture_id;
    public String markup_factor;
    public String is_secret;
    public String isSecret;
    public String clinic_name;
    public String patient_name;
    public String patient_phone;
    public String patient_age;
    public String age_month;
    public String patient_sex;
    public String patient_address;
    public String patient_address_id;
    public String patient_lastPid;
    public String create_date;
    public String comment;
    public String usage;
    public String usage_medicine_timing;
    public List<String> usage_taboo;
    public String usage_others;
    public String usage_decoction;
    public String service_comment;
    public String doctor_remark;
    public String delivery_number;
    public String express_url;
    /**
     * Gson fills this field from the JSON key pharmacy_id. The Java name can change freely, but
     * changing the annotation changes which key is parsed.
     */
    @SerializedName("pharmacy_id")
    public String herbs_pharmacy_id;
    /**
     * Gson fills this field from the JSON key medicine_pharmacy_id, by the same rename rule as the
     * field above.
     */
    @SerializedName("medicine_pharmacy_id")
    public String cpd_pharmacy_id;
    public String doctor_name;
    public String wechat_transaction_id;
    public String pay_method;
    public String express_key;
    public String actual_ship_price;
    public String operator_id;
    public String operator_name;
    public String product_price;
    public String coupon_id;
    public String coupon_price;
    public String source;
    public String creator_id;
    public String creator_type;
    public String creator_name;
    public String ship_info_image;
    public String km_order_id;
    public String site_id;
    public String diagnoses;
    public String symptom;
    public String medicine_price;
    public String cancel_reason;
    public String parent_id;
    public String order_state;
    public String manufacture_name;
    public String express_name;
    public String reviewer;
    public String herb_pharmacy;
    public String herb_pharmacy_logo;
    public String cpm_pharmacy;
    public String medicine_pharmacy;
    public String prescription_type;
    public String herb_usage;
    public List<StateListBean> state_list;
    public List<HerbsBean> herbs;
    public List<CpmBean> cpms;
    public List<CpmBean> products;
    public List<MedicineBean> medicines;
    public List<SubsidiaryMaterials> subsidiaryMaterials;
    public List<String> images;
    public ElectronicPicBean electronic_pic;
    public String remind_days;
    public String prescription_name; //处方备注名
    public String share_prescription_qrcode; //处方分享
    public String is_shared_template; //是否共享处方
    public String shared_template_id; //共享处方模板id
    public boolean manufacture_expired; //制剂过期
    public boolean had_manu_act;
    /**
     * Neither parceled nor derived from the options string in this class, so it does not survive a
     * Parcel round trip. The string field options is what init parses.
     */
    public Options optionsObj;
    public String powder_mesh_num;
    public String effect;
    public String effect_function;
    public String effect_adverse_reaction;
    public String effect_forbidden;
    public String sales_num;//已售数量
    public String orderStatus;//订单支付状态
    public String shipping_address;
    public String is_secret_pr;
    public ShippingInfo shipping_info; //邮寄信息
    /**
     * Raw JSON object text. Of its keys, only national_rate is read here, by init.
     */
    public String options;
    public String uuid;
    /**
     * Raw JSON text of an Inquiry. getInquiryData parses it afresh on every call and keeps no
     * cached copy.
     */
    public String inquiry; //问询单
    public String is_merge;
    public String is_merge_payment;
    /**
     * Nested beans of this same type. They are parceled recursively through CREATOR, and each
     * child's Parcel constructor runs init, which also writes the static national_rate.
     */
    public List<PrescriptionBean> merge_childs;
    public String is_publish_home;
    public VideoPrescription vd_pr_data; //视频处方信息
    /**
     * Initialized to -1. Gson builds beans through the no-arg constructor, so a JSON object
     * without this key keeps -1; medicalRecordId below works the same way.
     */
    public int medicalId = -1; //票据id
    public int medicalRecordId = -1; // 病历id
    public String packing_specification; //包装规格
    public String pr_type; //处方单
    public String diagnose_price; //诊疗费
    public String is_expedite; //是否加急
    public String is_save_tpl; //是否保存模板 1：保存
    public String tpl_name; //模板名
    public List<SecreteInquiryForm> simple_consultations; //简易问诊单
    public boolean is_show_dose; //是否显示每次
    public boolean is_show_weight; //是否显示用量
    public String phoneInEt;
    public String tag; //标签
    public String origin_id; //跟源处方
    public boolean is_own; //是否是跟源处方
    public boolean isMarkupFactorDefault; //药房是否改过加价率
    public boolean can_again;
    public String is_personal; //自然门诊开的处方
    public String again_pr_type;
    public String delivery_url; //处方是否有物流URL
    public String is_show_delivery; //是否在订单信息页显示物流信息
    /**
     * The Parcel constructor reads this into a fresh ArrayList. After a round trip it is therefore
     * a list object even when the sender held null; ocrIds is handled the same way.
     */
    public List<Integer> actionIds;
    public List<Integer> ocrIds;

    /**
     * Returns a new Inquiry parsed from inquiry, or null when CheckUtils does not report the
     * string as available or when parsing throws. Any exception is swallowed, so callers must
     * null-check and cannot tell a malformed payload from an absent one.
     */
    public Inquiry getInquiryData() {
        try {
            if (CheckUtils.isAvailable(inquiry)) {
                // Each call builds a separate object, so changes to the returned Inquiry are not
                // written back into the inquiry string.
                return GsonUtils.getGson().fromJson(inquiry, Inquiry.class);
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Recomputes derived state from fields that are already populated and returns this so the call
     * can be chained. A bean freshly built by Gson has none of this work done until init is
     * called. The Parcel constructor calls it after reading every field.
     */
    public PrescriptionBean init() {
        // Resetting first means an instance whose options has no national_rate key leaves the rate
        // at 0 rather than at a previous instance's value.
        national_rate = 0;
        if (CheckUtils.isAvailable(options)) {
            // Gson parses the object into a HashMap, where JSON numbers become Double. For
            // example, {"national_rate":1.5} gives Double 1.5, its toString gives "1.5", and 1.5f
            // is stored. Nothing here catches exceptions, so malformed options JSON throws out of
            // init and out of the Parcel constructor.
            Object national_rate_obj = GsonUtils.getGson().fromJson(options, HashMap.class).get("national_rate");
            if (national_rate_obj != null) {
                PrescriptionBean.national_rate = SafeValueUtils.toFloat(national_rate_obj.toString());
            }
        }

        // Each herb whose origin weight is null gets its value seeded from its weight string; for
        // example, weight "10" becomes 10.0f. Herbs that already carry an origin weight are left
        // unchanged, so repeated init calls do not overwrite them.
        if (CheckUtils.isAvailable(herbs)) {
            for (HerbsBean herb : herbs) {
                if (herb.getOrigin_weight() == null) {
                    herb.setValue(SafeValueUtils.toFloat(herb.getWeight()));
                }
            }
        }
        // Returning the same instance lets a caller write, for example,
        // bean.init().toPatientBean().
        return this;
    }

    /**
     * 是否是防治处方
     */
    public boolean isProphylacticPrescription() {
        // Both conditions must hold: tag equals "EpidemicPrevention" exactly, case-sensitively,
        // and origin_id is available. equals is called on the literal, so a null tag yields false
        // instead of throwing.
        return "EpidemicPrevention".equals(tag) && CheckUtils.isAvailable(origin_id);
    }

    /**
     * 是否是wechat来源
     */
    public boolean isWechatSource() {
        // An exact, case-sensitive match on either literal. equals is called on the literal, so a
        // null source gives false.
        return "Wechat".equals(source) || "PersonalWechat".equals(source);
    }

    /**
     * 患者字段是否可用
     */
    public boolean patientInfoAvailable() {
        // True when any one patient field carries data; the OR chain stops at the first hit. Ages
        // count only when they convert above zero, so patient_age "0" counts as absent. age_month
        // is tested twice: first after StringConverter.formatToAge converts it, then as a raw
        // number.
        return CheckUtils.isAvailable(patient_name)
                || CheckUtils.isAvailable(patient_phone)
                || CheckUtils.isAvailable(patient_sex)
                || CheckUtils.isAvailable(patient_address)
                || SafeValueUtils.toInt(patient_age) > 0
                || (SafeValueUtils.toInt(StringConverter.formatToAge(age_month, false)) > 0)
                //保留月龄字段时使用
                || (SafeValueUtils.toInt(age_month) > 0);
    }

    /**
     * 解析病人信息
     */
    public PatientBean toPatientBean() {
        // With no patient data at all, the method returns null rather than an empty PatientBean,
        // so callers must handle null.
        if (patientInfoAvailable()) {
            PatientBean patientBean = new PatientBean();
            patientBean.id = patient_id;
            patientBean.phone = patient_phone;
            patientBean.name = patient_name;
            patientBean.age = patient_age;
            patientBean.age_month = age_month;
            patientBean.sex = patient_sex;
            patientBean.address = patient_address;
            // The bean's patient_lastPid becomes the PatientBean's last_prescription_id.
            patientBean.last_prescription_id = patient_lastPid;

            // The video-prescription ids are copied only when vd_pr_data is present. Otherwise
            // those four PatientBean fields keep their own defaults.
            if (vd_pr_data != null) {
                patientBean.patientId = vd_pr_data.getPatient_id();
                // Concatenating with "" turns the id into text; for example, 12 becomes "12".
                patientBean.videoId = vd_pr_data.getVideo_id() + "";
                patientBean.familyId = vd_pr_data.getFamily_id();
                patientBean.unionId = vd_pr_data.getUnion_id();
            }
            return patientBean;
        }
        return null;
    }

    @Override
    public String toString() {
        // A debug string covering many fields but not all; for example, tag, origin_id and
        // medicalId are not listed. It suits logs, not comparing or storing beans.
        return "PrescriptionBean{" +
                "id=" + id +
                ", doctor_id='" + doctor_id + '\'' +
                ", patient_id='" + patient_id + '\'' +
                ", dose='" + dose + '\'' +
                ", daily_dose='" + daily_dose + '\'' +
                ", dose_times='" + dose_times + '\'' +
                ", price='" + price + '\'' +
                ", manufacture_price='" + manufacture_price + '\'' +
                ", total_price='" + total_price + '\'' +
                ", state='" + state + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", deleted_at='" + deleted_at + '\'' +
                ", h_id='" + h_id + '\'' +
                ", herb_price='" + herb_price + '\'' +
                ", ship_price='" + ship_price + '\'' +
                ", herb_discount='" + herb_discount + '\'' +
                ", manufacture_id='" + manufacture_id + '\'' +
                ", markup_factor='" + markup_factor + '\'' +
                ", is_secret='" + is_secret + '\'' +
                ", isSecret='" + isSecret + '\'' +
                ", clinic_name='" + clinic_name + '\'' +
                ", patient_name='" + patient_name + '\'' +
                ", patient_phone='" + patient_phone + '\'' +
                ", patient_age='" + patient_age + '\'' +
                ", age_month='" + age_month + '\'' +
                ", patient_sex='" + patient_sex + '\'' +
                ", patient_address='" + patient_address + '\'' +
                ", patient_address_id='" + patient_address_id + '\'' +
                ", patient_lastPid='" + patient_lastPid + '\'' +
                ", create_date='" + create_date + '\'' +
                ", comment='" + comment + '\'' +
                ", usage='" + usage + '\'' +
                ", usage_medicine_timing='" + usage_medicine_timing + '\'' +
                ", usage_taboo='" + usage_taboo + '\'' +
                ", usage_others='" + usage_others + '\'' +
                ", usage_decoction='" + usage_decoction + '\'' +
                ", delivery_number='" + delivery_number + '\'' +
                ", express_url='" + express_url + '\'' +
                ", herbs_pharmacy_id='" + herbs_pharmacy_id + '\'' +
                ", cpd_pharmacy_id='" + cpd_pharmacy_id + '\'' +
                ", doctor_name='" + doctor_name + '\'' +
                ", wechat_transaction_id='" + wechat_transaction_id + '\'' +
                ", pay_method='" + pay_method + '\'' +
                ", express_key='" + express_key + '\'' +
                ", actual_ship_price='" + actual_ship_price + '\'' +
                ", operator_id='" + operator_id + '\'' +
                ", operator_name='" + operator_name + '\'' +
                ", service_comment='" + service_comment + '\'' +
                ", doctor_remark='" + doctor_remark + '\'' +
                ", product_price='" + product_price + '\'' +
                ", coupon_id='" + coupon_id + '\'' +
                ", coupon_price='" + coupon_price + '\'' +
                ", source='" + source + '\'' +
                ", creator_id='" + creator_id + '\'' +
                ", creator_type='" + creator_type + '\'' +
                ", creator_name='" + creator_name + '\'' +
                ", ship_info_image='" + ship_info_image + '\'' +
                ", km_order_id='" + km_order_id + '\'' +
                ", site_id='" + site_id + '\'' +
                ", diagnoses='" + diagnoses + '\'' +
                ", symptom='" + symptom + '\'' +
                ", medicine_price='" + medicine_price + '\'' +
                ", cancel_reason='" + cancel_reason + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", order_state='" + order_state + '\'' +
                ", manufacture_name='" + manufacture_name + '\'' +
                ", express_name='" + express_name + '\'' +
                ", reviewer='" + reviewer + '\'' +
                ", herb_pharmacy='" + herb_pharmacy + '\'' +
                ", cpm_pharmacy='" + cpm_pharmacy + '\'' +
                ", medicine_pharmacy='" + medicine_pharmacy + '\'' +
                ", prescription_type='" + prescription_type + '\'' +
                ", herb_usage='" + herb_usage + '\'' +
                ", state_list=" + state_list +
                ", herbs=" + herbs +
                ", cpms=" + cpms +
                ", medicines=" + medicines +
                ", images=" + images +
                ", electronic_pic=" + electronic_pic +
                ", remind_days='" + remind_days + '\'' +
                ", is_merge='" + is_merge + '\'' +
                ", is_merge_payment='" + is_merge_payment + '\'' +
                ", uuid='" + uuid + '\'' +
                ", options='" + options + '\'' +
                ", subsidiaryMaterials='" + subsidiaryMaterials + '\'' +
                '}';
    }

    /**
     * Its Parcel layout is three booleans as bytes, then five strings. The Parcel constructor and
     * writeToParcel must keep exactly that sequence.
     */
    public static class Options implements Parcelable {
        public boolean credit_notify;
        public boolean daijian_discount_50;
        public boolean send_pr_on_secret; //审方后系统将处方单发送给患者
        public String is_expedite; //是否加急
        public String is_save_tpl; //是否保存为模板
        public String tpl_name; //模板名
        public String keep_secret; //是否保存保密处方
        public String choice_patient; //是否选择，创建病人

        public Options() {

        }

        public Options(Parcel in) {
            // The bytes are read as daijian_discount_50, credit_notify, send_pr_on_secret, which
            // is not the declaration order. writeToParcel writes the same order, and any edit must
            // keep both in step.
            daijian_discount_50 = in.readByte() != 0;
            credit_notify = in.readByte() != 0;
            send_pr_on_secret = in.readByte() != 0;
            is_expedite = in.readString();
            is_save_tpl = in.readString();
            tpl_name = in.readString();
            keep_secret = in.readString();
            choice_patient = in.readString();
        }

        /**
         * Android rebuilds Options from a Parcel through this static field. newArray only sizes an
         * array, with every slot null.
         */
        public static final Creator<Options> CREATOR = new Creator<Options>() {
            @Override
            public Options createFromParcel(Parcel in) {
                return new Options(in);
            }

            @Override
            public Options[] newArray(int size) {
                return new Options[size];
            }
        };

        /**
         * Bean-style accessors over the public fields. choice_patient has no accessor pair but is
         * still parceled.
         */
        public boolean isCredit_notify() {
            return credit_notify;
        }

        public void setCredit_notify(boolean credit_notify) {
            this.credit_notify = credit_notify;
        }

        public boolean isDaijian_discount_50() {
            return daijian_discount_50;
        }

        public void setDaijian_discount_50(boolean daijian_discount_50) {
            this.daijian_discount_50 = daijian_discount_50;
        }

        public boolean isSend_pr_on_secret() {
            return send_pr_on_secret;
        }

        public void setSend_pr_on_secret(boolean send_pr_on_secret) {
            this.send_pr_on_secret = send_pr_on_secret;
        }

        public String getIs_expedite() {
            return is_expedite;
        }

        public void setIs_expedite(String is_expedite) {
            this.is_expedite = is_expedite;
        }

        public String getIs_save_tpl() {
            return is_save_tpl;
        }

        public void setIs_save_tpl(String is_save_tpl) {
            this.is_save_tpl = is_save_tpl;
        }

        public String getTpl_name() {
            return tpl_name;
        }

        public void setTpl_name(String tpl_name) {
            this.tpl_name = tpl_name;
        }

        public String getKeep_secret() {
            return keep_secret;
        }

        public void setKeep_secret(String keep_secret) {
            this.keep_secret = keep_secret;
        }

        /**
         * Returning 0 declares that no file descriptors are among the parceled contents.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean goes out as one byte, 1 or 0, and is read back with != 0.
            dest.writeByte((byte) (daijian_discount_50 ? 1 : 0));
            dest.writeByte((byte) (credit_notify ? 1 : 0));
            dest.writeByte((byte) (send_pr_on_secret ? 1 : 0));
            dest.writeString(this.is_expedite);
            dest.writeString(this.is_save_tpl);
            dest.writeString(this.tpl_name);
            dest.writeString(this.keep_secret);
            dest.writeString(this.choice_patient);
        }
    }

    /**
     * Field initializers run in this constructor, such as showDetail true and medicalId -1. Gson
     * also creates instances through it, so those defaults apply to keys missing from the JSON.
     */
    public PrescriptionBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel is positional: adding,
     * removing or reordering a field in one method without the other shifts every later read and
     * corrupts the bean or throws.
     */
    public PrescriptionBean(Parcel in) {
        id = in.readInt();
        doctor_id = in.readString();
        patient_id = in.readString();
        dose = in.readString();
        daily_dose = in.readString();
        dose_times = in.readString();
        daily_times = in.readString();
        everytimes_usage = in.readString();
        estimate_day = in.readString();
        interval_day = in.readString();
        per_dose_pack = in.readString();
        weight = in.readString();
        usage_unit = in.readString();
        price = in.readString();
        manufacture_price = in.readString();
        total_price = in.readString();
        state = in.readString();
        created_at = in.readString();
        created_time = in.readString();
        updated_at = in.readString();
        deleted_at = in.readString();
        h_id = in.readString();
        herb_price = in.readString();
        ship_price = in.readString();
        herb_discount = in.readString();
        manufacture_id = in.readString();
        markup_factor = in.readString();
        is_secret = in.readString();
        isSecret = in.readString();
        clinic_name = in.readString();
        patient_name = in.readString();
        patient_phone = in.readString();
        patient_age = in.readString();
        age_month = in.readString();
        patient_sex = in.readString();
        patient_address = in.readString();
        patient_address_id = in.readString();
        patient_lastPid = in.readString();
        create_date = in.readString();
        comment = in.readString();
        usage = in.readString();
        usage_medicine_timing = in.readString();
        // createStringArrayList is the reading counterpart of writeStringList, so a list written
        // as null comes back as null.
        usage_taboo = in.createStringArrayList();
        usage_others = in.readString();
        usage_decoction = in.readString();
        service_comment = in.readString();
        doctor_remark = in.readString();
        delivery_number = in.readString();
        express_url = in.readString();
        herbs_pharmacy_id = in.readString();
        cpd_pharmacy_id = in.readString();
        doctor_name = in.readString();
        wechat_transaction_id = in.readString();
        pay_method = in.readString();
        express_key = in.readString();
        actual_ship_price = in.readString();
        operator_id = in.readString();
        operator_name = in.readString();
        product_price = in.readString();
        coupon_id = in.readString();
        coupon_price = in.readString();
        source = in.readString();
        creator_id = in.readString();
        creator_type = in.readString();
        creator_name = in.readString();
        ship_info_image = in.readString();
        km_order_id = in.readString();
        site_id = in.readString();
        diagnoses = in.readString();
        symptom = in.readString();
        medicine_price = in.readString();
        cancel_reason = in.readString();
        parent_id = in.readString();
        order_state = in.readString();
        manufacture_name = in.readString();
        express_name = in.readString();
        reviewer = in.readString();
        herb_pharmacy = in.readString();
        herb_pharmacy_logo = in.readString();
        cpm_pharmacy = in.readString();
        medicine_pharmacy = in.readString();
        prescription_type = in.readString();
        herb_usage = in.readString();
        // Each typed list is read with its element type's CREATOR, matching writeTypedList on the
        // writing side.
        state_list = in.createTypedArrayList(StateListBean.CREATOR);
        herbs = in.createTypedArrayList(HerbsBean.CREATOR);
        cpms = in.createTypedArrayList(CpmBean.CREATOR);
        products = in.createTypedArrayList(CpmBean.CREATOR);
        medicines = in.createTypedArrayList(MedicineBean.CREATOR);
        subsidiaryMaterials = in.createTypedArrayList(SubsidiaryMaterials.CREATOR);
        images = in.createStringArrayList();
        // readParcelable needs a class loader that can load the concrete class, so the element
        // type's own loader is passed; shipping_info and vd_pr_data follow the same pattern.
        electronic_pic = in.readParcelable(ElectronicPicBean.class.getClassLoader());
        remind_days = in.readString();
        prescription_name = in.readString();
        share_prescription_qrcode = in.readString();
        is_shared_template = in.readString();
        shared_template_id = in.readString();
        manufacture_expired = in.readByte() != 0;
        effect = in.readString();
        effect_function = in.readString();
        effect_adverse_reaction = in.readString();
        effect_forbidden = in.readString();
        sales_num = in.readString();
        orderStatus = in.readString();
        shipping_address = in.readString();
        is_secret_pr = in.readString();
        shipping_info = in.readParcelable(ShippingInfo.class.getClassLoader());
        options = in.readString();
        uuid = in.readString();
        inquiry = in.readString();
        is_merge = in.readString();
        is_merge_payment = in.readString();
        // Each child is built by this same constructor through CREATOR, so nested merge children
        // unparcel to any depth, each running its own init.
        merge_childs = in.createTypedArrayList(CREATOR);
        is_publish_home = in.readString();
        vd_pr_data = in.readParcelable(VideoPrescription.class.getClassLoader());
        packing_specification = in.readString();
        pr_type = in.readString();
        diagnose_price = in.readString();
        is_expedite = in.readString();
        is_save_tpl = in.readString();
        tpl_name = in.readString();
        simple_consultations = in.createTypedArrayList(SecreteInquiryForm.CREATOR);
        is_show_dose = in.readByte() != 0;
        is_show_weight = in.readByte() != 0;
        phoneInEt = in.readString();
        tag = in.readString();
        origin_id = in.readString();
        // Tested with == 1 while the other booleans use != 0. Both agree because writeToParcel
        // only emits 1 or 0.
        is_own = in.readByte() == 1;
        isMarkupFactorDefault = in.readByte() != 0;
        can_again = in.readByte() != 0;
        is_personal = in.readString();
        delivery_url = in.readString();
        is_show_delivery = in.readString();
        // readList appends into an existing list, so a new ArrayList must exist before the call;
        // the same holds for ocrIds.
        actionIds = new ArrayList<>();
        in.readList(actionIds, Integer.class.getClassLoader());
        ocrIds = new ArrayList<>();
        in.readList(ocrIds, Integer.class.getClassLoader());
        medicalId = in.readInt();
        // These two ints are the last fields. Right after them the constructor calls init, which
        // recomputes the static national_rate, since that value is not parceled. Child beans ran
        // init earlier, inside createTypedArrayList, so this parent's call comes last and its rate
        // is the one left in national_rate.
        medicalRecordId = in.readInt();

        // 解析national_rate
        init();
    }

    /**
     * Android rebuilds beans through this static field, and the merge_childs read inside the
     * Parcel constructor uses it as well.
     */
    public static final Creator<PrescriptionBean> CREATOR = new Creator<PrescriptionBean>() {
        @Override
        public PrescriptionBean createFromParcel(Parcel in) {
            return new PrescriptionBean(in);
        }

        @Override
        public PrescriptionBean[] newArray(int size) {
            return new PrescriptionBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(doctor_id);
        dest.writeString(patient_id);
        dest.writeString(dose);
        dest.writeString(daily_dose);
        dest.writeString(dose_times);
        dest.writeString(daily_times);
        dest.writeString(everytimes_usage);
        dest.writeString(estimate_day);
        dest.writeString(interval_day);
        dest.writeString(per_dose_pack);
        dest.writeString(weight);
        dest.writeString(usage_unit);
        dest.writeString(price);
        dest.writeString(manufacture_price);
        dest.writeString(total_price);
        dest.writeString(state);
        dest.writeString(created_at);
        dest.writeString(created_time);
        dest.writeString(updated_at);
        dest.writeString(deleted_at);
        dest.writeString(h_id);
        dest.writeString(herb_price);
        dest.writeString(ship_price);
        dest.writeString(herb_discount);
        dest.writeString(manufacture_id);
        dest.writeString(markup_factor);
        dest.writeString(is_secret);
        dest.writeString(isSecret);
        dest.writeString(clinic_name);
        dest.writeString(patient_name);
        dest.writeString(patient_phone);
        dest.writeString(patient_age);
        dest.writeString(age_month);
        dest.writeString(patient_sex);
        dest.writeString(patient_address);
        dest.writeString(patient_address_id);
        dest.writeString(patient_lastPid);
        dest.writeString(create_date);
        dest.writeString(comment);
        dest.writeString(usage);
        dest.writeString(usage_medicine_timing);
        dest.writeStringList(usage_taboo);
        dest.writeString(usage_others);
        dest.writeString(usage_decoction);
        dest.writeString(service_comment);
        dest.writeString(doctor_remark);
        dest.writeString(delivery_number);
        dest.writeString(express_url);
        dest.writeString(herbs_pharmacy_id);
        dest.writeString(cpd_pharmacy_id);
        dest.writeString(doctor_name);
        dest.writeString(wechat_transaction_id);
        dest.writeString(pay_method);
        dest.writeString(express_key);
        dest.writeString(actual_ship_price);
        dest.writeString(operator_id);
        dest.writeString(operator_name);
        dest.writeString(product_price);
        dest.writeString(coupon_id);
        dest.writeString(coupon_price);
        dest.writeString(source);
        dest.writeString(creator_id);
        dest.writeString(creator_type);
        dest.writeString(creator_name);
        dest.writeString(ship_info_image);
        dest.writeString(km_order_id);
        dest.writeString(site_id);
        dest.writeString(diagnoses);
        dest.writeString(symptom);
        dest.writeString(medicine_price);
        dest.writeString(cancel_reason);
        dest.writeString(parent_id);
        dest.writeString(order_state);
        dest.writeString(manufacture_name);
        dest.writeString(express_name);
        dest.writeString(reviewer);
        dest.writeString(herb_pharmacy);
        dest.writeString(herb_pharmacy_logo);
        dest.writeString(cpm_pharmacy);
        dest.writeString(medicine_pharmacy);
        dest.writeString(prescription_type);
        dest.writeString(herb_usage);
        // writeTypedList writes a length and then calls each element's writeToParcel. It is paired
        // with createTypedArrayList on the reading side.
        dest.writeTypedList(state_list);
        dest.writeTypedList(herbs);
        dest.writeTypedList(cpms);
        dest.writeTypedList(products);
        dest.writeTypedList(medicines);
        dest.writeTypedList(subsidiaryMaterials);
        dest.writeStringList(images);
        // writeParcelable stores the class name with the data, so a null value is allowed and
        // reads back as null.
        dest.writeParcelable(electronic_pic, flags);
        dest.writeString(remind_days);
        dest.writeString(prescription_name);
        dest.writeString(share_prescription_qrcode);
        dest.writeString(is_shared_template);
        dest.writeString(shared_template_id);
        dest.writeByte((byte) (manufacture_expired ? 1 : 0));
        dest.writeString(effect);
        dest.writeString(effect_function);
        dest.writeString(effect_adverse_reaction);
        dest.writeString(effect_forbidden);
        dest.writeString(sales_num);
        dest.writeString(orderStatus);
        dest.writeString(shipping_address);
        dest.writeString(is_secret_pr);
        dest.writeParcelable(shipping_info, flags);
        dest.writeString(options);
        dest.writeString(uuid);
        dest.writeString(inquiry);
        dest.writeString(is_merge);
        dest.writeString(is_merge_payment);
        // Each merge child writes itself with this same method, recursively.
        dest.writeTypedList(merge_childs);
        dest.writeString(is_publish_home);
        dest.writeParcelable(vd_pr_data, flags);
        dest.writeString(packing_specification);
        dest.writeString(pr_type);
        dest.writeString(diagnose_price);
        dest.writeString(is_expedite);
        dest.writeString(is_save_tpl);
        dest.writeString(tpl_name);
        dest.writeTypedList(simple_consultations);
        dest.writeByte((byte) (is_show_dose ? 1 : 0));
        dest.writeByte((byte) (is_show_weight ? 1 : 0));
        dest.writeString(phoneInEt);
        dest.writeString(tag);
        dest.writeString(origin_id);
        // Written as 1 or 0 like the other booleans, which keeps the == 1 test in the Parcel
        // constructor valid.
        dest.writeByte((byte) (is_own ? 1 : 0));
        dest.writeByte((byte) (isMarkupFactorDefault ? 1 : 0));
        dest.writeByte((byte) (can_again ? 1 : 0));
        dest.writeString(is_personal);
        dest.writeString(delivery_url);
        dest.writeString(is_show_delivery);
        // writeList writes each Integer as a tagged value. readList in the Parcel constructor
        // reads them back into the new list.
        dest.writeList(actionIds);
        dest.writeList(ocrIds);
        dest.writeInt(medicalId);
        dest.writeInt(medicalRecordId);
    }

    /**
     * Its Parcel layout is five ints, seven strings, an int, a string, an int and a string. The
     * Parcel constructor and writeToParcel share that sequence exactly.
     */
    public static class ShippingInfo implements Parcelable {
        public int id;
        public int prescription_id;
        public int province_id;
        public int city_id;
        public int zone_id;
        public String province;
        public String city;
        public String zone;
        public String name;
        public String phone;
        public String address;
        public String ship_price;
        public int payment_order_id;
        public String user_type;
        public int user_id;
        /**
         * Parceled as the very last field, and the toString below leaves it out.
         */
        public String phoneShow; //代签收，处方部分权限关闭时返回这个字段

        public ShippingInfo() {
        }

        @Override
        public String toString() {
            // For debugging only. Its output format is not read back anywhere in this class.
            return "ShippingInfo{" +
                    "id=" + id +
                    ", prescription_id=" + prescription_id +
                    ", province_id=" + province_id +
                    ", city_id=" + city_id +
                    ", zone_id=" + zone_id +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", zone='" + zone + '\'' +
                    ", name='" + name + '\'' +
                    ", phone='" + phone + '\'' +
                    ", address='" + address + '\'' +
                    ", ship_price='" + ship_price + '\'' +
                    ", payment_order_id=" + payment_order_id +
                    ", user_type='" + user_type + '\'' +
                    ", user_id=" + user_id +
                    '}';
        }

        public ShippingInfo(Parcel in) {
            id = in.readInt();
            prescription_id = in.readInt();
            province_id = in.readInt();
            city_id = in.readInt();
            zone_id = in.readInt();
            province = in.readString();
            city = in.readString();
            zone = in.readString();
            name = in.readString();
            phone = in.readString();
            address = in.readString();
            ship_price = in.readString();
            payment_order_id = in.readInt();
            user_type = in.readString();
            user_id = in.readInt();
            phoneShow = in.readString();
        }

        public static final Creator<ShippingInfo> CREATOR = new Creator<ShippingInfo>() {
            @Override
            public ShippingInfo createFromParcel(Parcel in) {
                return new ShippingInfo(in);
            }

            @Override
            public ShippingInfo[] newArray(int size) {
                return new ShippingInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(prescription_id);
            dest.writeInt(province_id);
            dest.writeInt(city_id);
            dest.writeInt(zone_id);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(zone);
            dest.writeString(name);
            dest.writeString(phone);
            dest.writeString(address);
            dest.writeString(ship_price);
            dest.writeInt(payment_order_id);
            dest.writeString(user_type);
            dest.writeInt(user_id);
            dest.writeString(phoneShow);
        }
    }

    /**
     * The prescription's inquiry JSON text is turned into this type by getInquiryData. Its Parcel
     * sequence is not the declaration order and is shared by the Parcel constructor and
     * writeToParcel.
     */
    public static class Inquiry implements Parcelable {
        /**
         * 感冒发热
         */
        public String is_fever;
        /**
         * 高血压  是
         */
        public String is_hypertension;
        /**
         * 糖尿病  是
         */
        public String is_diabetes;
        public String is_myocardial_ischemia;
        /**
         * 耳道有流液  是
         */
        public String is_ear_fluid_flow;
        /**
         * 耳部曾做过手术  是
         */
        public String is_ear_surgery;
        /**
         * 是否有专业验配  是
         */
        public String is_profession_fitting;
        /**
         * 是否是复诊
         */
        public String is_revisit;
        /**
         * Initialized to an empty list because the Parcel constructor fills it with
         * readStringList, which writes into an existing list. A Gson-built instance whose JSON
         * lacks this key also keeps the empty list.
         */
        public List<String> revisit_upload = new ArrayList<>();
        public String is_malaise;
        public String drug_allergy;
        public String malaise_detail;
        /**
         * 妊娠或哺乳期
         */
        public String gestation_lactation;
        public String is_inform_adverse;
        public String is_inform_indications;
        public String is_inform_informed_letter;
        public String is_agree_and_conf_revisit;

        public Inquiry() {
        }

        /**
         * Reads in writeToParcel's order: the malaise, allergy, detail and gestation strings
         * first, then the condition flags and is_revisit, the upload list, and finally the four
         * consent strings.
         */
        public Inquiry(Parcel in) {
            is_malaise = in.readString();
            drug_allergy = in.readString();
            malaise_detail = in.readString();
            gestation_lactation = in.readString();
            is_fever = in.readString();
            is_hypertension = in.readString();
            is_diabetes = in.readString();
            is_myocardial_ischemia = in.readString();
            is_ear_fluid_flow = in.readString();
            is_ear_surgery = in.readString();
            is_profession_fitting = in.readString();
            is_revisit = in.readString();
            // Fills the preinitialized revisit_upload list in place. If that field were null at
            // this point, the read would fail.
            in.readStringList(this.revisit_upload);
            is_inform_adverse = in.readString();
            is_inform_indications = in.readString();
            is_inform_informed_letter = in.readString();
            is_agree_and_conf_revisit = in.readString();
        }

        public static final Creator<Inquiry> CREATOR = new Creator<Inquiry>() {
            @Override
            public Inquiry createFromParcel(Parcel in) {
                return new Inquiry(in);
            }

            @Override
            public Inquiry[] newArray(int size) {
                return new Inquiry[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(is_malaise);
            dest.writeString(drug_allergy);
            dest.writeString(malaise_detail);
            dest.writeString(gestation_lactation);
            dest.writeString(is_fever);
            dest.writeString(is_hypertension);
            dest.writeString(is_diabetes);
            dest.writeString(is_myocardial_ischemia);
            dest.writeString(is_ear_fluid_flow);
            dest.writeString(is_ear_surgery);
            dest.writeString(is_profession_fitting);
            dest.writeString(is_revisit);
            dest.writeStringList(revisit_upload);
            dest.writeString(is_inform_adverse);
            dest.writeString(is_inform_indications);
            dest.writeString(is_inform_informed_letter);
            dest.writeString(is_agree_and_conf_revisit);
        }
    }
}
