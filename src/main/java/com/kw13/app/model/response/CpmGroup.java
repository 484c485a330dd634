/*
 * A named group of CpmBean items that fills the IMedGroup contract: getClassIdentity returns the
 * type string, and getMeds and setMeds expose the cpms list. As a Parcelable it writes the list,
 * then type, then name, and the Parcel constructor reads them back in that same order.
 */
package com.kw13.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlenix.utils.SafeValueUtils;
import com.kw13.app.model.bean.CpmBean;
import com.kw13.app.model.bean.MedicineBean;

import java.util.ArrayList;
import java.util.List;

public class CpmGroup extends IMedGroup<CpmBean> {
    public List<CpmBean> cpms;
    public String type;

    @Override
    public String getClassIdentity() {
        return type;
    }

    @Override
    public List<CpmBean> getMeds() {
        // Hands the list through SafeValueUtils.getList instead of returning the raw field.
        return SafeValueUtils.getList(cpms);
    }

    @Override
    public void setMeds(List<CpmBean> list) {
        this.cpms = list;
    }

    public CpmGroup(Parcel in) {
        super();
        // readList adds into an existing list, so the list has to be created first.
        cpms = new ArrayList<>();
        in.readList(cpms, MedicineBean.class.getClassLoader());
        type = in.readString();
        // name is the field inherited from IMedGroup, and it is written last, after type.
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeList(cpms);
        parcel.writeString(type);
        parcel.writeString(name);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CpmGroup> CREATOR = new Parcelable.Creator<CpmGroup>() {
        @Override
        public CpmGroup createFromParcel(Parcel in) {
            return new CpmGroup(in);
        }

        @Override
        public CpmGroup[] newArray(int size) {
            return new CpmGroup[size];
        }
    };

}
