/*
 * Parcelable push message holding six text fields, an int notification id and a custom string.
 * writeToParcel and the Parcel constructor move all eight fields in the same order, which a Parcel
 * needs because it is read back by position. CREATOR is the entry Android uses to rebuild
 * instances and arrays.
 */
package com.kw13.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PushBean implements Parcelable {
    public String content;
    public String data;
    public String message_num;
    public String numberId;
    public String title;
    public String msgId;
    public int notificationId;
    public String custom;

    /**
     * Accessors exist only for content, data, message_num, numberId and title; msgId,
     * notificationId and custom are reached through their public fields.
     */
    public String getContent() {
        return content;
    }

    public String getData() {
        return data;
    }

    public String getMessage_num() {
        return message_num;
    }

    public String getNumberId() {
        return numberId;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMessage_num(String message_num) {
        this.message_num = message_num;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match PushBean(Parcel): six strings, then the int notificationId, then
        // custom. A mismatch shifts every later value.
        dest.writeString(this.content);
        dest.writeString(this.data);
        dest.writeString(this.message_num);
        dest.writeString(this.numberId);
        dest.writeString(this.title);
        dest.writeString(this.msgId);
        dest.writeInt(this.notificationId);
        dest.writeString(this.custom);
    }

    /**
     * Leaves every string null and notificationId at 0.
     */
    public PushBean() {
    }

    public PushBean(Parcel in) {
        this.content = in.readString();
        this.data = in.readString();
        this.message_num = in.readString();
        this.numberId = in.readString();
        this.title = in.readString();
        this.msgId = in.readString();
        this.notificationId = in.readInt();
        this.custom = in.readString();
    }

    public static final Creator<PushBean> CREATOR = new Creator<PushBean>() {
        @Override
        public PushBean createFromParcel(Parcel source) {
            return new PushBean(source);
        }

        @Override
        public PushBean[] newArray(int size) {
            return new PushBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }
}
