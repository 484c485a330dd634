/*
 * Holds one online prescription being edited, in a form that can be passed between Android
 * components and turned into a request object. The parcel constructor and writeToParcel read and
 * write the fields in one fixed order, so a field added to one of them must be added at the same
 * position in the other. toPrescriptionBean builds a PrescriptionBean from the form. It parses the
 * herb, medicine and cpm JSON strings into typed lists, copies the shipping address into the
 * bean's nested type, packs the option flags into a JSON string and fills in the doctor from
 * DoctorApp.getDoctor(). The subsidiary_materials id list is not kept in step with
 * subsidiaryMaterials by the setters; writeToParcel rebuilds it from them each time the form is
 * parcelled.
 */
package com.kw13.app.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlenix.annotation.SkipJson;
import com.zenlenix.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.kw13.app.DoctorApp;
import com.kw13.app.decorators.prescription.online.HerbsPageData;
import com.kw13.app.model.bean.CpmBean;
import com.kw13.app.model.bean.DoctorBean;
import com.kw13.app.model.bean.HerbsBean;
import com.kw13.app.model.bean.MedicineBean;
import com.kw13.app.model.bean.PrescriptionBean;
import com.kw13.app.model.bean.SubsidiaryMaterials;
import com.kw13.app.model.bean.VideoPrescription;
import com.kw13.app.model.response.SecreteInquiryForm;
import com.kw13.app.model.response.UsagesInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Has two transport paths: Android Parcelable through CREATOR and writeToParcel, and Java
 * Serializable. Only the fields named in writeToParcel travel in a parcel; any other field comes
 * back at its default after createFromParcel.
 */
public class OnlinePrescriptionForm implements Parcelable, Serializable {
    /**
     * Android looks up this static CREATOR by name to rebuild the object, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<OnlinePrescriptionForm> CREATOR = new Creator<OnlinePrescriptionForm>() {
        @Override
        public OnlinePrescriptionForm createFromParcel(Parcel source) {
            // Delegates all field reading to the parcel constructor, which must consume the bytes
            // in the order writeToParcel produced them.
            return new OnlinePrescriptionForm(source);
        }

        @Override
        public OnlinePrescriptionForm[] newArray(int size) {
            // Returns an array whose slots are all null; the framework fills them afterwards.
            return new OnlinePrescriptionForm[size];
        }
    };
    /**
     * Not written to the parcel and not copied by toPrescriptionBean, so it only lives within the
     * process or through Serializable.
     */
    public String serv_price_max;
    /**
     * Travels in the parcel as a byte, 1 for true and 0 for false, and is copied into the bean as
     * is.
     */
    public boolean isMarkupFactorDefault;

    public String packing_specification;//单包规格
    public String powder_mesh_num;//粉碎目数

    /**
     * Both weights are parcelled as floats right after packing_specification and powder_mesh_num,
     * min before max.
     */
    public float min_finished_weight;
    public float max_finished_weight;
    /**
     * JSON text of the herb list; toPrescriptionBean parses it into an ArrayList of HerbsBean.
     */
    public String herbs;
    /**
     * JSON text of the cpm list; toPrescriptionBean parses it into an ArrayList of CpmBean.
     */
    public String cpms;
    public String diagnose_price;//成药收取的问诊费
    /**
     * Parcelled as a typed list through SecreteInquiryForm.CREATOR and handed to the bean as the
     * same list reference.
     */
    public List<SecreteInquiryForm> simple_consultations;
    /**
     * Parcelled right after pres_source and copied into the bean's field of the same name.
     */
    public String phoneInEt;

    /**
     * Written and read as the last value of the parcel, so a new field placed after it must be
     * appended after it on both sides.
     */
    public float national_rate;

    // 处方来源
    public String pres_source;

	/**
	 * Leaves every field at its declared default: the lists stay null, medical_id and
	 * medical_record_id start at -1, and the timestamps start at 0.
	 */
	public OnlinePrescriptionForm() {
	}

	/**
	 * A parcel stores no field names, only values in sequence. Each read here must match the type
	 * and position of the matching write in writeToParcel, or every later field is read from the
	 * wrong bytes.
	 */
	public OnlinePrescriptionForm(Parcel in) {
		prescription_id = in.readInt();
		patient_id = in.readString();
		phone = in.readString();
		name = in.readString();
		age = in.readString();
		age_month = in.readString();
		sex = in.readString();
		patient_address = in.readString();
        herbs = in.readString();
		dose = in.readString();
		daily_dose = in.readString();
		dose_times = in.readString();
		daily_times = in.readString();
        per_dose_pack = in.readString();
		everytimes_usage = in.readString();
		estimate_day = in.readString();
		interval_day = in.readString();
        usage_unit = in.readString();
		manufacture_id = in.readInt();
        pharmacy_id = in.readInt();
        medicine_pharmacy_id = in.readInt();
		manufactureName = in.readString();
		medicines = in.readString();
		cpms = in.readString();
		price = in.readString();
		diagnoses = in.readString();
		symptom = in.readString();
		comment = in.readString();
		usage = in.readString();
		usage_medicine_timing = in.readString();
		// Android's createStringArrayList returns null when writeStringList was given null, so a
		// null taboo list survives the round trip as null.
		usage_taboo = in.createStringArrayList();
		usage_others = in.readString();
		usage_decoction = in.readString();
		service_comment = in.readString();
		doctor_remark = in.readString();
		prescription_type = in.readString();
		rate = in.readDouble();
		herb_usage = in.readString();
		// readParcelable needs a class loader that can find the class recorded in the parcel; a
		// null written by writeParcelable reads back as null.
		onlinePrescription = in.readParcelable(StoreOnlinePrescription.class.getClassLoader());
		prescription_name = in.readString();
		is_expedite = in.readString();
		keep_secret = in.readString();
		is_publish_home = in.readString();
		tpl_name = in.readString();
		is_save_tpl = in.readString();
		from_pr_id = in.readString();
		from_secret_pr_id = in.readInt();
        manufacturePrice = in.readDouble();
        herbPrice = in.readDouble();
        medicinePrice = in.readDouble();
        cpmPrice = in.readDouble();
        allPrice = in.readDouble();
        effect = in.readString();
        effect_function = in.readString();
        effect_adverse_reaction = in.readString();
        effect_forbidden = in.readString();
        draft_id = in.readString();
        choice_patient = in.readString();
        shippingInfo = in.readParcelable(ShippingInfo.class.getClassLoader());
        herbsData = in.readParcelable(HerbsPageData.class.getClassLoader());
        // createTypedArrayList returns null for a list that was written as null, so these three
        // lists keep their null state.
        medicineData = in.createTypedArrayList(MedicineBean.CREATOR);
        cpmData = in.createTypedArrayList(CpmBean.CREATOR);
        subsidiaryMaterials = in.createTypedArrayList(SubsidiaryMaterials.CREATOR);
        usagesInfo = in.readParcelable(UsagesInfo.class.getClassLoader());

        // 需要反序列化 subsidiary_materials
        this.subsidiary_materials = new ArrayList<>();
        // readList fills the list created just above rather than returning one. A list written as
        // null comes back as an empty list instead of null, because only the element count marks
        // it.
        in.readList(subsidiary_materials, Integer.class.getClassLoader());

        packing_specification = in.readString();
        powder_mesh_num = in.readString();
        min_finished_weight = in.readFloat();
        max_finished_weight = in.readFloat();

        vd_pr_data = in.readParcelable(VideoPrescription.class.getClassLoader());
        diagnose_price = in.readString();
        simple_consultations = in.createTypedArrayList(SecreteInquiryForm.CREATOR);

        pres_source = in.readString();


        phoneInEt=in.readString();

        tag = in.readString();
        markup_factor = in.readString();
        // Turns the byte written from the boolean back into a boolean: any non-zero value is true.
        isMarkupFactorDefault =in.readByte()!=0;
        remind_days=in.readString();
        // As with subsidiary_materials, a null action_log_ids or ocr_log_ids on the writing side
        // becomes an empty list here.
        action_log_ids = new ArrayList<>();
        in.readList(action_log_ids,Integer.class.getClassLoader());

        ocr_log_ids = new ArrayList<>();
        in.readList(ocr_log_ids,Integer.class.getClassLoader());

        // Read as ints in the same order as written; an unset form carries -1 for both.
        medical_id = in.readInt();
        medical_record_id = in.readInt();
        // Four longs in fixed order: prescriptionTime, medicineFinalTime, herbFinalTime,
        // cpmFinalTime.
        prescriptionTime = in.readLong();
        medicineFinalTime = in.readLong();
        herbFinalTime = in.readLong();
        cpmFinalTime = in.readLong();
        // Two flags stored as bytes, read in the order hasSaveConsilia and then
        // isWechatPrescription.
        hasSaveConsilia = in.readByte()!=0;
        isWechatPrescription = in.readByte()!=0;

        // 初始化其他操作id列表
        otherActionsIds = new ArrayList<>();
        // Read after the two flag bytes and before national_rate, matching writeToParcel.
        in.readList(otherActionsIds, Integer.class.getClassLoader());
        national_rate = in.readFloat();
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the parcelled values are file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of writes below defines the parcel layout that the parcel constructor reads
		// back step by step.
		dest.writeInt(prescription_id);
		dest.writeString(patient_id);
		dest.writeString(phone);
		dest.writeString(name);
		dest.writeString(age);
        dest.writeString(age_month);
		dest.writeString(sex);
		dest.writeString(patient_address);
        dest.writeString(herbs);
		dest.writeString(dose);
		dest.writeString(daily_dose);
		dest.writeString(dose_times);
		dest.writeString(daily_times);
        dest.writeString(per_dose_pack);
		dest.writeString(everytimes_usage);
		dest.writeString(estimate_day);
		dest.writeString(interval_day);
        dest.writeString(usage_unit);
		dest.writeInt(manufacture_id);
        dest.writeInt(pharmacy_id);
        dest.writeInt(medicine_pharmacy_id);
		dest.writeString(manufactureName);
		dest.writeString(medicines);
		dest.writeString(cpms);
		dest.writeString(price);
		dest.writeString(diagnoses);
		dest.writeString(symptom);
		dest.writeString(comment);
		dest.writeString(usage);
		dest.writeString(usage_medicine_timing);
		// writeStringList accepts null and writes a marker that createStringArrayList turns back
		// into null.
		dest.writeStringList(usage_taboo);
		dest.writeString(usage_others);
		dest.writeString(usage_decoction);
		dest.writeString(service_comment);
		dest.writeString(doctor_remark);
		dest.writeString(prescription_type);
		dest.writeDouble(rate);
		dest.writeString(herb_usage);
        // writeParcelable records the class name before the contents, which is why the reader
        // passes a class loader.
        dest.writeParcelable(onlinePrescription, flags);
		dest.writeString(prescription_name);
		dest.writeString(is_expedite);
		dest.writeString(keep_secret);
		dest.writeString(is_publish_home);
		dest.writeString(tpl_name);
		dest.writeString(is_save_tpl);
		dest.writeString(from_pr_id);
		dest.writeInt(from_secret_pr_id);
        dest.writeDouble(manufacturePrice);
        dest.writeDouble(herbPrice);
        dest.writeDouble(medicinePrice);
        dest.writeDouble(cpmPrice);
        dest.writeDouble(allPrice);
        dest.writeString(effect);
        dest.writeString(effect_function);
        dest.writeString(effect_adverse_reaction);
        dest.writeString(effect_forbidden);
        dest.writeString(draft_id);
        dest.writeString(choice_patient);
        dest.writeParcelable(shippingInfo, flags);
        dest.writeParcelable(herbsData, flags);
        dest.writeTypedList(medicineData);
        dest.writeTypedList(cpmData);
        // The full SubsidiaryMaterials objects are written here, and their ids are written again
        // as subsidiary_materials below, so both forms reach the other side.
        dest.writeTypedList(subsidiaryMaterials);
        dest.writeParcelable(usagesInfo, flags);
        // 序列化 subsidiary_materials
        subsidiary_materials = new ArrayList<>();
        if(subsidiaryMaterials!=null){
            for (SubsidiaryMaterials subsidiary_material : subsidiaryMaterials) {
                subsidiary_materials.add(subsidiary_material.getId());
            }
        }
        // Written with writeList and read back with readList into a new list, which carries the
        // Integer ids.
        dest.writeList(subsidiary_materials);

        dest.writeString(packing_specification);
        dest.writeString(powder_mesh_num);
        dest.writeFloat(min_finished_weight);
        dest.writeFloat(max_finished_weight);

        dest.writeParcelable(vd_pr_data,flags);
        dest.writeString(diagnose_price);
        dest.writeTypedList(simple_consultations);
        dest.writeString(pres_source);

        // Written after pres_source and before tag, matching the read order.
        dest.writeString(phoneInEt);

		dest.writeString(tag);
        dest.writeString(markup_factor);
        // Booleans have no direct write here, so the flag is stored as one byte.
        dest.writeByte((byte) (isMarkupFactorDefault?1:0));

        dest.writeString(remind_days);

        // A null list is written with only a marker and reads back as an empty list on the other
        // side.
        dest.writeList(action_log_ids);
        dest.writeList(ocr_log_ids);

        dest.writeInt(medical_id);
        dest.writeInt(medical_record_id);
        dest.writeLong(prescriptionTime);
        dest.writeLong(medicineFinalTime);
        dest.writeLong(herbFinalTime);
        dest.writeLong(cpmFinalTime);
        // Same byte encoding as isMarkupFactorDefault: 1 for true, 0 for false.
        dest.writeByte((byte) (hasSaveConsilia?1:0));
        dest.writeByte((byte) (isWechatPrescription?1:0));
        //其他行为的操作id列表
        dest.writeList(otherActionsIds);
        // Last value in the layout; the parcel constructor reads it last.
        dest.writeFloat(national_rate);
	}

    /**
     * Parcelled between phoneInEt and markup_factor; toPrescriptionBean does not copy it.
     */
    public String tag;
	/**
	 * 处方 id
	 */
	public int prescription_id;
	/**
	 * 患者 id
	 */
	public String patient_id;
	/**
	 * 患者手机
	 */
	public String phone;
	/**
	 * 患者姓名
	 */
	public String name;

	/**
	 * Age values are kept as strings and copied into the bean unchanged, age into patient_age and
	 * age_month into age_month.
	 */
	public String age;
    public String age_month;
	public String sex;
	public String patient_address;

	/**
	 * These ids are ints here but become strings in the bean through String.valueOf.
	 * manufacture_id goes to manufacture_id, pharmacy_id to herbs_pharmacy_id and
	 * medicine_pharmacy_id to cpd_pharmacy_id; an unset 0 becomes the string "0".
	 */
	public int manufacture_id;
    public int pharmacy_id;
    public int medicine_pharmacy_id;
	public String manufactureName;

	/**
	 * JSON text of the medicine list; toPrescriptionBean parses it into an ArrayList of
	 * MedicineBean.
	 */
	public String medicines;

	/**
	 * Passed to the bean as the same string; no arithmetic is done on it here.
	 */
	public String price;
	/**
	 * 诊断
	 */
	public String diagnoses;
	/**
	 * 症状
	 */
	public String symptom;
	/**
	 * 注意事项
	 */
	public String comment;
	/**
	 * 用法
	 */
	public String usage;
	public String usage_medicine_timing;//用药时间
	//记录忌讳
	public List<String> usage_taboo;
	public String usage_others;
	public String usage_decoction;
    public String service_comment;
    public String doctor_remark;
	public String prescription_type;
	/**
	 * Parcelled as a double but not copied into the bean.
	 */
	public double rate;
	public String herb_usage;

	/**
	 * Nested Parcelable that is parcelled but not copied into the bean.
	 */
	public StoreOnlinePrescription onlinePrescription;

	/**
	 * 处方名称
	 */
	public String prescription_name;

	/**
	 * 处方是否加急
	 */
	public String is_expedite;

	/**
	 * 是否需要保密
	 */
	public String keep_secret;

	/**
	 * 是否发布到首页
	 */
	public String is_publish_home;

	/**
	 * 模板名称
	 */
	public String tpl_name;

	/**
	 * 是否保存用为模板
	 */
	public String is_save_tpl;

	/**
	 * 来自处方 ID
	 */
	public String from_pr_id;

	/**
	 * Stored as an int, though toString prints it inside quotes like the string fields.
	 */
	public int from_secret_pr_id;//秘方ID

	/**
	 * These five totals are parcelled in this order but are not copied by toPrescriptionBean.
	 */
	public double manufacturePrice;
	public double herbPrice;
	public double medicinePrice;
	public double cpmPrice;
	public double allPrice;

	/**
	 * 功效
	 */
	public String effect;

	/**
	 * 功能
	 */
	public String effect_function;

	/**
	 * 不良反应。
	 */
	public String effect_adverse_reaction;

	/**
	 * 禁忌。
	 */
	public String effect_forbidden;

	/**
	 * Parcelled and printed by toString, but not copied into the bean.
	 */
	public String draft_id;

	/**
	 * 选择的患者
	 */
	public String choice_patient;
	/**
	 * The dosing fields are all strings and are copied into the bean with the same names and no
	 * conversion.
	 */
	public String dose; // 单剂量
	public String daily_dose;
	public String dose_times;
	public String daily_times;
	public String everytimes_usage; // 每剂用包
	public String usage_unit;
	public String estimate_day; // 预计用药天数
	public String interval_day; // 几天用药一次
	public String per_dose_pack;//每包/次用量

    public String getMedicines() {
        return medicines;
    }

	/**
	 * When non-null, toPrescriptionBean copies it field by field into a
	 * PrescriptionBean.ShippingInfo; when null the bean's shipping_info is left untouched.
	 */
	public ShippingInfo shippingInfo;

	/**
	 * Id list derived from subsidiaryMaterials. Only writeToParcel rebuilds it, so between parcels
	 * it may not match the current materials.
	 */
	public List<Integer> subsidiary_materials;

	@SkipJson
	public HerbsPageData herbsData;

	@SkipJson
	public List<MedicineBean> medicineData;
	@SkipJson
	public List<CpmBean> cpmData;
	@SkipJson
	public UsagesInfo usagesInfo;    //该处方的煎法内容
	/**
	 * Passed to the bean as the same list reference, so later changes to either side show in both.
	 */
	public List<SubsidiaryMaterials> subsidiaryMaterials; //辅料列表
	public VideoPrescription vd_pr_data; // 针对视频处方特有的

    // 加价百分比
    public String markup_factor;
    /**
     * Parcelled after isMarkupFactorDefault and copied into the bean's remind_days.
     */
    public String remind_days;
    public List<Integer> action_log_ids;
    public List<Integer> ocr_log_ids;
    /**
     * -1 is the default when no medical record is linked and is passed to the bean as is.
     */
    public int medical_id = -1;
    public int medical_record_id = -1;
    /**
     * Timestamps default to 0 and are parcelled, but toPrescriptionBean does not copy them.
     */
    public long prescriptionTime = 0;
    public long medicineFinalTime = 0;
    public long herbFinalTime = 0;
    public long cpmFinalTime = 0;
    public boolean hasSaveConsilia = false;
    public boolean isWechatPrescription = false;

    //其它操作
    public List<Integer> otherActionsIds;


    /**
     * The fields are public, so these accessors and direct field access read and write the same
     * state.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAge_month() {
        return age_month;
    }

    public void setAge_month(String age_month) {
        this.age_month = age_month;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCpms() {
        return cpms;
    }

    public void setCpms(String cpms) {
        this.cpms = cpms;
    }

    public String getDaily_dose() {
        return daily_dose;
    }

    public void setDaily_dose(String daily_dose) {
        this.daily_dose = daily_dose;
    }

    public String getDaily_times() {
        return daily_times;
    }

    public void setDaily_times(String daily_times) {
        this.daily_times = daily_times;
    }

    public String getDiagnoses() {
        return diagnoses;
    }

    public void setDiagnoses(String diagnoses) {
        this.diagnoses = diagnoses;
    }

    public String getDoctor_remark() {
        return doctor_remark;
    }

    public void setDoctor_remark(String doctor_remark) {
        this.doctor_remark = doctor_remark;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getDose_times() {
        return dose_times;
    }

    public void setDose_times(String dose_times) {
        this.dose_times = dose_times;
    }

    public String getEstimate_day() {
        return estimate_day;
    }

    public void setEstimate_day(String estimate_day) {
        this.estimate_day = estimate_day;
    }

    public String getEverytimes_usage() {
        return everytimes_usage;
    }

    public void setEverytimes_usage(String everytimes_usage) {
        this.everytimes_usage = everytimes_usage;
    }

    public String getHerb_usage() {
        return herb_usage;
    }

    public void setHerb_usage(String herb_usage) {
        this.herb_usage = herb_usage;
    }

    public String getHerbs() {
        return herbs;
    }

    public void setHerbs(String herbs) {
        this.herbs = herbs;
    }

    public String getInterval_day() {
        return interval_day;
    }

    public void setInterval_day(String interval_day) {
        this.interval_day = interval_day;
    }

    public String getIs_expedite() {
        return is_expedite;
    }

    public void setIs_expedite(String is_expedite) {
        this.is_expedite = is_expedite;
    }

    public String getKeep_secret() {
        return keep_secret;
    }

    public void setKeep_secret(String keep_secret) {
        this.keep_secret = keep_secret;
    }

    public String getManufactureName() {
        return manufactureName;
    }

    public void setManufactureName(String manufactureName) {
        this.manufactureName = manufactureName;
    }

    public int getManufacture_id() {
        return manufacture_id;
    }

    public void setManufacture_id(int manufacture_id) {
        this.manufacture_id = manufacture_id;
    }

    public float getMax_finished_weight() {
        return max_finished_weight;
    }

    public void setMax_finished_weight(float max_finished_weight) {
        this.max_finished_weight = max_finished_weight;
    }

    public int getMedicine_pharmacy_id() {
        return medicine_pharmacy_id;
    }

    public void setMedicine_pharmacy_id(int medicine_pharmacy_id) {
        this.medicine_pharmacy_id = medicine_pharmacy_id;
    }

    public void setMedicines(String medicines) {
        this.medicines = medicines;
    }

    public float getMin_finished_weight() {
        return min_finished_weight;
    }

    public void setMin_finished_weight(float min_finished_weight) {
        this.min_finished_weight = min_finished_weight;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getNational_rate() {
        return national_rate;
    }

    public void setNational_rate(float national_rate) {
        this.national_rate = national_rate;
    }

    public StoreOnlinePrescription getOnlinePrescription() {
        return onlinePrescription;
    }

    public void setOnlinePrescription(StoreOnlinePrescription onlinePrescription) {
        this.onlinePrescription = onlinePrescription;
    }

    public String getPacking_specification() {
        return packing_specification;
    }

    public void setPacking_specification(String packing_specification) {
        this.packing_specification = packing_specification;
    }

    public String getPatient_address() {
        return patient_address;
    }

    public void setPatient_address(String patient_address) {
        this.patient_address = patient_address;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPer_dose_pack() {
        return per_dose_pack;
    }

    public void setPer_dose_pack(String per_dose_pack) {
        this.per_dose_pack = per_dose_pack;
    }

    public int getPharmacy_id() {
        return pharmacy_id;
    }

    public void setPharmacy_id(int pharmacy_id) {
        this.pharmacy_id = pharmacy_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPowder_mesh_num() {
        return powder_mesh_num;
    }

    public void setPowder_mesh_num(String powder_mesh_num) {
        this.powder_mesh_num = powder_mesh_num;
    }

    public int getPrescription_id() {
        return prescription_id;
    }

    public void setPrescription_id(int prescription_id) {
        this.prescription_id = prescription_id;
    }

    public String getPrescription_name() {
        return prescription_name;
    }

    public void setPrescription_name(String prescription_name) {
        this.prescription_name = prescription_name;
    }

    public String getPrescription_type() {
        return prescription_type;
    }

    public void setPrescription_type(String prescription_type) {
        this.prescription_type = prescription_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getService_comment() {
        return service_comment;
    }

    public void setService_comment(String service_comment) {
        this.service_comment = service_comment;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Returns the list itself, not a copy; subsidiary_materials is not updated here or in the
     * setter.
     */
    public List<SubsidiaryMaterials> getSubsidiaryMaterials() {
        return subsidiaryMaterials;
    }

    public void setSubsidiaryMaterials(List<SubsidiaryMaterials> subsidiaryMaterials) {
        this.subsidiaryMaterials = subsidiaryMaterials;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getUsage_decoction() {
        return usage_decoction;
    }

    public void setUsage_decoction(String usage_decoction) {
        this.usage_decoction = usage_decoction;
    }

    public String getUsage_medicine_timing() {
        return usage_medicine_timing;
    }

    public void setUsage_medicine_timing(String usage_medicine_timing) {
        this.usage_medicine_timing = usage_medicine_timing;
    }

    public String getUsage_others() {
        return usage_others;
    }

    public void setUsage_others(String usage_others) {
        this.usage_others = usage_others;
    }

    /**
     * Returns the live list, which toPrescriptionBean also hands to the bean by reference.
     */
    public List<String> getUsage_taboo() {
        return usage_taboo;
    }

    public void setUsage_taboo(List<String> usage_taboo) {
        this.usage_taboo = usage_taboo;
    }

    public String getUsage_unit() {
        return usage_unit;
    }

    public void setUsage_unit(String usage_unit) {
        this.usage_unit = usage_unit;
    }

    /**
     * Builds a new PrescriptionBean from the form on every call. Strings and lists are shared by
     * reference, ints become strings, and the herb, medicine and cpm JSON strings are parsed into
     * new lists. The form itself is not changed.
     */
    public PrescriptionBean toPrescriptionBean() {
		PrescriptionBean prescriptionBean = new PrescriptionBean();
		prescriptionBean.patient_phone = this.phone;
        prescriptionBean.patient_name = this.name;
		prescriptionBean.patient_age = this.age;
        prescriptionBean.age_month = this.age_month;
		prescriptionBean.patient_sex = this.sex;
		prescriptionBean.patient_address = this.patient_address;
		prescriptionBean.vd_pr_data = this.vd_pr_data;
        // Copies the address one field at a time because the bean uses its own nested ShippingInfo
        // type.
        if (this.shippingInfo != null) {
            PrescriptionBean.ShippingInfo si = new PrescriptionBean.ShippingInfo();
            si.name = this.shippingInfo.getShipping_name();
            si.phone = this.shippingInfo.getShipping_phone();
            si.province = this.shippingInfo.getShipping_province();
            si.province_id = this.shippingInfo.getShipping_province_id();
            si.city = this.shippingInfo.getShipping_city();
            si.city_id = this.shippingInfo.getShipping_city_id();
            si.zone = this.shippingInfo.getShipping_zone();
            si.zone_id = this.shippingInfo.getShipping_zone_id();
            si.address = this.shippingInfo.getShipping_address();
            si.phoneShow=this.shippingInfo.getShippingPhoneShow();
			prescriptionBean.shipping_info = si;
		}

        //中药
        prescriptionBean.manufacture_id = String.valueOf(this.manufacture_id);
        // 此处的ID应该传递 药房的Id
        prescriptionBean.herbs_pharmacy_id = String.valueOf(this.pharmacy_id);

        prescriptionBean.manufacture_name = this.manufactureName;
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // HerbsBean objects rather than untyped maps.
        ArrayList<HerbsBean> herbsBeans = GsonUtils.get().toObj(this.herbs, new TypeToken<ArrayList<HerbsBean>>() {
		}.getType());
        prescriptionBean.herbs = herbsBeans;
        prescriptionBean.dose = this.dose;
		prescriptionBean.daily_dose = this.daily_dose;
		prescriptionBean.dose_times = this.dose_times;
		prescriptionBean.daily_times = this.daily_times;
		prescriptionBean.everytimes_usage = this.everytimes_usage;
		prescriptionBean.estimate_day = this.estimate_day;
		prescriptionBean.interval_day = this.interval_day;
        prescriptionBean.per_dose_pack = this.per_dose_pack;
        prescriptionBean.usage_unit = this.usage_unit;
        prescriptionBean.herb_usage = this.herb_usage;
        prescriptionBean.packing_specification = this.packing_specification;
        prescriptionBean.powder_mesh_num = this.powder_mesh_num;

        //成药
        List<MedicineBean> oMedicines = GsonUtils.get().toObj(this.medicines, new TypeToken<ArrayList<MedicineBean>>() {
        }.getType());
        prescriptionBean.medicines = oMedicines;
        // 透传 成药药房 ID
        prescriptionBean.cpd_pharmacy_id =  String.valueOf(this.medicine_pharmacy_id);

		List<CpmBean> oCpms = GsonUtils.get().toObj(this.cpms, new TypeToken<ArrayList<CpmBean>>() {
		}.getType());

		prescriptionBean.cpms = oCpms;
		prescriptionBean.diagnoses = this.diagnoses;
		prescriptionBean.symptom = this.symptom;
		prescriptionBean.comment = this.comment;
		prescriptionBean.usage = this.usage;
        prescriptionBean.usage_medicine_timing=this.usage_medicine_timing;
        prescriptionBean.usage_taboo=this.usage_taboo;
        prescriptionBean.usage_others=this.usage_others;
        prescriptionBean.usage_decoction=this.usage_decoction;

		prescriptionBean.service_comment = this.service_comment;
		prescriptionBean.doctor_remark = this.doctor_remark;
        prescriptionBean.remind_days = this.remind_days;
        prescriptionBean.price = this.price;
        prescriptionBean.diagnose_price = this.diagnose_price;
        prescriptionBean.simple_consultations = this.simple_consultations;
        prescriptionBean.prescription_type = this.prescription_type;
        prescriptionBean.prescription_name = this.prescription_name;

        prescriptionBean.effect = this.effect;
        prescriptionBean.effect_function = this.effect_function;
        prescriptionBean.effect_adverse_reaction = this.effect_adverse_reaction;
        prescriptionBean.effect_forbidden = this.effect_forbidden;
        // keep_secret is sent twice: here as is_secret, and again inside the options JSON below.
        prescriptionBean.is_secret= this.keep_secret;

		// Expedite, template-save, template-name and secrecy flags are gathered into one object
		// and sent as a single JSON string in options.
		PrescriptionBean.Options options = new PrescriptionBean.Options();
		options.setIs_expedite(this.is_expedite);
		options.setIs_save_tpl(this.is_save_tpl);
		options.setTpl_name(this.tpl_name);
		options.setKeep_secret(this.keep_secret);
		prescriptionBean.options = GsonUtils.get().toJson(options);
		prescriptionBean.is_publish_home = this.is_publish_home;
        // 传递辅料列表
		prescriptionBean.subsidiaryMaterials = this.subsidiaryMaterials;

		// If no doctor is available, doctor_id and doctor_name are left unset on the bean.
		DoctorBean doctor = DoctorApp.getDoctor();
		if (doctor != null) {
			prescriptionBean.doctor_id = String.valueOf(doctor.id);
            prescriptionBean.doctor_name = doctor.name;
		}
        prescriptionBean.phoneInEt=this.phoneInEt;

        // Copied as the percentage string together with the flag that marks it as the default.
        prescriptionBean.markup_factor = markup_factor;
        prescriptionBean.isMarkupFactorDefault=this.isMarkupFactorDefault;

        // The action and OCR id lists are shared with the bean, not copied.
        prescriptionBean.actionIds = this.action_log_ids;
        prescriptionBean.ocrIds = this.ocr_log_ids;

        // Unset ids arrive in the bean as -1, their declared default.
        prescriptionBean.medicalId = medical_id;
        prescriptionBean.medicalRecordId = medical_record_id;

		return prescriptionBean;
	}

	@Override
	public String toString() {
		// Builds the text field by field, so a new field appears only if added here; tag,
		// markup_factor, the log id lists and the timestamps are not printed.
		return "OnlinePrescriptionForm{" +
                "prescription_id=" + prescription_id +
                ", patient_id='" + patient_id + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", age='" + age + '\'' +
                ", age_month='" + age_month + '\'' +
                ", sex='" + sex + '\'' +
                ", patient_address='" + patient_address + '\'' +
                ", herbs='" + herbs + '\'' +
                ", manufacture_id=" + manufacture_id +
                ", pharmacy_id=" + pharmacy_id +
                ", medicine_pharmacy_id=" + medicine_pharmacy_id +
                ", manufactureName='" + manufactureName + '\'' +
                ", medicines='" + medicines + '\'' +
				", cpms='" + cpms + '\'' +
				", price='" + price + '\'' +
				", diagnoses='" + diagnoses + '\'' +
				", symptom='" + symptom + '\'' +
				", comment='" + comment + '\'' +
				", usage='" + usage + '\'' +
				", usage_medicine_timing='" + usage_medicine_timing + '\'' +
				", usage_taboo=" + usage_taboo +
				", usage_others='" + usage_others + '\'' +
				", usage_decoction='" + usage_decoction + '\'' +
				", service_comment='" + service_comment + '\'' +
				", doctor_remark='" + doctor_remark + '\'' +
				", prescription_type='" + prescription_type + '\'' +
				", rate=" + rate +
				", herb_usage='" + herb_usage + '\'' +
				", onlinePrescription=" + onlinePrescription +
				", prescription_name='" + prescription_name + '\'' +
				", is_expedite='" + is_expedite + '\'' +
				", keep_secret='" + keep_secret + '\'' +
				", is_publish_home='" + is_publish_home + '\'' +
				", tpl_name='" + tpl_name + '\'' +
				", is_save_tpl='" + is_save_tpl + '\'' +
				", from_pr_id='" + from_pr_id + '\'' +
				", from_secret_pr_id='" + from_secret_pr_id + '\'' +
				", manufacturePrice=" + manufacturePrice +
				", herbPrice=" + herbPrice +
				", medicinePrice=" + medicinePrice +
				", cpmPrice=" + cpmPrice +
				", allPrice=" + allPrice +
				", effect='" + effect + '\'' +
				", draft_id='" + draft_id + '\'' +
				", choice_patient='" + choice_patient + '\'' +
				", shippingInfo=" + shippingInfo +
                ", subsidiary_materials=" + subsidiary_materials +
                ", subsidiaryMaterials=" + subsidiaryMaterials +
                ", dose='" + dose + '\'' +
                ", daily_dose='" + daily_dose + '\'' +
                ", dose_times='" + dose_times + '\'' +
                ", daily_times='" + daily_times + '\'' +
                ", everytimes_usage='" + everytimes_usage + '\'' +
                ", usage_unit='" + usage_unit + '\'' +
                ", estimate_day='" + estimate_day + '\'' +
                ", interval_day='" + interval_day + '\'' +
                ", herbsData=" + herbsData +
                ", medicineData=" + medicineData +
				", cpmData=" + cpmData +
                ", usagesInfo=" + usagesInfo +
                ", national_rate=" + national_rate +
                '}';
	}
}
