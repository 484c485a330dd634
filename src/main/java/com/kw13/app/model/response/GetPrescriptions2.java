/*
 * Response for a list of prescription orders, whose order bean is Parcelable so it can move
 * between Android components. PrescriptionOrderBean holds order, patient and delivery fields, plus
 * predicates that read its source and state strings. Its writeToParcel and its Parcel constructor
 * form one round trip, so they must write and read the same fields in the same order. That
 * includes the nested order lists subPres and merge_childs, which are parcelled recursively, and
 * the nested DeliveryInfo.
 */
package com.kw13.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.model.bean.PatientBean;

import java.util.List;

public class GetPrescriptions2 {


    public String active;
    public String state;
    
    public int secret_pr_adjust_num;

    public List<PrescriptionOrderBean> prescriptions;

    /**
     * Delivery time and text for an order, parcelled as two strings, time then info, which the
     * constructor reads back in that same order.
     */
    public static class  DeliveryInfo implements Parcelable {

        public String time;
        public String info;

        public DeliveryInfo(Parcel in) {
            time = in.readString();
            info = in.readString();
        }

        @Override
        public String toString() {
            return "DeliveryInfo{" +
                    "time='" + time + '\'' +
                    ", info='" + info + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(time);
            dest.writeString(info);
        }

        @Override
        public int describeContents() {
            // Nothing here writes file descriptors, so no content flags are reported.
            return 0;
        }

        /**
         * Static CREATOR that Android's Parcel needs to rebuild a DeliveryInfo, for example when
         * PrescriptionOrderBean reads delivery_info with readParcelable.
         */
        public static final Creator<DeliveryInfo> CREATOR = new Creator<DeliveryInfo>() {
            @Override
            public DeliveryInfo createFromParcel(Parcel in) {
                return new DeliveryInfo(in);
            }

            @Override
            public DeliveryInfo[] newArray(int size) {
                return new DeliveryInfo[size];
            }
        };
    }


    /**
     * One prescription order. It can nest further orders in subPres and merge_childs, and those
     * are parcelled with this class's own CREATOR.
     */
    public static class PrescriptionOrderBean implements Parcelable {

        public int id;
        public int medicine_count;
        public String state;
        public String created_at;
        public String updated_at;
        public String patient_name;
        /**
         * Prices and weight are kept as strings, as received, so any arithmetic on them needs
         * parsing first.
         */
        public String total_price;
        public String is_publish_home;
        public String h_id;
        public String is_shared_template;
        public String type;
        public String statusText;
        public String source;
        public String effect;
        public String ship_price;
        public String uuid;
        public PatientBean patient;
        public String is_merge;
        public String is_merge_payment;
        public List<PrescriptionOrderBean> merge_childs;
        public String is_show_delivery;
        /**
         * Nested delivery details, written and read through DeliveryInfo's own Parcelable code.
         */
        public DeliveryInfo delivery_info;
        public int product_count;
        public String weight;
        public String prescription_name;
        public String diagnoses;
        public int herb_count;
        public String create_date;
        public String manufacture_name;

        /**
         * True only when patient_name and patient_sex pass CheckUtils.isAvailable, patient_age
         * converted by SafeValueUtils.toInt with 0 as its second argument is above 0, and the
         * state is not SubmitPending. Example: all three patient fields are set with age "30", but
         * state is "SubmitPending", so the result is false; age "0" with any state also gives
         * false.
         */
        public boolean hasBindPatient() {
            return CheckUtils.isAvailable(patient_name) && SafeValueUtils.toInt(patient_age, 0) > 0 && CheckUtils.isAvailable(patient_sex) && !isSubmitPending();
        }

        /**
         * Patient fields stay strings; patient_age is converted to a number only inside
         * hasBindPatient.
         */
        public String patient_sex;
        public String patient_age;
        public String patient_id;


        /**
         * Empty constructor for building an order field by field; the Parcel constructor is the
         * other way to create one.
         */
        public PrescriptionOrderBean() {

        }

        /**
         * Debug dump of most fields; patient_id, delivery_url and the five boolean flags are left
         * out.
         */
        @Override
        public String toString() {
            return "PrescriptionOrderBean{" +
                    "created_at='" + created_at + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    ", id=" + id +
                    ", patient_name='" + patient_name + '\'' +
                    ", total_price='" + total_price + '\'' +
                    ", state='" + state + '\'' +
                    ", is_publish_home='" + is_publish_home + '\'' +
                    ", h_id='" + h_id + '\'' +
                    ", is_shared_template='" + is_shared_template + '\'' +
                    ", create_date='" + create_date + '\'' +
                    ", herb_count=" + herb_count +
                    ", manufacture_name='" + manufacture_name + '\'' +
                    ", weight='" + weight + '\'' +
                    ", diagnoses='" + diagnoses + '\'' +
                    ", product_count=" + product_count +
                    ", medicine_count=" + medicine_count +
                    ", order_state='" + order_state + '\'' +
                    ", is_personal='" + is_personal + '\'' +
                    ", shared_sales=" + shared_sales +
                    ", type='" + type + '\'' +
                    ", prescription_name='" + prescription_name + '\'' +
                    ", statusText='" + statusText + '\'' +
                    ", source='" + source + '\'' +
                    ", effect='" + effect + '\'' +
                    ", sales_num='" + sales_num + '\'' +
                    ", ship_price='" + ship_price + '\'' +
                    ", patient_sex='" + patient_sex + '\'' +
                    ", patient_age='" + patient_age + '\'' +
                    ", age_month='" + age_month + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", uuid='" + uuid + '\'' +
                    ", patient=" + patient +
                    ", source_text='" + source_text + '\'' +
                    ", subPres=" + subPres +
                    ", is_merge='" + is_merge + '\'' +
                    ", is_merge_payment='" + is_merge_payment + '\'' +
                    ", merge_childs=" + merge_childs +
                    ", is_show_delivery=" + is_show_delivery +
                    ", delivery_info=" + delivery_info +
                    '}';
        }

        public String order_state;
        public String is_personal;
        public int shared_sales;

        public String source_text;
        public List<PrescriptionOrderBean> subPres;

        /**
         * Exact, case-sensitive match: "Wechat" and "PersonalWechat" both count, while any other
         * value or a null source gives false, because the constant is the receiver of equals.
         */
        public boolean isWechatSource() {
            return "Wechat".equals(source) || "PersonalWechat".equals(source);
        }

        /**
         * Exact match on "SecretPr"; a null source returns false.
         */
        public boolean isSecreteSource() {
            return "SecretPr".equals(source);
        }

        /**
         * Also used by hasBindPatient, so an order in this state never counts as having a bound
         * patient.
         */
        public boolean isSubmitPending() {
            return "SubmitPending".equals(state);
        }

        /**
         * The order of writes here is the wire format. The Parcel constructor reads in exactly
         * this sequence, so adding, removing or reordering a field means changing both places, or
         * every later field is read from the wrong slot.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(created_at);
            dest.writeString(updated_at);
            dest.writeInt(id);
            dest.writeString(patient_name);
            dest.writeString(total_price);
            dest.writeString(state);
            dest.writeString(is_publish_home);
            dest.writeString(h_id);
            dest.writeString(is_shared_template);
            dest.writeString(create_date);
            dest.writeInt(herb_count);
            dest.writeString(manufacture_name);
            dest.writeString(weight);
            dest.writeString(diagnoses);
            dest.writeInt(product_count);
            dest.writeInt(medicine_count);
            dest.writeString(order_state);
            dest.writeString(is_personal);
            dest.writeInt(shared_sales);
            dest.writeString(type);
            dest.writeString(prescription_name);
            dest.writeString(statusText);
            dest.writeString(source);
            dest.writeString(effect);
            dest.writeString(sales_num);
            dest.writeString(ship_price);
            dest.writeString(patient_sex);
            dest.writeString(patient_age);
            dest.writeString(patient_id);
            dest.writeString(age_month);
            dest.writeString(avatar);
            dest.writeString(uuid);
            // The patient is written through its own Parcelable code; on the read side,
            // readParcelable needs PatientBean's class loader to rebuild it.
            dest.writeParcelable(patient, flags);
            dest.writeString(source_text);
            // writeTypedList accepts a null list and records it as null, so a missing subPres or
            // merge_childs survives the round trip as null.
            dest.writeTypedList(subPres);
            dest.writeString(is_merge);
            dest.writeString(is_merge_payment);
            dest.writeTypedList(merge_childs);
            dest.writeString(is_show_delivery);
            dest.writeParcelable(delivery_info, flags);
            dest.writeString(delivery_url);
            // Each boolean goes out as one byte, 1 or 0, and is read back as == 1. The parcel
            // order is is_own, is_patient_logout, can_again, can_view_patient, can_remind_pay,
            // which differs from the order in which the fields are declared.
            dest.writeByte((byte) (is_own ? 1 : 0));
            dest.writeByte((byte) (is_patient_logout ? 1 : 0));
            dest.writeByte((byte) (can_again ? 1 : 0));
            dest.writeByte((byte) (can_view_patient ? 1 : 0));
            dest.writeByte((byte) (can_remind_pay ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Also passed to createTypedArrayList for subPres and merge_childs, so nested orders are
         * rebuilt recursively with this same code.
         */
        public static final Creator<PrescriptionOrderBean> CREATOR = new Creator<PrescriptionOrderBean>() {
            @Override
            public PrescriptionOrderBean createFromParcel(Parcel in) {
                return new PrescriptionOrderBean(in);
            }

            @Override
            public PrescriptionOrderBean[] newArray(int size) {
                return new PrescriptionOrderBean[size];
            }
        };

        /**
         * Mirror of writeToParcel: each read must match the write at the same position and of the
         * same type.
         */
        public PrescriptionOrderBean(Parcel in) {
            created_at = in.readString();
            updated_at = in.readString();
            id = in.readInt();
            patient_name = in.readString();
            total_price = in.readString();
            state = in.readString();
            is_publish_home = in.readString();
            h_id = in.readString();
            is_shared_template = in.readString();
            create_date = in.readString();
            herb_count = in.readInt();
            manufacture_name = in.readString();
            weight = in.readString();
            diagnoses = in.readString();
            product_count = in.readInt();
            medicine_count = in.readInt();
            order_state = in.readString();
            is_personal = in.readString();
            shared_sales = in.readInt();
            type = in.readString();
            prescription_name = in.readString();
            statusText = in.readString();
            source = in.readString();
            effect = in.readString();
            sales_num = in.readString();
            ship_price = in.readString();
            patient_sex = in.readString();
            patient_age = in.readString();
            patient_id = in.readString();
            age_month = in.readString();
            avatar = in.readString();
            uuid = in.readString();
            patient = in.readParcelable(PatientBean.class.getClassLoader());
            source_text = in.readString();
            // createTypedArrayList returns null when the writer had a null list, so subPres and
            // merge_childs come back null rather than empty.
            subPres = in.createTypedArrayList(PrescriptionOrderBean.CREATOR);
            is_merge = in.readString();
            is_merge_payment = in.readString();
            merge_childs = in.createTypedArrayList(PrescriptionOrderBean.CREATOR);
            is_show_delivery = in.readString();
            delivery_info = in.readParcelable(DeliveryInfo.class.getClassLoader());
            delivery_url = in.readString();
            is_own = in.readByte() == 1;
            is_patient_logout = in.readByte() == 1;
            can_again = in.readByte() == 1;
            can_view_patient = in.readByte() == 1;
            can_remind_pay = in.readByte() == 1;
        }

        public String age_month;
        public String avatar;
        public String sales_num;
        public String delivery_url;
        /**
         * These flags take Java's default of false unless they are set.
         */
        public boolean is_own;
        public boolean is_patient_logout;
        public boolean can_again;
        public boolean can_remind_pay;
        public boolean can_view_patient;
    }

}
