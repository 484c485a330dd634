/*
 * Carries a studio's settings: @SerializedName maps each JSON key onto a field, and the Parcelable
 * code copies the same fields through an Android Parcel. Three nested Parcelable types hold
 * appointment prices, prescription prices and helper flags, and the parent writes each of them
 * with writeParcelable. writeToParcel, the Parcel constructor and readFromParcel all walk the
 * fields in one fixed order, and that order is the contract. Any field that is added, removed or
 * moved must change all three together, and the nested types follow the same rule. Almost every
 * setting is kept as a String, so callers compare text.
 */
package com.kw13.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Fields are public and mutable, so anything holding an instance can change a setting after
 * parsing; a parcel captures whatever values are present when it is written.
 */
public class StudioConfig implements Parcelable {


    /**
     * appointment_price : {"online_price":"60","outline_price":"100"}
     * service_duration : 5
     * auto_follow : Y
     * can_search : Y
     * pres_secret : Y
     * pres_location_remind_disable : Y
     * pres_location_remind_tips : 开通后，在附近的地区开方，处方笺上可以显示您所在地位置；患者手机使用中药饮片时，也可以看到您所在位置，以便快递医嘱。
     * is_force_perfect_info : Y
     * auto_reply : 您的一服中药费已支付，我的工号是：0005，请你耐心等待1-2天的审核结果
     * logistics_company : [{"name":"申通","value":"STO"},{"name":"韵达","value":"YD"},{"name":"中通","value":"ZTO"},{"name":"圆通","value":"YTO"},{"name":"邮政EMS","value":"EMS"},{"name":"顺丰","value":"SFEX"},{"name":"天天","value":"HHTT"},{"name":"邮政小包","value":"CNPL"}]
     * doctor_helper : {"schedule_add":"Y","announcement_release":"Y","studio_setting":"Y","show_doctor_helper":"Y"}
     * free_number_refund_duration : 20
     * open_patient_comment : Y
     * follow_up_remind_disable : Y
     * follow_up_remind_day : 3
     * follow_up_remind_day_values : ["","3","5","7","10","14","21","30"]
     * simple_consultations : [{"name":"因何就诊","tips":"前来咨询的原因","category":"reason"},{"name":"现病史","tips":"疾病发生、发展和变化，诊治经过及结果","category":"history"},{"name":"既往史","tips":"需写明疾病名称，治疗经过，（药品副作用，防腐剂等）","category":"history"},{"name":"中医四诊","tips":"舌苔、脉象","category":"symptom"},{"name":"月经史","tips":"月经经期或经期频率；孕几产几；哺乳","category":"history"},{"name":"现有用药情况","tips":"使用保健品，中药，西药类型；停药或只中药、偏方治疗等","category":"drug"}]
     * schedule_auto_show_patients_enable : Y
     * online_focus_reply_times : ["1","2","3","4","5"]
     * online_focus_reply_time_ranges : ["2小时","6小时","24小时"]
     */

    public static final Creator<StudioConfig> CREATOR = new Creator<StudioConfig>() {
        // Rebuilds an instance through the Parcel constructor, which consumes values in
        // writeToParcel's order.
        @Override
        public StudioConfig createFromParcel(Parcel in) {
            return new StudioConfig(in);
        }

        @Override
        public StudioConfig[] newArray(int size) {
            return new StudioConfig[size];
        }
    };

    /**
     * The appointment_price key holds a nested object parsed into AppointmentConfig; inside that
     * object the same key name appears again, for onlineAddNumberPrice.
     */
    @SerializedName("appointment_price")
    public AppointmentConfig appointmentCfg;
    /**
     * Stays null unless set; writeParcelable writes a null marker, and readParcelable turns it
     * back into null.
     */
    @SerializedName("prescription_price")
    public PrescribeConfig prescribeCfg;
    /**
     * The service_duration key is stored as autoCloseDuration; the value is text, so any
     * arithmetic needs parsing first.
     */
    @SerializedName("service_duration")
    public String autoCloseDuration;
    @SerializedName("auto_follow")
    public String autoFollow;
    @SerializedName("can_search")
    public String canSearch;
    @SerializedName("pres_secret")
    public String presSecret;
    /**
     * Flag read by presLocationRemindEnabled, where only the exact string Y turns the reminder
     * off.
     */
    @SerializedName("pres_location_remind_disable")
    public String presLocationRemindDisable;
    @SerializedName("pres_location_remind_tips")
    public String presLocationRemindTips;
    @SerializedName("is_force_perfect_info")
    public String isForcePerfectInfo;
    @SerializedName("auto_reply")
    public String autoReply;
    @SerializedName("logistics_company")
    public String logisticsCompany;
    /**
     * Nested helper flags; writeParcelable writes its class name ahead of its fields.
     */
    @SerializedName("doctor_helper")
    public DoctorHelper doctorHelper;
    /**
     * The only int among the top-level settings: it defaults to 0 when never assigned and is
     * parceled with writeInt and readInt, not as a string.
     */
    @SerializedName("free_number_refund_duration")
    public int freeNumberRefundDuration;
    @SerializedName("open_patient_comment")
    public String openPatientComment;
    @SerializedName("follow_up_remind_disable")
    public String followUpRemindDisable;
    /**
     * The online and offline pairs from here each hold a disable flag and a count, both as text.
     */
    @SerializedName("online_apply_disable")
    public String isOnlineApplyDisable;
    @SerializedName("online_apply_num")
    public String onlineApplyNum;
    @SerializedName("offline_apply_disable")
    public String isOfflineApplyDisable;
    @SerializedName("offline_apply_num")
    public String offlineApplyNum;
    @SerializedName("follow_up_remind_day")
    public String followUpRemindDay;
    /**
     * Parceled with writeStringList and rebuilt as an ArrayList by createStringArrayList, and a
     * null list comes back null.
     */
    @SerializedName("follow_up_remind_day_values")
    public List<String> followUpRemindDayValues;


    /**
     * Each element is parceled by SecreteInquiryForm's own CREATOR through writeTypedList and
     * createTypedArrayList, so that type must also keep its reads and writes in step.
     */
    @SerializedName("simple_consultations")
    public List<SecreteInquiryForm> simpleConsultation;

    @SerializedName("schedule_auto_show_patients_enable")
    public String isAutoShowSchedulePatients;


    /**
     * These two lists use the JSON key as the field name and are parceled back to back, times
     * before ranges.
     */
    @SerializedName("online_focus_reply_times")
    public List<String> online_focus_reply_times;

    @SerializedName("online_focus_reply_time_ranges")
    public List<String> online_focus_reply_time_ranges;

    @SerializedName("herb_national_weight_convert_enable")
    public String herbNationalWeightConvertEnable;

    @SerializedName("herb_national_guide_url")
    public String herbNationalGuideUrl;

    /**
     * common_use_drug_show : Y
     * facetime_consultation_enable : N
     * facetime_consultation_limit : 20
     * facetime_consultation_price : 0
     * has_facetime_consultation : 0
     * herb_default_spec_manu_enable : N
     * private_studio_enable : N
     */

    @SerializedName("common_use_drug_show")
    public String commonUseDrugShow;
    /**
     * The facetime group holds enable, limit, price and a has flag, all as text even where the
     * value is numeric.
     */
    @SerializedName("facetime_consultation_enable")
    public String facetimeConsultationEnable;
    @SerializedName("facetime_consultation_limit")
    public String facetimeConsultationLimit;
    @SerializedName("facetime_consultation_price")
    public String facetimeConsultationPrice;
    @SerializedName("has_facetime_consultation")
    public String hasFacetimeConsultation;
    @SerializedName("herb_default_spec_manu_enable")
    public String herbDefaultSpecManuEnable;
    @SerializedName("private_studio_enable")
    public String privateStudioEnable;

    /**
     * The last three values in parcel order; a new setting placed after them means appending a
     * write and two reads at the very end.
     */
    @SerializedName("telephone_consultation_enable")
    public String telephoneConsultationEnable;
    @SerializedName("telephone_consultation_price")
    public String telephoneConsultationPrice;
    @SerializedName("telephone_consultation_limit")
    public String telephoneConsultationLimit;

    /**
     * A parcel is a flat stream with no keys, so reading out of order shifts every later value.
     * For example, if writeToParcel swapped autoFollow and canSearch while this stayed as is,
     * autoFollow would receive the can_search value and canSearch the auto_follow value.
     */
    public StudioConfig(Parcel in) {
        // Passing the nested class's loader lets readParcelable find AppointmentConfig's CREATOR
        // from the class name written with it.
        appointmentCfg = in.readParcelable(AppointmentConfig.class.getClassLoader());
        prescribeCfg = in.readParcelable(PrescribeConfig.class.getClassLoader());
        autoCloseDuration = in.readString();
        autoFollow = in.readString();
        canSearch = in.readString();
        presSecret = in.readString();
        presLocationRemindDisable = in.readString();
        presLocationRemindTips = in.readString();
        isForcePerfectInfo = in.readString();
        autoReply = in.readString();
        logisticsCompany = in.readString();
        doctorHelper = in.readParcelable(DoctorHelper.class.getClassLoader());
        // Must stay readInt to match writeInt; reading a string here would misalign every value
        // after it.
        freeNumberRefundDuration = in.readInt();
        openPatientComment = in.readString();
        followUpRemindDisable = in.readString();
        isOnlineApplyDisable = in.readString();
        onlineApplyNum = in.readString();
        isOfflineApplyDisable = in.readString();
        offlineApplyNum = in.readString();
        followUpRemindDay = in.readString();
        // createStringArrayList returns null when writeStringList wrote a null list, so a null
        // list stays null across the round trip.
        followUpRemindDayValues = in.createStringArrayList();
        simpleConsultation = in.createTypedArrayList(SecreteInquiryForm.CREATOR);
        isAutoShowSchedulePatients = in.readString();
        online_focus_reply_times = in.createStringArrayList();
        online_focus_reply_time_ranges = in.createStringArrayList();
        herbNationalWeightConvertEnable = in.readString();
       herbNationalGuideUrl= in.readString();
        commonUseDrugShow = in.readString();
        facetimeConsultationEnable = in.readString();
        facetimeConsultationLimit = in.readString();
        facetimeConsultationPrice = in.readString();
        hasFacetimeConsultation = in.readString();
        herbDefaultSpecManuEnable = in.readString();
        privateStudioEnable = in.readString();
        telephoneConsultationEnable=in.readString();
        telephoneConsultationPrice=in.readString();
        telephoneConsultationLimit=in.readString();
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit default one; every
     * field starts null, and freeNumberRefundDuration starts at 0.
     */
    public StudioConfig() {
    }

    /**
     * Reports the reminder as enabled unless presLocationRemindDisable is exactly Y. Calling
     * equals on the literal makes null give true, N gives true, and lowercase y also gives true
     * because the check is case-sensitive.
     */
    public boolean presLocationRemindEnabled() {
        return ! "Y".equals(presLocationRemindDisable);
    }

    /**
     * Reads fields in the same order as the Parcel constructor, including the telephone fields
     * at the end.
     */
    public void readFromParcel(Parcel in) {
        // Overwrites this existing instance in place instead of creating one, so any change to the
        // constructor's reads must be copied here.
        appointmentCfg = in.readParcelable(AppointmentConfig.class.getClassLoader());
        prescribeCfg = in.readParcelable(PrescribeConfig.class.getClassLoader());
        autoCloseDuration = in.readString();
        autoFollow = in.readString();
        canSearch = in.readString();
        presSecret = in.readString();
        presLocationRemindDisable = in.readString();
        presLocationRemindTips = in.readString();
        isForcePerfectInfo = in.readString();
        autoReply = in.readString();
        logisticsCompany = in.readString();
        doctorHelper = in.readParcelable(DoctorHelper.class.getClassLoader());
        freeNumberRefundDuration = in.readInt();
        openPatientComment = in.readString();
        followUpRemindDisable = in.readString();
        isOnlineApplyDisable = in.readString();
        onlineApplyNum = in.readString();
        isOfflineApplyDisable = in.readString();
        offlineApplyNum = in.readString();
        followUpRemindDay = in.readString();
        followUpRemindDayValues = in.createStringArrayList();
        simpleConsultation = in.createTypedArrayList(SecreteInquiryForm.CREATOR);
        isAutoShowSchedulePatients = in.readString();
        online_focus_reply_times = in.createStringArrayList();
        online_focus_reply_time_ranges = in.createStringArrayList();
        herbNationalWeightConvertEnable = in.readString();
        herbNationalGuideUrl = in.readString();
        commonUseDrugShow = in.readString();
        facetimeConsultationEnable = in.readString();
        facetimeConsultationLimit = in.readString();
        facetimeConsultationPrice = in.readString();
        hasFacetimeConsultation = in.readString();
        herbDefaultSpecManuEnable = in.readString();
        privateStudioEnable = in.readString();
        telephoneConsultationEnable = in.readString();
        telephoneConsultationPrice = in.readString();
        telephoneConsultationLimit = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order both readers expect and passes flags down to each
     * nested writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(appointmentCfg, flags);
        dest.writeParcelable(prescribeCfg, flags);
        dest.writeString(autoCloseDuration);
        dest.writeString(autoFollow);
        dest.writeString(canSearch);
        dest.writeString(presSecret);
        dest.writeString(presLocationRemindDisable);
        dest.writeString(presLocationRemindTips);
        dest.writeString(isForcePerfectInfo);
        dest.writeString(autoReply);
        dest.writeString(logisticsCompany);
        dest.writeParcelable(doctorHelper, flags);
        // The one int write; both readers call readInt at this same position.
        dest.writeInt(freeNumberRefundDuration);
        dest.writeString(openPatientComment);
        dest.writeString(followUpRemindDisable);
        dest.writeString(isOnlineApplyDisable);
        dest.writeString(onlineApplyNum);
        dest.writeString(isOfflineApplyDisable);
        dest.writeString(offlineApplyNum);
        dest.writeString(followUpRemindDay);
        // Lists use writeStringList, matched by createStringArrayList on the read side.
        dest.writeStringList(followUpRemindDayValues);
        dest.writeTypedList(simpleConsultation);
        dest.writeString(isAutoShowSchedulePatients);
        dest.writeStringList(online_focus_reply_times);
        dest.writeStringList(online_focus_reply_time_ranges);
        dest.writeString(herbNationalWeightConvertEnable);
        dest.writeString(herbNationalGuideUrl);
        dest.writeString(commonUseDrugShow);
        dest.writeString(facetimeConsultationEnable);
        dest.writeString(facetimeConsultationLimit);
        dest.writeString(facetimeConsultationPrice);
        dest.writeString(hasFacetimeConsultation);
        dest.writeString(herbDefaultSpecManuEnable);
        dest.writeString(privateStudioEnable);
        // The telephone settings end the stream; anything appended after them must also be read
        // last in the constructor and in readFromParcel.
        dest.writeString(telephoneConsultationEnable);
        dest.writeString(telephoneConsultationPrice);
        dest.writeString(telephoneConsultationLimit);

    }

    /**
     * Appointment price settings parceled as nine strings, in one order shared by writeToParcel,
     * the Parcel constructor and readFromParcel.
     */
    public static class AppointmentConfig implements Parcelable {
        /**
         * online_price : 60
         * outline_price : 100
         */
        public static final Creator<AppointmentConfig> CREATOR = new Creator<AppointmentConfig>() {
            @Override
            public AppointmentConfig createFromParcel(Parcel in) {
                return new AppointmentConfig(in);
            }

            @Override
            public AppointmentConfig[] newArray(int size) {
                return new AppointmentConfig[size];
            }
        };
        /**
         * The outline_price key lands in offlinePrice; the field can be renamed freely, but the
         * key must stay.
         */
        @SerializedName("online_price")
        public String onlinePrice;
        @SerializedName("outline_price")
        public String offlinePrice;

        /**
         * Inside this object, appointment_price maps to onlineAddNumberPrice and
         * appointment_plus_price maps to offlineAddNumberPrice.
         */
        @SerializedName("appointment_price")
        public String onlineAddNumberPrice;
        @SerializedName("appointment_plus_price")
        public String offlineAddNumberPrice;
        /**
         * No annotation, so the JSON key is the field name can_chat itself, and renaming the field
         * changes the key.
         */
        public String can_chat;

        /**
         * The four fields from here map keys whose names differ from the Java names, and all four
         * hold text.
         */
        @SerializedName("is_free_number_allocation")
        public String isAutoNumber;
        @SerializedName("free_number_price")
        public String autoPrice;
        @SerializedName("is_first_free")
        public String autoFreeFirstTime;
        @SerializedName("is_online_schedule")
        public String isOnlineSchedule;

        /**
         * Explicit no-arg constructor, needed because the Parcel constructor replaces the implicit
         * one; all fields start null.
         */
        public AppointmentConfig() {
        }

        /**
         * Reads the nine strings in writeToParcel's order, onlinePrice first and isOnlineSchedule
         * last.
         */
        public AppointmentConfig(Parcel in) {
            onlinePrice = in.readString();
            offlinePrice = in.readString();
            onlineAddNumberPrice = in.readString();
            offlineAddNumberPrice = in.readString();
            can_chat = in.readString();
            isAutoNumber = in.readString();
            autoPrice = in.readString();
            autoFreeFirstTime = in.readString();
            isOnlineSchedule = in.readString();

        }

        /**
         * Same reads as the Parcel constructor but into this existing instance, so the two must
         * stay identical.
         */
        public void readFromParcel(Parcel in) {
            onlinePrice = in.readString();
            offlinePrice = in.readString();
            onlineAddNumberPrice = in.readString();
            offlineAddNumberPrice = in.readString();
            can_chat = in.readString();
            isAutoNumber = in.readString();
            autoPrice = in.readString();
            autoFreeFirstTime = in.readString();
            isOnlineSchedule = in.readString();

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match both readers, and a string written as null reads back as
         * null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(onlinePrice);
            dest.writeString(offlinePrice);
            dest.writeString(onlineAddNumberPrice);
            dest.writeString(offlineAddNumberPrice);
            dest.writeString(can_chat);
            dest.writeString(isAutoNumber);
            dest.writeString(autoPrice);
            dest.writeString(autoFreeFirstTime);
            dest.writeString(isOnlineSchedule);


        }
    }

    /**
     * Prescription price settings parceled as four strings; it has no readFromParcel, so only the
     * Parcel constructor has to mirror writeToParcel.
     */
    public static class PrescribeConfig implements Parcelable {
        /**
         * The prescription_consultation_price key lands in onlinePrice, the same Java name
         * AppointmentConfig uses for a different key.
         */
        @SerializedName("prescription_consultation_price")
        public String onlinePrice;
        @SerializedName("exp_prescription_additional_price")
        public String secretePrice;

        /**
         * diagnose_price and markup_factor carry no annotation, so their field names are the JSON
         * keys.
         */
        public String diagnose_price;

        public String markup_factor;


        public static final Creator<PrescribeConfig> CREATOR = new Creator<PrescribeConfig>() {
            @Override
            public PrescribeConfig createFromParcel(Parcel in) {
                return new PrescribeConfig(in);
            }

            @Override
            public PrescribeConfig[] newArray(int size) {
                return new PrescribeConfig[size];
            }
        };


        /**
         * Default constructor kept beside the Parcel one; all four fields start null.
         */
        public PrescribeConfig() {
        }

        /**
         * Four reads in writeToParcel's order: onlinePrice, secretePrice, diagnose_price,
         * markup_factor.
         */
        public PrescribeConfig(Parcel in) {
            onlinePrice = in.readString();
            secretePrice = in.readString();
            diagnose_price = in.readString();
            markup_factor = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(onlinePrice);
            dest.writeString(secretePrice);
            dest.writeString(diagnose_price);
            dest.writeString(markup_factor);
        }


    }

    /**
     * Helper flags parceled as six strings. Unlike its sibling types it declares no no-arg
     * constructor, so the Parcel constructor is the only one and new DoctorHelper() does not
     * compile.
     */
    public static class DoctorHelper implements Parcelable {
        /**
         * schedule_add : Y
         * announcement_release : Y
         * studio_setting : Y
         * show_doctor_helper : Y
         */
        public static final Creator<DoctorHelper> CREATOR = new Creator<DoctorHelper>() {
            @Override
            public DoctorHelper createFromParcel(Parcel in) {
                return new DoctorHelper(in);
            }

            @Override
            public DoctorHelper[] newArray(int size) {
                return new DoctorHelper[size];
            }
        };
        @SerializedName("schedule_add")
        public String scheduleAdd;
        @SerializedName("announcement_release")
        public String announcementRelease;
        @SerializedName("studio_setting")
        public String studioSetting;
        @SerializedName("show_doctor_helper")
        public String showDoctorHelper;

        /**
         * This pair is parceled last, after showDoctorHelper, in both the constructor and
         * writeToParcel.
         */
        @SerializedName("secret_pr_visible")
        public String secretPrVisible;  //隐私处方显示
        @SerializedName("secret_pr_edit")
        public String secretPrEdit;  //隐私处方编辑

        /**
         * Reads the six strings in writeToParcel's order, scheduleAdd first and secretPrEdit last.
         */
        public DoctorHelper(Parcel in) {
            scheduleAdd = in.readString();
            announcementRelease = in.readString();
            studioSetting = in.readString();
            showDoctorHelper = in.readString();
            secretPrVisible=in.readString();
            secretPrEdit=in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must mirror the constructor's order, so a seventh field needs a matching read at the
         * same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(scheduleAdd);
            dest.writeString(announcementRelease);
            dest.writeString(studioSetting);
            dest.writeString(showDoctorHelper);
            dest.writeString(secretPrVisible);
            dest.writeString(secretPrEdit);
        }
    }
}
