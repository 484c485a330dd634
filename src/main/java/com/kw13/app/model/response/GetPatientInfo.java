/*
 * Holds patient detail data as a tree of public-field beans that can cross Android component or
 * process boundaries as a Parcelable. GetPatientInfo is the root. Its writeToParcel writes every
 * field in one fixed order, and both its Parcel constructor and readFromParcel read them back in
 * that same order. Nested objects and lists are handed to each nested bean's CREATOR, and each
 * bean keeps its own write and read order in step. Chat states are stored as "Y"/"N" strings and
 * exposed through boolean helpers. Two convert methods copy selected schedule or appointment
 * fields into other request beans.
 */
package com.kw13.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.kw13.app.decorators.patient.PatientAccordScheduleDoctorGiveNumDecorator;
import com.kw13.app.model.bean.DiagnosesBean;
import com.kw13.app.model.bean.HerbsBean;
import com.kw13.app.model.bean.InquirysBean;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.bean.PatientGroupBean;
import com.kw13.app.model.request.MedicalRecord;
import com.kw13.lib.model.ScheduleRefundApplyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the parcelled tree. A field added here must be written in writeToParcel and read at the
 * same position in both the Parcel constructor and readFromParcel. If not, every later field is
 * read from the wrong bytes.
 */
public class GetPatientInfo implements Parcelable{

    /**
     * Written and read as a nullable Parcelable using AppleAppointmentBean's class loader, so a
     * null value comes back as null after a round trip.
     */
    public AppleAppointmentBean applyAppointment;

    /**
     * Read through getPatient, which also pushes last_prescription_id into this bean before
     * returning it.
     */
    public PatientBean patient;
    /**
     * Kept at the root and copied into patient each time getPatient is called. The two values only
     * stay in step through that getter.
     */
    public String last_prescription_id;
    public TotalCountBean totalCount;
    /**
     * Same bean type as applyAppointment, but parcelled separately near the end of the order,
     * right after is_free_number_allocation.
     */
    public AppleAppointmentBean aliHealthyApplyAppointment;

    /**
     * Lists are parcelled with writeTypedList and rebuilt with createTypedArrayList. A null list
     * is written as a -1 length and comes back as null; an empty list comes back as a new empty
     * ArrayList.
     */
    public List<SchedulesBean> schedules;

    public List<PrescriptionsBean> prescriptions;
    public List<DiagnosesBean> diagnoses;
    public List<InquirysBean> consults;

    /**
     * The three chat flags use "Y" for on. isFreeChat, isAllFreeChat and isConsulting compare
     * against "Y" only, so null, "N" or any other text reads as false.
     */
    public String free_chat;
    public String all_free_chat;
    public String fees_chat;
    /**
     * Primitive int, so an absent value is 0 rather than null, both after default construction and
     * after a parcel round trip.
     */
    public int video_consult_id;
    /**
     * Declared as ArrayList, so the ArrayList returned by createTypedArrayList can be assigned
     * directly in both readers.
     */
    public ArrayList<PatientGroupBean> groups;//关联群组信息
    public ArrayList<GetPatientInquiryList.SimpleInquiryBean> inquiries;//关联问诊信息

    /**
     * 患者详情页待处理 日程
     */
    public SchedulesBean scheduleToBeDone;


    /**
     * Parcelled as a plain string between processing_schedule_list and aliHealthyApplyAppointment.
     * Unlike the chat flags, it has no boolean helper here.
     */
    public String is_free_number_allocation;    // 如果Y 看完了不能在发号了

    /**
     * Leaves every reference field null and video_consult_id 0. Callers fill the public fields
     * directly or through the setters.
     */
    public GetPatientInfo() {
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel. The 21 reads here must match
     * the writes one for one, in both order and type.
     */
    public GetPatientInfo(Parcel in) {
        fees_chat = in.readString();
        all_free_chat = in.readString();
        free_chat = in.readString();
        last_prescription_id = in.readString();
        // readParcelable reads the class name stored by writeParcelable and needs a class loader
        // that can see the nested class. The target class's own loader is passed so its CREATOR
        // can be found.
        patient = in.readParcelable(PatientBean.class.getClassLoader());
        totalCount = in.readParcelable(TotalCountBean.class.getClassLoader());
        applyAppointment = in.readParcelable(AppleAppointmentBean.class.getClassLoader());
        // createTypedArrayList reads the length written by writeTypedList, then calls
        // SchedulesBean.CREATOR for each entry marked non-null.
        schedules = in.createTypedArrayList(SchedulesBean.CREATOR);
        prescriptions = in.createTypedArrayList(PrescriptionsBean.CREATOR);
        diagnoses = in.createTypedArrayList(DiagnosesBean.CREATOR);
        consults = in.createTypedArrayList(InquirysBean.CREATOR);
        // This int sits between the consults list and groups. Moving it on only one side would
        // shift every later read.
        video_consult_id = in.readInt();
        groups = in.createTypedArrayList(PatientGroupBean.CREATOR);
        scheduleToBeDone = in.readParcelable(SchedulesBean.class.getClassLoader());
        inquiries = in.createTypedArrayList(GetPatientInquiryList.SimpleInquiryBean.CREATOR);
        processing_schedule_list = in.createTypedArrayList(ProgressSchedule.CREATOR);
        is_free_number_allocation = in.readString();
        aliHealthyApplyAppointment = in.readParcelable(AppleAppointmentBean.class.getClassLoader());
        all_patients = in.createTypedArrayList(Patients.CREATOR);
        medicals = in.createTypedArrayList(Consilia.CREATOR);
        cases = in.createTypedArrayList(MedicalRecord.CREATOR);
    }

    /**
     * Overwrites every field of an existing instance from the Parcel, in exactly the order of the
     * Parcel constructor. The two must always be changed together with writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        fees_chat = in.readString();
        all_free_chat = in.readString();
        free_chat = in.readString();
        last_prescription_id = in.readString();
        patient = in.readParcelable(PatientBean.class.getClassLoader());
        totalCount = in.readParcelable(TotalCountBean.class.getClassLoader());
        applyAppointment = in.readParcelable(AppleAppointmentBean.class.getClassLoader());
        schedules = in.createTypedArrayList(SchedulesBean.CREATOR);
        prescriptions = in.createTypedArrayList(PrescriptionsBean.CREATOR);
        diagnoses = in.createTypedArrayList(DiagnosesBean.CREATOR);
        consults = in.createTypedArrayList(InquirysBean.CREATOR);
        video_consult_id = in.readInt();
        groups = in.createTypedArrayList(PatientGroupBean.CREATOR);
        scheduleToBeDone = in.readParcelable(SchedulesBean.class.getClassLoader());
        inquiries = in.createTypedArrayList(GetPatientInquiryList.SimpleInquiryBean.CREATOR);
        processing_schedule_list = in.createTypedArrayList(ProgressSchedule.CREATOR);
        is_free_number_allocation = in.readString();
        aliHealthyApplyAppointment = in.readParcelable(AppleAppointmentBean.class.getClassLoader());
        all_patients = in.createTypedArrayList(Patients.CREATOR);
        medicals = in.createTypedArrayList(Consilia.CREATOR);
        cases = in.createTypedArrayList(MedicalRecord.CREATOR);
    }

    /**
     * Android looks up this static field by name when unparcelling. createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates a null-filled array of the given size.
     */
    public static final Creator<GetPatientInfo> CREATOR = new Creator<GetPatientInfo>() {
        @Override
        public GetPatientInfo createFromParcel(Parcel in) {
            return new GetPatientInfo(in);
        }

        @Override
        public GetPatientInfo[] newArray(int size) {
            return new GetPatientInfo[size];
        }
    };

    /**
     * Only sets fees_chat to "N", so isConsulting returns false afterwards. No other flag changes.
     */
    public void closeConsult() {
        this.fees_chat = "N";
    }

    public AppleAppointmentBean getAliHealthyApplyAppointment() {
        return aliHealthyApplyAppointment;
    }

    public AppleAppointmentBean getApplyAppointment() {
        return applyAppointment;
    }

    public List<InquirysBean> getConsults() {
        return consults;
    }

    public List<DiagnosesBean> getDiagnoses() {
        return diagnoses;
    }

    public String getLastPrescriptionId() {
        return last_prescription_id;
    }

    /**
     * Copies last_prescription_id into the patient bean before returning it, so the returned
     * object always carries the root's current value. With a null patient, nothing is copied and
     * null is returned.
     */
    public PatientBean getPatient() {
        if (patient != null) patient.last_prescription_id = last_prescription_id;
        return patient;
    }

    public List<PrescriptionsBean> getPrescriptions() {
        return prescriptions;
    }

    public SchedulesBean getScheduleToBeDone() {
        return scheduleToBeDone;
    }

    public List<SchedulesBean> getSchedules() {
        return schedules;
    }

    public TotalCountBean getTotalCount() {
        return totalCount;
    }

    public int getVideoConsultId() {
        return video_consult_id;
    }

    /**
     * Example: all_free_chat "Y" gives true. "y", "N" or null give false, because the comparison
     * is case-sensitive and starts from the literal, which makes it null-safe.
     */
    public boolean isAllFreeChat() {
        return "Y".equals(all_free_chat);
    }

    /**
     * Reads fees_chat, the same field closeConsult sets to "N".
     */
    public boolean isConsulting() {
        return "Y".equals(fees_chat);
    }

    public boolean isFreeChat() {
        return "Y".equals(free_chat);
    }

    public void setAliHealthyApplyAppointment(AppleAppointmentBean aliHealthyApplyAppointment) {
        this.aliHealthyApplyAppointment = aliHealthyApplyAppointment;
    }

    public void setApplyAppointment(AppleAppointmentBean applyAppointment) {
        this.applyAppointment = applyAppointment;
    }

    public void setConsults(List<InquirysBean> consults) {
        this.consults = consults;
    }

    public void setDiagnoses(List<DiagnosesBean> diagnoses) {
        this.diagnoses = diagnoses;
    }

    /**
     * Stores the boolean as "Y" or "N", which are the values isFreeChat and toggleFreeChat work
     * with.
     */
    public void setFreeChat(boolean freeChat) {
        this.free_chat = freeChat ? "Y" : "N";
    }

    public void setLastPrescriptionId(String last_prescription_id) {
        this.last_prescription_id = last_prescription_id;
    }

    public void setPatient(PatientBean patient) {
        this.patient = patient;
    }

    public void setPrescriptions(List<PrescriptionsBean> prescriptions) {
        this.prescriptions = prescriptions;
    }

    public void setScheduleToBeDone(SchedulesBean scheduleToBeDone) {
        this.scheduleToBeDone = scheduleToBeDone;
    }

    public void setSchedules(List<SchedulesBean> schedules) {
        this.schedules = schedules;
    }

    public void setTotalCount(TotalCountBean totalCount) {
        this.totalCount = totalCount;
    }

    public void setVideoConsultId(int video_consult_id) {
        this.video_consult_id = video_consult_id;
    }

    /**
     * Any value not equal to "Y" becomes "Y". So "Y" turns into "N", while "N" and also null turn
     * into "Y".
     */
    public void toggleFreeChat() {
        this.free_chat = "Y".equals(this.free_chat) ? "N" : "Y";
    }

    /**
     * Returning 0 declares that the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the single source of truth for both readers. The three chat strings
        // come first, then last_prescription_id, then the nested beans and lists.
        dest.writeString(fees_chat);
        dest.writeString(all_free_chat);
        dest.writeString(free_chat);
        dest.writeString(last_prescription_id);
        // writeParcelable stores the class name before the data, which readParcelable later
        // resolves with the given class loader. A null bean is written as a null name and read
        // back as null.
        dest.writeParcelable(patient, flags);
        dest.writeParcelable(totalCount, flags);
        dest.writeParcelable(applyAppointment, flags);
        // writeTypedList calls each element's writeToParcel itself and marks null elements, so
        // list entries do not take the flags passed to this method.
        dest.writeTypedList(schedules);
        dest.writeTypedList(prescriptions);
        dest.writeTypedList(diagnoses);
        dest.writeTypedList(consults);
        // Written as an int, matching the readInt in both readers.
        dest.writeInt(video_consult_id);
        dest.writeTypedList(groups);
        dest.writeParcelable(scheduleToBeDone, flags);
        dest.writeTypedList(inquiries);
        dest.writeTypedList(processing_schedule_list);
        dest.writeString(is_free_number_allocation);
        dest.writeParcelable(aliHealthyApplyAppointment, flags);
        dest.writeTypedList(all_patients);
        dest.writeTypedList(medicals);
        dest.writeTypedList(cases);
    }


    /**
     * Counts for each section, kept as strings exactly as stored. Any numeric parsing is left to
     * the code reading them.
     */
    public static class TotalCountBean implements Parcelable {

        public String inquiryCount;
        public String diagnosesCount;
        public String prescriptionCount;
        public String scheduleCount;

        public String getDiagnosesCount() {
            return diagnosesCount;
        }

        public String getInquiryCount() {
            return inquiryCount;
        }

        public String getPrescriptionCount() {
            return prescriptionCount;
        }

        public String getScheduleCount() {
            return scheduleCount;
        }

        public void setDiagnosesCount(String diagnosesCount) {
            this.diagnosesCount = diagnosesCount;
        }

        public void setInquiryCount(String inquiryCount) {
            this.inquiryCount = inquiryCount;
        }

        public void setPrescriptionCount(String prescriptionCount) {
            this.prescriptionCount = prescriptionCount;
        }

        public void setScheduleCount(String scheduleCount) {
            this.scheduleCount = scheduleCount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order inquiry, diagnoses, prescription, schedule must match the Parcel
            // constructor below, which reads the same four strings in the same sequence.
            dest.writeString(inquiryCount);
            dest.writeString(diagnosesCount);
            dest.writeString(prescriptionCount);
            dest.writeString(scheduleCount);
        }

        public TotalCountBean() {
        }

        /**
         * Reads the four strings in writeToParcel order. A null string written by writeString
         * comes back as null.
         */
        public TotalCountBean(Parcel in) {
            inquiryCount = in.readString();
            diagnosesCount = in.readString();
            prescriptionCount = in.readString();
            scheduleCount = in.readString();
        }

        public static final Creator<TotalCountBean> CREATOR = new Creator<TotalCountBean>() {
            @Override
            public TotalCountBean createFromParcel(Parcel source) {
                return new TotalCountBean(source);
            }

            @Override
            public TotalCountBean[] newArray(int size) {
                return new TotalCountBean[size];
            }
        };
    }

    /**
     * One schedule entry together with its refund details. Of its fields, 15 are parcelled;
     * facetime_chat, facetime_id, message_chat and phone_chat are not, so a copy rebuilt from a
     * Parcel has them null.
     */
    public static class SchedulesBean implements Parcelable {

        /**
         * Used as the id of the ScheduleRefundApplyBean built by convert, in place of this
         * schedule's own id.
         */
        public int refund_id;
        public String refund_price;
        public String refund_reason;

        @Override
        public String toString() {
            // Debug text covering the parcelled fields. The four chat fields are not included.
            return "SchedulesBean{" +
                    "comment='" + comment + '\'' +
                    ", schedule_time='" + schedule_time + '\'' +
                    ", type='" + type + '\'' +
                    ", state='" + state + '\'' +
                    ", address='" + address + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", id=" + id +
                    ", schedule_num='" + schedule_num + '\'' +
                    ", is_first_free=" + is_first_free +
                    ", is_free_number_allocation='" + is_free_number_allocation + '\'' +
                    ", is_free=" + is_free +
                    ", refund_id='" + refund_id + '\'' +
                    ", refund_price='" + refund_price + '\'' +
                    ", refund_reason='" + refund_reason + '\'' +
                    '}';
        }

        /**
         * 转 退号详情实体
         */
        public ScheduleRefundApplyBean convert(String name) {
            // Fills a fresh ScheduleRefundApplyBean from refund_id, type, schedule_time,
            // refund_price and refund_reason, plus the caller's name. State, address and this
            // schedule's own id are not carried over.
            ScheduleRefundApplyBean bean = new ScheduleRefundApplyBean();
            bean.setId(refund_id);
            bean.setPatient_name(name);
            bean.setType(type);
            bean.setSchedule_time(schedule_time);
            bean.setRefund_price(refund_price);
            bean.setRefund_reason(refund_reason);
            return bean;
        }

        public boolean isIs_first_free() {
            return is_first_free;
        }

        /**
         * Parcelled as one byte, 1 for true and 0 for false. Reading treats any non-zero byte as
         * true.
         */
        public boolean is_first_free;


        /**
         * 是否是 跟医生自由预约者的选择者
         */

        public boolean isIs_free() {
            return is_free;
        }

        /**
         * Parcelled as a byte right after is_free_number_allocation, using the same encoding as
         * is_first_free.
         */
        public boolean is_free;
        public String is_free_number_allocation;
        /**
         * Not written to the Parcel, unlike the neighbouring fields, so it only holds a value on
         * instances filled directly.
         */
        public String facetime_chat;
        public String facetime_id;
        public String message_chat;
        public String phone_chat;
        public String comment;
        public String schedule_time;
        public String type;
        public String state;
        public String address;
        public String start_time;
        public String end_time;
        /**
         * Primitive int parcelled with writeInt between end_time and schedule_num.
         */
        public int id;
        public String schedule_num;

        public String getAddress() {
            return address;
        }

        public String getComment() {
            return comment;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getId() {
            return id;
        }

        public String getIs_free_number_allocation() {
            return is_free_number_allocation;
        }

        public int getRefund_id() {
            return refund_id;
        }

        public String getRefund_price() {
            return refund_price;
        }

        public String getRefund_reason() {
            return refund_reason;
        }

        public String getSchedule_num() {
            return schedule_num;
        }

        public String getSchedule_time() {
            return schedule_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getState() {
            return state;
        }

        public String getType() {
            return type;
        }

        /**
         * Refills an existing instance in the same order as the Parcel constructor and
         * writeToParcel. Each boolean comes from one byte compared with != 0.
         */
        public void readFromParcel(Parcel in) {
            comment = in.readString();
            schedule_time = in.readString();
            type = in.readString();
            state = in.readString();
            address = in.readString();
            start_time = in.readString();
            end_time = in.readString();
            id = in.readInt();
            schedule_num = in.readString();
            is_first_free = in.readByte() != 0;
            is_free_number_allocation = in.readString();
            is_free = in.readByte() != 0;
            refund_id = in.readInt();
            refund_price = in.readString();
            refund_reason = in.readString();
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_first_free(boolean is_first_free) {
            this.is_first_free = is_first_free;
        }

        public void setIs_free(boolean is_free) {
            this.is_free = is_free;
        }

        public void setIs_free_number_allocation(String is_free_number_allocation) {
            this.is_free_number_allocation = is_free_number_allocation;
        }

        public void setRefund_id(int refund_id) {
            this.refund_id = refund_id;
        }

        public void setRefund_price(String refund_price) {
            this.refund_price = refund_price;
        }

        public void setRefund_reason(String refund_reason) {
            this.refund_reason = refund_reason;
        }

        public void setSchedule_num(String schedule_num) {
            this.schedule_num = schedule_num;
        }

        public void setSchedule_time(String schedule_time) {
            this.schedule_time = schedule_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setState(String state) {
            this.state = state;
        }

        /**
         * Only sets the local state field to the literal "Complete". Nothing else in this bean
         * changes with it.
         */
        public void setStateComplete() {
            this.state = "Complete";
        }

        /**
         * Same as setStateComplete, but with the literal "Refunding".
         */
        public void setStateRefunding() {
            this.state = "Refunding";
        }

        public void setType(String type) {
            this.type = type;
        }

        public SchedulesBean() {
        }

        /**
         * Reads the 15 parcelled values in writeToParcel order. Example: bytes 1 and 0 at the two
         * boolean positions give is_first_free true and is_free false.
         */
        public SchedulesBean(Parcel in) {
            comment = in.readString();
            schedule_time = in.readString();
            type = in.readString();
            state = in.readString();
            address = in.readString();
            start_time = in.readString();
            end_time = in.readString();
            id = in.readInt();
            schedule_num = in.readString();
            is_first_free = in.readByte() != 0;
            is_free_number_allocation = in.readString();
            is_free = in.readByte() != 0;
            refund_id = in.readInt();
            refund_price = in.readString();
            refund_reason = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel has no call for a single boolean here, so each boolean is written as a 0 or 1
            // byte at its fixed position among the strings and ints.
            dest.writeString(comment);
            dest.writeString(schedule_time);
            dest.writeString(type);
            dest.writeString(state);
            dest.writeString(address);
            dest.writeString(start_time);
            dest.writeString(end_time);
            dest.writeInt(id);
            dest.writeString(schedule_num);
            dest.writeByte(is_first_free ? (byte) 1 : (byte) 0);
            dest.writeString(is_free_number_allocation);
            dest.writeByte(is_free ? (byte) 1 : (byte) 0);
            dest.writeInt(refund_id);
            dest.writeString(refund_price);
            dest.writeString(refund_reason);
        }

        public static final Creator<SchedulesBean> CREATOR = new Creator<SchedulesBean>() {
            @Override
            public SchedulesBean createFromParcel(Parcel in) {
                return new SchedulesBean(in);
            }

            @Override
            public SchedulesBean[] newArray(int size) {
                return new SchedulesBean[size];
            }
        };
    }

    /**
     * Prescription record with herb, Medicine and Cpm lists and optional delivery info. Its only
     * constructor reads from a Parcel.
     */
    public static class PrescriptionsBean implements Parcelable {
        /**
         * Written as a byte but read back with == 1, so only the exact byte 1 gives true.
         */
        public boolean can_again;
        public int id;
        public String created_at;
        public String create_date;
        public String diagnoses;
        public String symptom;
        public String patient_name;
        public String patient_sex;
        public String patient_age;

        public String is_show_delivery;
        /**
         * Nested Parcelable, written with the caller's flags and read with DeliveryInfo's class
         * loader. Null stays null after a round trip.
         */
        public DeliveryInfo deliveryInfo;

        public String delivery_url;
        public String state;

        public String pr_type;    // 加急
        public String is_personal;    // Y 个人性质
        public String source;

        public List<HerbsBean> herbs;
        public List<Medicine> medicines;    // 西药
        public List<Cpm> products;    // 成药

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(created_at);
            dest.writeString(create_date);
            dest.writeTypedList(herbs);
            dest.writeTypedList(medicines);
            dest.writeTypedList(products);
            dest.writeString(patient_name);
            dest.writeString(patient_age);
            dest.writeString(patient_sex);
            dest.writeString(diagnoses);
            dest.writeString(symptom);
            dest.writeString(is_show_delivery);
            dest.writeParcelable(deliveryInfo, flags);
            dest.writeString(delivery_url);
            dest.writeString(state);
            dest.writeString(pr_type);
            dest.writeByte(can_again ? (byte) 1 : (byte) 0);
            dest.writeString(is_personal);
            dest.writeString(source);
        }

        /**
         * Reads the 19 parcelled values in writeToParcel order, including the three typed lists
         * and the nested DeliveryInfo.
         */
        public PrescriptionsBean(Parcel in) {
            id = in.readInt();
            created_at = in.readString();
            create_date = in.readString();
            // Each herb entry is rebuilt through HerbsBean.CREATOR. A list written as null comes
            // back as null.
            herbs = in.createTypedArrayList(HerbsBean.CREATOR);
            medicines = in.createTypedArrayList(Medicine.CREATOR);
            products = in.createTypedArrayList(Cpm.CREATOR);
            patient_name = in.readString();
            patient_age = in.readString();
            patient_sex = in.readString();
            diagnoses = in.readString();
            symptom = in.readString();
            is_show_delivery = in.readString();
            deliveryInfo = in.readParcelable(DeliveryInfo.class.getClassLoader());
            delivery_url = in.readString();
            state = in.readString();
            pr_type = in.readString();
            can_again = in.readByte() == 1;
            is_personal = in.readString();
            source = in.readString();
        }

        public static final Creator<PrescriptionsBean> CREATOR = new Creator<PrescriptionsBean>() {
            @Override
            public PrescriptionsBean createFromParcel(Parcel source) {
                return new PrescriptionsBean(source);
            }

            @Override
            public PrescriptionsBean[] newArray(int size) {
                return new PrescriptionsBean[size];
            }
        };

        /**
         * One entry of the medicines list, parcelled as name, dose, unit, standard. dose is
         * written and read as an int.
         */
        public static class Medicine implements Parcelable {

            public String name;
            public int dose;
            public String unit;
            public String standard;

            public Medicine(Parcel in) {
                name = in.readString();
                dose = in.readInt();
                unit = in.readString();
                standard = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                dest.writeInt(dose);
                dest.writeString(unit);
                dest.writeString(standard);
            }

            public static final Creator<Medicine> CREATOR = new Creator<Medicine>() {
                @Override
                public Medicine createFromParcel(Parcel in) {
                    return new Medicine(in);
                }

                @Override
                public Medicine[] newArray(int size) {
                    return new Medicine[size];
                }
            };
        }

        /**
         * Entry of the products list, parcelled with dose first, then unit and name. It has no
         * standard field.
         */
        public static class Cpm implements Parcelable {

            public int dose;
            public String unit;
            public String name;

            public Cpm(Parcel in) {
                dose = in.readInt();
                unit = in.readString();
                name = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(dose);
                dest.writeString(unit);
                dest.writeString(name);
            }

            public static final Creator<Cpm> CREATOR = new Creator<Cpm>() {
                @Override
                public Cpm createFromParcel(Parcel in) {
                    return new Cpm(in);
                }

                @Override
                public Cpm[] newArray(int size) {
                    return new Cpm[size];
                }
            };
        }
    }

    /**
     * Two strings parcelled as time then info. Declared at the root level but used through
     * PrescriptionsBean.deliveryInfo.
     */
    public static class DeliveryInfo implements Parcelable {

        public String time;
        public String info;

        public DeliveryInfo(Parcel in) {
            time = in.readString();
            info = in.readString();
        }

        @Override
        public String toString() {
            // Debug text of both fields.
            return "DeliveryInfo{" +
                    "time='" + time + '\'' +
                    ", info='" + info + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(time);
            dest.writeString(info);
        }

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
     * Appointment record used for both applyAppointment and aliHealthyApplyAppointment. It is
     * parcelled as 15 values with ints and strings interleaved, so the write and read blocks below
     * must stay aligned.
     */
    public static class AppleAppointmentBean implements Parcelable {

        public int id;
        public int patient_id;
        public int doctor_id;
        public int schedule_id;
        public String state;
        public String deleted_at;
        public String created_at;
        public String updated_at;
        /**
         * Kept as a string and passed unchanged into the Params built by convert.
         */
        public String price;
        public int pay_id;
        public int ctc_id;
        public String patient_name;

        /**
         * 预约类型
         * 患者预约，家人预约
         */
        public String type;


        /**
         * Parcelled last, together with ali_order_create_time, after type.
         */
        public String ali_order_status;
        public String ali_order_create_time;

        public String getAli_order_create_time() {
            return ali_order_create_time;
        }

        public String getAli_order_status() {
            return ali_order_status;
        }

        public void setAli_order_create_time(String aliOrderCreateTime) {
            ali_order_create_time = aliOrderCreateTime;
        }

        public void setAli_order_status(String aliOrderStatus) {
            ali_order_status = aliOrderStatus;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getCtc_id() {
            return ctc_id;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public int getDoctor_id() {
            return doctor_id;
        }

        public int getId() {
            return id;
        }

        public int getPatient_id() {
            return patient_id;
        }

        public String getPatient_name() {
            return patient_name;
        }

        public int getPay_id() {
            return pay_id;
        }

        public String getPrice() {
            return price;
        }

        public int getSchedule_id() {
            return schedule_id;
        }

        public String getState() {
            return state;
        }

        public String getType() {
            return type;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCtc_id(int ctc_id) {
            this.ctc_id = ctc_id;
        }

        public void setDeleted_at(String deleted_at) {
            this.deleted_at = deleted_at;
        }

        public void setDoctor_id(int doctor_id) {
            this.doctor_id = doctor_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPatient_id(int patient_id) {
            this.patient_id = patient_id;
        }

        public void setPatient_name(String patient_name) {
            this.patient_name = patient_name;
        }

        public void setPay_id(int pay_id) {
            this.pay_id = pay_id;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSchedule_id(int schedule_id) {
            this.schedule_id = schedule_id;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public AppleAppointmentBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The ints pay_id and ctc_id come after the string price. A new field must go at the
            // same index on both the write and read side.
            dest.writeInt(this.id);
            dest.writeInt(this.patient_id);
            dest.writeInt(this.doctor_id);
            dest.writeInt(this.schedule_id);
            dest.writeString(this.state);
            dest.writeString(this.deleted_at);
            dest.writeString(this.created_at);
            dest.writeString(this.updated_at);
            dest.writeString(this.price);
            dest.writeInt(this.pay_id);
            dest.writeInt(this.ctc_id);
            dest.writeString(this.patient_name);
            dest.writeString(this.type);
            dest.writeString(this.ali_order_status);
            dest.writeString(this.ali_order_create_time);
        }

        /**
         * Reads the 15 values in writeToParcel order. A field read at the wrong index would get
         * another field's bytes, not a null.
         */
        public AppleAppointmentBean(Parcel in) {
            this.id = in.readInt();
            this.patient_id = in.readInt();
            this.doctor_id = in.readInt();
            this.schedule_id = in.readInt();
            this.state = in.readString();
            this.deleted_at = in.readString();
            this.created_at = in.readString();
            this.updated_at = in.readString();
            this.price = in.readString();
            this.pay_id = in.readInt();
            this.ctc_id = in.readInt();
            this.patient_name = in.readString();
            this.type = in.readString();
            this.ali_order_status = in.readString();
            this.ali_order_create_time = in.readString();
        }

        /**
         * Maps four fields into a new Params: patient_id to patientId, patient_name to
         * patientName, id to appointmentId and price to price. Doctor, schedule, state and type
         * are not passed.
         */
        public PatientAccordScheduleDoctorGiveNumDecorator.Params convert() {
            PatientAccordScheduleDoctorGiveNumDecorator.Params params = new PatientAccordScheduleDoctorGiveNumDecorator.Params();
            params.patientId = patient_id;
            params.patientName = patient_name;
            params.appointmentId = id;
            params.price = price;
            return params;
        }

        public static final Creator<AppleAppointmentBean> CREATOR = new Creator<AppleAppointmentBean>() {
            @Override
            public AppleAppointmentBean createFromParcel(Parcel source) {
                return new AppleAppointmentBean(source);
            }

            @Override
            public AppleAppointmentBean[] newArray(int size) {
                return new AppleAppointmentBean[size];
            }
        };
    }

    /**
     * Declared here but parcelled after aliHealthyApplyAppointment. Where a field is declared has
     * no effect on parcel order.
     */
    public List<Patients> all_patients;//全家患者信息

    /**
     * Four string fields are parcelled. isSelect is not, so it resets to false on any copy rebuilt
     * from a Parcel.
     */
    public static class Patients implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Patients> CREATOR = new Parcelable.Creator<Patients>() {
            @Override
            public Patients createFromParcel(Parcel in) {
                return new Patients(in);
            }

            @Override
            public Patients[] newArray(int size) {
                return new Patients[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Order id, name, sex, age must match the Parcel constructor.
            out.writeString(id);
            out.writeString(name);
            out.writeString(sex);
            out.writeString(age);
        }

        public Patients(Parcel in) {
            id = in.readString();
            name = in.readString();
            sex = in.readString();
            age = in.readString();
        }

        public String id;
        public String name;
        public String sex;
        public String age;
        /**
         * Not parcelled, so it is false after unparcelling whatever it held before.
         */
        public boolean isSelect;
    }

    /**
     * Rebuilt through Consilia.CREATOR, after all_patients and before cases.
     */
    public List<Consilia> medicals;//会诊信息

    /**
     * Declared as ArrayList so the result of createTypedArrayList fits without a cast.
     */
    public ArrayList<ProgressSchedule> processing_schedule_list;//进行中的发号 接口

    /**
     * Three strings parcelled as id, type, name. It has both a no-arg and a Parcel constructor.
     */
    public static class ProgressSchedule implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(id);
            out.writeString(type);
            out.writeString(name);
        }

        public String id;
        public String type;//类型 ：disease患者号,origin一诊号，inquiry问诊号
        public String name;//发号类型名
        public static final Parcelable.Creator<ProgressSchedule> CREATOR = new Parcelable.Creator<ProgressSchedule>() {
            @Override
            public ProgressSchedule createFromParcel(Parcel in) {
                return new ProgressSchedule(in);
            }

            @Override
            public ProgressSchedule[] newArray(int size) {
                return new ProgressSchedule[size];
            }
        };

        public ProgressSchedule() {
        }

        /**
         * Reads in the same id, type, name order as writeToParcel.
         */
        public ProgressSchedule(Parcel in) {
            id = in.readString();
            type = in.readString();
            name = in.readString();
        }
    }

    /**
     * The write order puts the patient fields before diagnosis_time, unlike the field
     * declarations. The Parcel constructor follows the write order.
     */
    public static class Consilia implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // id is the only int and is written first. diagnosis_time is written last.
            out.writeInt(id);
            out.writeString(title);
            out.writeString(patient_name);
            out.writeString(patient_age);
            out.writeString(patient_sex);
            out.writeString(diagnosis_time);
        }

        public int id;
        public String title;//会诊标题
        public String diagnosis_time;//会诊时间
        public String patient_name;
        public String patient_age;
        public String patient_sex;
        public static final Parcelable.Creator<Consilia> CREATOR = new Parcelable.Creator<Consilia>() {
            @Override
            public Consilia createFromParcel(Parcel in) {
                return new Consilia(in);
            }

            @Override
            public Consilia[] newArray(int size) {
                return new Consilia[size];
            }
        };

        public Consilia(Parcel in) {
            // Mirrors writeToParcel: int id, then title, the three patient strings, and
            // diagnosis_time.
            id = in.readInt();
            title = in.readString();
            patient_name = in.readString();
            patient_age = in.readString();
            patient_sex = in.readString();
            diagnosis_time = in.readString();
        }
    }

    /**
     * Last value in the root parcel order, rebuilt through MedicalRecord.CREATOR.
     */
    public List<MedicalRecord> cases;
}
