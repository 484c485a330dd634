/*
 * Named parcelable group of MedicineBean items, in which either of two list fields, medicines or
 * list, may carry the items. getMedicines prefers a non-empty medicines, then a non-empty list,
 * and getMeds goes through it. setMeds and setMedicines store one list in both fields, so either
 * field then sees the same items.
 */
package com.kw13.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.kw13.app.model.bean.MedicineBean;

import java.util.ArrayList;
import java.util.List;

public class MedicinesGroup extends IMedGroup<MedicineBean> {

    public List<MedicineBean> medicines;

    public List<MedicineBean> list;


    public MedicinesGroup(Parcel in) {
        // Reads in write order: medicines, then list, then name. When both fields held the same
        // list, it was written twice and comes back as two separate lists with equal contents.
        in.readList(medicines = new ArrayList<>(), MedicineBean.class.getClassLoader());
        in.readList(list = new ArrayList<>(), MedicineBean.class.getClassLoader());
        name = in.readString();
    }


    @Override
    public List<MedicineBean> getMeds() {
        return getMedicines();
    }

    @Override
    public void setMeds(List<MedicineBean> medicines) {
        this.medicines = medicines;
        this.list = medicines;
    }

    @Override
    public String getClassIdentity() {
        return name;
    }

    public void setMedicines(List<MedicineBean> medicines) {
        this.medicines = medicines;
        this.list = medicines;
    }

    /**
     * Example: with medicines empty and list holding 3 items, this returns list; when both are
     * empty or null, it returns medicines as it is, which may be empty or null.
     */
    public List<MedicineBean> getMedicines() {
        if (medicines != null && !medicines.isEmpty()) {
            return medicines;
        }
        else if (list != null && !list.isEmpty()) {
            return list;
        }

        return medicines;
    }

    public void setList(List<MedicineBean> list) {
        this.list = list;
    }

    public List<MedicineBean> getList() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(medicines);
        dest.writeList(list);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MedicinesGroup> CREATOR = new Parcelable.Creator<MedicinesGroup>() {
        @Override
        public MedicinesGroup createFromParcel(Parcel in) {
            return new MedicinesGroup(in);
        }

        @Override
        public MedicinesGroup[] newArray(int size) {
            return new MedicinesGroup[size];
        }
    };
}
