/*
 * Collects patient details, usage instructions, shipping info, images and pharmacy choices, and
 * can travel as a Parcelable; it also implements Serializable. from() starts a form from a
 * PatientBean, and toPatient() builds a PatientBean from the form. The Parcel pair writes and
 * reads every field in one fixed order.
 */
package com.kw13.app.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.kw13.app.model.bean.PatientBean;
import com.kw13.lib.utils.StringConverter;

import java.io.Serializable;
import java.util.List;

/**
 * 提交处方表单
 */
public class TackPicUploadForm implements Parcelable, Serializable {

    public String prescriptionId;
    public String phone;
    public String name;
    public String age;
    public String sex;
    public String patient_address;
    public String patient_id;
    public String price;
    public String desc;
    public String usage;
    public String usage_medicine_timing;
    public List<String> usage_taboo;
    public String usage_others;
    public String service_comment;
    public String is_expedite;
    public String keep_secret;
    public ShippingInfo shippingInfo;
    public String[] images;
    public String usage_decoction;

    public String age_month;
    public int manufacture_id;
    public int pharmacy_id;


    public String diagnose_price;
    public String manufactureName;


    public static TackPicUploadForm from(PatientBean patient) {
        // Only age, age_month, name, sex and phone are copied, so patient_id and patient_address
        // stay null.
        TackPicUploadForm form = new TackPicUploadForm();
        // A null patient gives an empty form, with every reference field null and the two int ids
        // at 0, instead of throwing a NullPointerException.
        if (patient != null) {
            form.age = patient.age;
            form.age_month = patient.age_month;
            form.name = patient.name;
            // sex goes through StringConverter.getSexUS before it is stored, while the other
            // copied fields are taken as they are.
            form.sex = StringConverter.getSexUS(patient.sex);
            form.phone = patient.phone;
        }
        return form;
    }

    public PatientBean toPatient() {
        PatientBean patient = new PatientBean();
        // The reverse direction copies six fields, including patient_id as the patient's id, and
        // copies sex unchanged with no converter applied.
        patient.id = this.patient_id;
        patient.name = this.name;
        patient.sex = this.sex;
        patient.age = this.age;
        patient.age_month = this.age_month;
        patient.phone = this.phone;
        return patient;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence does not follow declaration order: age_month comes right after age,
        // and manufactureName comes before diagnose_price. The constructor repeats this exact
        // sequence.
        dest.writeString(this.prescriptionId);
        dest.writeString(this.phone);
        dest.writeString(this.name);
        dest.writeString(this.age);
        dest.writeString(this.age_month);
        dest.writeString(this.sex);
        dest.writeString(this.patient_address);
        dest.writeString(this.patient_id);
        dest.writeString(this.price);
        dest.writeString(this.desc);
        dest.writeString(this.usage);
        dest.writeString(this.usage_medicine_timing);
        dest.writeStringList(this.usage_taboo);
        dest.writeString(this.usage_others);
        dest.writeString(this.service_comment);
        dest.writeString(this.is_expedite);
        dest.writeString(this.keep_secret);
        // ShippingInfo is written with its class name so the reader can find its CREATOR through
        // ShippingInfo's class loader; a null shippingInfo comes back as null.
        dest.writeParcelable(this.shippingInfo, flags);
        // A null images array or usage_taboo list is written with length -1 and read back as null,
        // not as an empty array or list.
        dest.writeStringArray(this.images);
        dest.writeString(this.usage_decoction);
        dest.writeInt(this.manufacture_id);
        dest.writeInt(this.pharmacy_id);
        dest.writeString(this.manufactureName);
        dest.writeString(this.diagnose_price);
    }

    public TackPicUploadForm() {
    }

    public TackPicUploadForm(Parcel in) {
        this.prescriptionId = in.readString();
        this.phone = in.readString();
        this.name = in.readString();
        this.age = in.readString();
        this.age_month = in.readString();
        this.sex = in.readString();
        this.patient_address = in.readString();
        this.patient_id = in.readString();
        this.price = in.readString();
        this.desc = in.readString();
        this.usage = in.readString();
        this.usage_medicine_timing = in.readString();
        this.usage_taboo = in.createStringArrayList();
        this.usage_others = in.readString();
        this.service_comment = in.readString();
        this.is_expedite = in.readString();
        this.keep_secret = in.readString();
        this.shippingInfo = in.readParcelable(ShippingInfo.class.getClassLoader());
        this.images = in.createStringArray();
        // read in the same order writeToParcel writes
        this.usage_decoction = in.readString();
        this.manufacture_id = in.readInt();
        this.pharmacy_id = in.readInt();
        this.manufactureName = in.readString();
        this.diagnose_price = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild forms from a Parcel.
     */
    public static final Parcelable.Creator<TackPicUploadForm> CREATOR = new Parcelable.Creator<TackPicUploadForm>() {
        @Override
        public TackPicUploadForm createFromParcel(Parcel source) {
            return new TackPicUploadForm(source);
        }

        @Override
        public TackPicUploadForm[] newArray(int size) {
            return new TackPicUploadForm[size];
        }
    };
}
