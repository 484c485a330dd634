/*
 * Describes one patient group (id, name, member count, selection flag) that also serves as a
 * DoubleLayerBaseParentBean parent item and can be passed through a Parcel. On both the write and
 * the read side, the parent's state is parcelled first and this class's four fields follow.
 * Equality and hashing use only those four fields.
 */
package com.kw13.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlenix.adapter.bean.DoubleLayerBaseParentBean;

import java.util.Objects;

public class PatientGroupBean extends DoubleLayerBaseParentBean implements Parcelable {

    public int group_id;   //分组id
    public String group_name;   //分组名称
    public int count;           //分组人数
    public boolean isSelect;

    public PatientGroupBean(int group_id, String group_name, int count, boolean isSelect) {
        this.group_id = group_id;
        this.group_name = group_name;
        this.count = count;
        this.isSelect = isSelect;
    }

    public PatientGroupBean(Parcel in) {
        // The parent reads its data first, matching writeToParcel, which calls super before
        // writing group_id; any other order would misalign every value read.
        super(in);
        group_id = in.readInt();
        group_name = in.readString();
        count = in.readInt();
        isSelect = in.readByte() != 0;
    }

    public static final Creator<PatientGroupBean> CREATOR = new Creator<PatientGroupBean>() {
        @Override
        public PatientGroupBean createFromParcel(Parcel in) {
            return new PatientGroupBean(in);
        }

        @Override
        public PatientGroupBean[] newArray(int size) {
            return new PatientGroupBean[size];
        }
    };

    /**
     * Requires the exact class, so subclasses never compare equal. Because isSelect is part of
     * both this comparison and hashCode, toggling selection on a bean held in a HashSet or used as
     * a HashMap key makes it unfindable.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj == null || PatientGroupBean.class != obj.getClass()) return false;

        PatientGroupBean bean = (PatientGroupBean) obj;

        return group_id == bean.group_id
                && count == bean.count
                && Objects.equals(group_name, bean.group_name)
                && isSelect == bean.isSelect;
    }

    @Override
    public int hashCode() {
        return Objects.hash(group_id,group_name,count,isSelect);
    }

    @Override
    public String toString() {
        return "PatientGroupBean{" +
                "id=" + group_id +
                ", group_name='" + group_name + '\'' +
                ", count=" + count +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(group_id);
        dest.writeString(group_name);
        dest.writeInt(count);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }
}
