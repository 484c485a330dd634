package com.kw13.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A patient label as the server sends it in new_tags (patients and message sessions): its text
 * and its colour ("#RRGGBB"). Parcelable inside PatientBean, Serializable inside the sessions.
 */
public class Tag implements Parcelable, Serializable {

    public String name;
    public String color;

    public Tag() {
    }

    protected Tag(Parcel in) {
        name = in.readString();
        color = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
