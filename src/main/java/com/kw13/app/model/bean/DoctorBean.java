/*
 * Models a doctor or doctor helper account as public fields, with string flags, counters and
 * certificate lists, and exposes part of it through the IUser getters. writeToParcel and the
 * Parcel constructor copy a fixed subset of fields in one matching order. Fields left out of that
 * subset, such as studio, liveAuthToken, province and the three price strings, come back at their
 * defaults after a round trip. A few helpers turn raw values into yes/no answers for
 * certification, user type, sign-in, studio permissions and a version check. Studio is a nested
 * Parcelable of permission flags, and Clinic is the nested element type of share_hospital_list.
 */
package com.kw13.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.kw13.lib.model.IUser;
import com.kw13.lib.model.ItemChooseBean;

import java.util.ArrayList;

public class DoctorBean implements IUser, Parcelable {
    /**
     * Within this class verify_state is compared only against AUDIT_SUCCESS, through
     * hasCertSuccess, and the match is exact and case-sensitive.
     */
    public static final String UN_VERIFY = "UnVerify";//未认证
    public static final String IN_AUDIT = "InVerify";//审核中
    public static final String AUDIT_FAIL = "NotPass";//认证未通过
    public static final String AUDIT_SUCCESS = "Verified";//认证成功
    /**
     * The initializer also runs before the Parcel constructor body, and the field is not
     * parcelled, so an unparcelled copy always has an empty string here.
     */
    public String activity_type = "";
    //用户ID(兼容人员ID)
    public String id;
    //医生ID
    public String doctor_id;
    //姓名
    public String name;
    /**
     * Separate from name; only name is parcelled and returned by getName.
     */
    public String doctor_name;
    //头像
    public String avatar;
    //年龄
    public String age;
    //性别:male:男，female:女
    public String sex;
    //医院
    public String hospital;
    //科室
    public String department;
    //职称
    public String title;
    //医生专长
    public String skill;
    //个人简介
    public String description;
    //名片二维码
    public String qrcode;
    //是否开启在线咨询:Y是，N否
    public String can_chat;
    //注册手机号
    public String phone;
    //账户余额
    public String credit;
    //账户冻结金额
    public String freeze_credit;
    //累计收益
    public String total_deposit;
    //可提现笔数
    public String deposit_count;
    //自动回复
    public String auto_reply;
    //名医推荐:""为不可用
    public String can_recommend;
    //是否是个人工作室:Y是，N否
    public String is_personal;
    /**
     * Parcelled as one byte, 1 for true and 0 for false, like every boolean written in
     * writeToParcel.
     */
    public boolean is_show_pri_doc_ent;
    //未读问答数
    @SerializedName("unread_count")
    public int unreadCount;
    //今年累计收益(元)
    public String annual_summary;
    //消息提醒时间起:22:00
    public String message_reminder_time;
    //收治患者
    public int patient_count;
    //预约咨询量:0代表开启应用后不显示
    public int appointment_count;
    //处方量:0代表开启应用后不显示
    public int prescriptionCount;
    //复诊量:0代表开启应用后不显示
    public int follow_up_count;
    //库存量:0代表开启应用后不显示
    public int stock;
    //执业数量
    public String doctor_practicing_num;
    //技职称数量
    public String doctor_qualification_num;
    //资质数量
    public String professional_qualification_num;
    //工作经历
    public ArrayList<String> working;
    //执业证书列表:URL数组
    public ArrayList<String> doctor_practicing;
    //技职称证书列表:URL数组
    public ArrayList<String> doctor_qualification;
    //资质证书列表:URL数组
    public ArrayList<String> professional_qualification;
    //工作室开通医院列表
    public ArrayList<Clinic> share_hospital_list;
    //今日我的问答数
    public int my_questions_num;
    //是否是合作伙伴:true,false
    public boolean is_partner;
    //视音频咨询标准费用
    public String appointment_price;
    //视音频咨询个人费用
    public String online_price;
    //图文咨询标准费用
    public String outline_price;
    //日豆数量
    public String bean;
    //用户类型:Doctor（医生）|DoctorHelper（医生助理）
    public String user_type;
    //擅长疾病[]
    public ArrayList<String> skill_data;
    //是否已经提交了认证:true，false
    public boolean is_new_verify;
    //服务时长
    public String service_duration;
    //认证状态：UnVerify（未认证） InVerify（审核中） NotPass（认证未通过） Verified（认证成功）
    public String verify_state;
    //认证状态文案：UnVerify（未认证） InVerify（审核中） NotPass（认证未通过） Verified（认证成功）
    public String verify_state_text;
    public String verify_reject_reason;
    public String certificate_state;
    //是否可以隐私认证.true：可以.false：不可以
    public String can_search;
    public String auto_follow;
    //直播环信的token
    public String liveAuthToken;
    //银豆数量
    public int silver_bean_num;
    //签到后获得银豆数量
    public int sign_in_silver_bean;
    //银豆会员等级
    public String level;
    //今日是否签到 0:未签到 1:已签到
    public int is_sign_in;
    //科室id
    public int department_id;
    //所属管理人员id
    public String rec_department_id;
    //是否展示签到弹窗
    public boolean is_have_silver_bean;
    //是否展示医帮手
    public boolean is_show_activity_hall;
    //"is_pres_protocol_agree": true,//处方协议是否同意
    public boolean is_pres_protocol_agree;
    public boolean is_first_login; //	是否第一次登录  用于获取银豆、展示签到入口
    public boolean is_show_home_tip_v5120; //是否显示发送患教内容红点小红点
    public String inqu_version;
    //	是否需要隐藏手机号  true:隐藏
    public boolean need_hidephone;
    public ArrayList<String> id_card_pic;//身份证的照片
    //实名认证
    public boolean need_realname;
    public String province;
    public String city;
    public String zone;

    /**
     * Leaves every field at its default except activity_type, which its initializer sets to an
     * empty string.
     */
    public DoctorBean() {
    }

    /**
     * Each value is written without a name, so this sequence and the reads in the Parcel
     * constructor must stay identical in order and type. signature_pic, hospital_nature_name and
     * password_init are declared further down but still belong to the sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.age);
        dest.writeString(this.sex);
        dest.writeString(this.hospital);
        dest.writeString(this.department);
        dest.writeString(this.title);
        dest.writeString(this.skill);
        dest.writeString(this.description);
        dest.writeString(this.qrcode);
        dest.writeString(this.can_chat);
        dest.writeString(this.phone);
        dest.writeString(this.credit);
        dest.writeString(this.freeze_credit);
        dest.writeString(this.total_deposit);
        dest.writeString(this.deposit_count);
        dest.writeString(this.auto_reply);
        dest.writeString(this.can_recommend);
        dest.writeString(this.is_personal);
        dest.writeString(this.annual_summary);
        dest.writeString(this.message_reminder_time);
        dest.writeInt(this.patient_count);
        dest.writeInt(this.appointment_count);
        dest.writeInt(this.prescriptionCount);
        dest.writeInt(this.follow_up_count);
        dest.writeInt(this.stock);
        dest.writeString(this.doctor_practicing_num);
        dest.writeString(this.doctor_qualification_num);
        dest.writeString(this.professional_qualification_num);
        dest.writeStringList(this.working);
        dest.writeStringList(this.doctor_practicing);
        dest.writeStringList(this.doctor_qualification);
        dest.writeStringList(this.professional_qualification);
        // A null list is written as a -1 count and the reader then adds nothing, so null comes
        // back as an empty list.
        dest.writeList(this.share_hospital_list);
        dest.writeInt(this.unreadCount);
        dest.writeInt(this.my_questions_num);
        dest.writeByte(this.is_partner ? (byte) 1 : (byte) 0);
        dest.writeString(this.bean);
        dest.writeString(this.user_type);
        dest.writeStringList(this.skill_data);
        dest.writeByte(this.is_new_verify ? (byte) 1 : (byte) 0);
        dest.writeInt(this.silver_bean_num);
        dest.writeInt(this.sign_in_silver_bean);
        dest.writeString(this.level);
        dest.writeInt(this.is_sign_in);
        // department_id is an int and rec_department_id a String, so they use different Parcel
        // calls, and the reads must match each type.
        dest.writeInt(this.department_id);
        dest.writeString(this.rec_department_id);
        dest.writeString(this.doctor_id);
        dest.writeByte(this.is_show_pri_doc_ent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_have_silver_bean ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_show_activity_hall ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_pres_protocol_agree ? (byte) 1 : (byte) 0);
        dest.writeString(this.inqu_version);
        dest.writeByte(this.need_hidephone ? (byte) 1 : (byte) 0);
        dest.writeString(this.verify_state);
        dest.writeString(this.signature_pic);
        dest.writeByte(this.is_show_signature ? (byte) 1 : (byte) 0);
        dest.writeString(this.hospital_nature_name);
        // Last write; whatever is appended after it must also be read after the password_init
        // read.
        dest.writeByte(this.password_init ? (byte) 1 : (byte) 0);
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<DoctorBean> CREATOR = new Parcelable.Creator<DoctorBean>() {
        @Override
        public DoctorBean createFromParcel(Parcel source) {
            return new DoctorBean(source);
        }

        @Override
        public DoctorBean[] newArray(int size) {
            return new DoctorBean[size];
        }
    };

    /**
     * Reads in the exact write order. For example, dropping the read for phone would give credit
     * the phone string and misalign every later read.
     */
    public DoctorBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.age = in.readString();
        this.sex = in.readString();
        this.hospital = in.readString();
        this.department = in.readString();
        this.title = in.readString();
        this.skill = in.readString();
        this.description = in.readString();
        this.qrcode = in.readString();
        this.can_chat = in.readString();
        this.phone = in.readString();
        this.credit = in.readString();
        this.freeze_credit = in.readString();
        this.total_deposit = in.readString();
        this.deposit_count = in.readString();
        this.auto_reply = in.readString();
        this.can_recommend = in.readString();
        this.is_personal = in.readString();
        this.annual_summary = in.readString();
        this.message_reminder_time = in.readString();
        this.patient_count = in.readInt();
        this.appointment_count = in.readInt();
        this.prescriptionCount = in.readInt();
        this.follow_up_count = in.readInt();
        this.stock = in.readInt();
        this.doctor_practicing_num = in.readString();
        this.doctor_qualification_num = in.readString();
        this.professional_qualification_num = in.readString();
        this.working = in.createStringArrayList();
        this.doctor_practicing = in.createStringArrayList();
        this.doctor_qualification = in.createStringArrayList();
        this.professional_qualification = in.createStringArrayList();
        // readList appends to an existing list instead of creating one, so a fresh empty list is
        // set first; the class loader lets Parcel resolve the element class.
        this.share_hospital_list = new ArrayList<Clinic>();
        in.readList(this.share_hospital_list, Clinic.class.getClassLoader());
        this.unreadCount = in.readInt();
        this.my_questions_num = in.readInt();
        // Any byte other than 1 reads as false, which matches the 1 or 0 written for booleans.
        this.is_partner = in.readByte() == 1;
        this.bean = in.readString();
        this.user_type = in.readString();
        this.skill_data = in.createStringArrayList();
        this.is_new_verify = in.readByte() == 1;
        this.silver_bean_num = in.readInt();
        this.sign_in_silver_bean = in.readInt();
        this.level = in.readString();
        this.is_sign_in = in.readInt();
        this.department_id = in.readInt();
        this.rec_department_id = in.readString();
        this.doctor_id = in.readString();
        this.is_show_pri_doc_ent = in.readByte() == 1;
        this.is_have_silver_bean = in.readByte() == 1;
        this.is_show_activity_hall = in.readByte() == 1;
        this.is_pres_protocol_agree = in.readByte() == 1;
        this.inqu_version = in.readString();
        this.need_hidephone = in.readByte() == 1;
        this.verify_state = in.readString();
        this.signature_pic = in.readString();
        this.is_show_signature = in.readByte() == 1;
        this.hospital_nature_name = in.readString();
        this.password_init = in.readByte() == 1;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing DoctorBean; it adds no
     * members to ItemChooseBean.
     */
    public class Clinic extends ItemChooseBean {
    }

    /**
     * The IUser getters below return fields directly with no default, so a String field left unset
     * returns null.
     */
    @Override
    public String getAvatar() {
        return this.avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns doctor_id, a field distinct from id, which getId returns.
     */
    @Override
    public String getDoctorId() {
        return doctor_id;
    }

    @Override
    public String getSex() {
        return sex;
    }

    @Override
    public String getAge() {
        return age;
    }

    /**
     * Exposes can_recommend under the interface's name.
     */
    @Override
    public String getRecommend() {
        return can_recommend;
    }

    /**
     * liveAuthToken is not parcelled, so after a round trip it stays null until this setter or a
     * direct assignment fills it again.
     */
    @Override
    public String getLiveAuthToken() {
        return liveAuthToken;
    }

    @Override
    public void setLiveAuthToken(String liveAuthToken) {
        this.liveAuthToken = liveAuthToken;
    }

    /**
     * True only for the exact string Verified; null, InVerify, NotPass and UnVerify all give
     * false.
     */
    public boolean hasCertSuccess() {
        return AUDIT_SUCCESS.equals(verify_state);
    }

    /**
     * Exact, case-sensitive match; a null or unknown user_type makes both this and isDoctorHelper
     * false.
     */
    public boolean isDoctor() {
        return "Doctor".equals(user_type);
    }

    @Override
    public boolean isDoctorHelper() {
        return "DoctorHelper".equals(user_type);
    }

    /**
     * Holds the studio permission flags. It has only the Parcel constructor, and it reads and
     * writes its five strings in declaration order.
     */
    public static class Studio implements Parcelable {
        //日程添加:Y是,N否
        @SerializedName("schedule_add")
        public String scheduleAdd;
        //公告发布:Y是,N否
        @SerializedName("announcement_release")
        public String announcementRelease;
        //工作室设置:Y是,N否
        @SerializedName("studio_setting")
        public String studioSetting;
        //私密患者查看:y是,n否
        @SerializedName("secret_pr_visible")
        public String secretPrVisible;
        /**
         * The annotation sits above the comment but still applies to secretPrEdit below.
         */
        @SerializedName("secret_pr_edit")
        //私密患者编辑:y是,n否
        public String secretPrEdit;

        /**
         * Mirrors writeToParcel field for field, so the two must change together.
         */
        public Studio(Parcel in) {
            this.scheduleAdd = in.readString();
            this.announcementRelease = in.readString();
            this.studioSetting = in.readString();
            this.secretPrVisible = in.readString();
            this.secretPrEdit = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.scheduleAdd);
            parcel.writeString(this.announcementRelease);
            parcel.writeString(this.studioSetting);
            parcel.writeString(this.secretPrVisible);
            parcel.writeString(this.secretPrEdit);
        }

        public static final Parcelable.Creator<Studio> CREATOR = new Parcelable.Creator<Studio>() {
            @Override
            public Studio createFromParcel(Parcel source) {
                return new Studio(source);
            }

            @Override
            public Studio[] newArray(int size) {
                return new Studio[size];
            }
        };
    }

    /**
     * Static, so one value is shared by every DoctorBean in the process and is never written to a
     * parcel.
     */
    public static int privateDoctorId = 0;


    /**
     * True only when inqu_version equals that literal exactly; calling equals on the literal keeps
     * a null version from throwing and yields false.
     */
    public boolean isNeedDB() {
        return "211206".equals(inqu_version);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    //今日未签到时可签到
    public boolean canSignIn() {
        // Only 0 counts as not signed in, so 1 or any other nonzero value gives false.
        return is_sign_in == 0;
    }

    /**
     * Declared here but parcelled in both directions, as the second value from the end.
     */
    public String hospital_nature_name;
    //个人信息修改完善标记,用户首次登录
    public boolean password_init;
    /**
     * Compares ignoring case, so Y and y both count. True if announcement, schedule or studio
     * setting is allowed. The two secret patient flags play no part, and a null studio gives
     * false.
     */
    public boolean hasStudioSet() {
        return this.studio != null
                && (("y".equalsIgnoreCase(this.studio.announcementRelease))
                || ("y".equalsIgnoreCase(this.studio.scheduleAdd))
                || ("y".equalsIgnoreCase(this.studio.studioSetting)));
    }

    /**
     * Parcelled just after verify_state and before is_show_signature.
     */
    public String signature_pic;
    //是否展示印章
    public boolean is_show_signature;
    /**
     * Not parcelled, so an unparcelled copy has no studio and loses its permission answers.
     */
    public Studio studio;
}
