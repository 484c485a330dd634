/*
 * Parcelable settings for one inquiry page: an id, a title and four flags (answered, delete
 * button, default setting, patient edit). Three constructors fill the flags with different
 * defaults. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, with each flag stored as one byte.
 */
package com.kw13.lib.model.inquiry;

import android.os.Parcel;
import android.os.Parcelable;

public class InquiryFragmentInfo implements Parcelable {

    public String id;
    public String title;
    public boolean isAnswer;
    public boolean hasDeleteBtn;

    public boolean isNeedDefaultSetting() {
        return isNeedDefaultSetting;
    }

    public void setNeedDefaultSetting(boolean needDefaultSetting) {
        isNeedDefaultSetting = needDefaultSetting;
    }

    /**
     * Every constructor assigns this field as well, so the initializer's false is always
     * overwritten.
     */
    public boolean isNeedDefaultSetting = false;
    public boolean isNeedPatientEdit;



    public InquiryFragmentInfo(String id, String title, boolean isAnswer, boolean hasDeleteBtn, boolean isNeedDefaultSetting, boolean isNeedPatientEdit) {
        this.id = id;
        this.title = title;
        this.isAnswer = isAnswer;
        this.hasDeleteBtn = hasDeleteBtn;
        this.isNeedDefaultSetting = isNeedDefaultSetting;
        this.isNeedPatientEdit = isNeedPatientEdit;
    }

    /**
     * Two-argument form: isNeedPatientEdit is true and every other flag is false.
     */
    public InquiryFragmentInfo(String id, String title) {
        this(id, title, false, false, false, true);
    }

    /**
     * Four-argument form: isNeedDefaultSetting and isNeedPatientEdit are both false.
     */
    public InquiryFragmentInfo(String id, String title, boolean isAnswer, boolean hasDeleteBtn) {
        this(id, title, isAnswer, hasDeleteBtn, false,false);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public boolean isHasDeleteBtn() {
        return hasDeleteBtn;
    }

    public void setHasDeleteBtn(boolean hasDeleteBtn) {
        this.hasDeleteBtn = hasDeleteBtn;
    }

    /**
     * The read order must match writeToParcel field for field. If one side changes without the
     * other, values land in the wrong fields.
     */
    public InquiryFragmentInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        isAnswer = in.readByte() != 0;
        hasDeleteBtn = in.readByte() != 0;
        isNeedDefaultSetting = in.readByte() != 0;
        isNeedPatientEdit = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        // Each boolean is written as the byte 1 or 0, and the Parcel constructor treats any
        // non-zero byte as true.
        dest.writeByte((byte) (isAnswer ? 1 : 0));
        dest.writeByte((byte) (hasDeleteBtn ? 1 : 0));
        dest.writeByte((byte) (isNeedDefaultSetting ? 1 : 0));
        dest.writeByte((byte) (isNeedPatientEdit ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InquiryFragmentInfo> CREATOR = new Creator<InquiryFragmentInfo>() {
        @Override
        public InquiryFragmentInfo createFromParcel(Parcel in) {
            return new InquiryFragmentInfo(in);
        }

        @Override
        public InquiryFragmentInfo[] newArray(int size) {
            return new InquiryFragmentInfo[size];
        }
    };
}
