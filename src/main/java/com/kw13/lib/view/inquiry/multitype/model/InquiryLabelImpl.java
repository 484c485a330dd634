/*
 * Option label model for LabelOptionGroup. getText returns label, and isChecked is true only when
 * select equals "Y". The object can be passed as Serializable or as Parcelable. In parcel form it
 * writes label, select and image in that order, and the Parcel constructor reads them back in the
 * same order.
 */
package com.kw13.lib.view.inquiry.multitype.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.kw13.lib.widget.LabelOptionGroup;

import java.io.Serializable;

public class InquiryLabelImpl implements LabelOptionGroup.Label, Serializable, Parcelable {
    public String image;
    public String label;
    public String select;

    public InquiryLabelImpl() {
    }

    @Override
    public String toString() {
        // image is left out of this text.
        return "InquiryLabelImpl{" +
                "label='" + label + '\'' +
                ", select='" + select + '\'' +
                '}';
    }

    @Override
    public String getText() {
        return label;
    }

    @Override
    public boolean isChecked() {
        return "Y".equals(select);
    }


    /**
     * The read order must match writeToParcel, otherwise values would land in the wrong fields.
     */
    public InquiryLabelImpl(Parcel in) {
        label = in.readString();
        select = in.readString();
        image = in.readString();
    }

    public static final Creator<InquiryLabelImpl> CREATOR = new Creator<InquiryLabelImpl>() {
        @Override
        public InquiryLabelImpl createFromParcel(Parcel in) {
            return new InquiryLabelImpl(in);
        }

        @Override
        public InquiryLabelImpl[] newArray(int size) {
            return new InquiryLabelImpl[size];
        }
    };


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.select);
        dest.writeString(this.image);
    }
}
