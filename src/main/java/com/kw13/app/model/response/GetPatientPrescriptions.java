/*
 * Carries a page of prescriptions: a PageBean with counts and neighbouring page URLs, and a list
 * of PrescriptionsBean. Both nested beans implement Parcelable. PrescriptionsBean writes its herb,
 * product and medicine lists with writeList, and their item classes are Serializable so the Parcel
 * can store them. In each bean, the writes in writeToParcel must match the reads in the Parcel
 * constructor.
 */
package com.kw13.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetPatientPrescriptions {

    public PageBean page;
    public List<PrescriptionsBean> prescriptions;


    public static class PageBean implements Parcelable {

        public int total;
        public int currentPage;
        public int lastPage;
        public String nextPageUrl;
        public String previousPageUrl;

        /**
         * Reads three ints, then the two URL strings, matching the order writeToParcel uses.
         */
        public PageBean(Parcel in) {
            total = in.readInt();
            currentPage = in.readInt();
            lastPage = in.readInt();
            nextPageUrl = in.readString();
            previousPageUrl = in.readString();

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(total);
            dest.writeInt(currentPage);
            dest.writeInt(lastPage);
            dest.writeString(nextPageUrl);
            dest.writeString(previousPageUrl);
        }

        /**
         * Leaves counts at 0 and both URLs null, for code that fills the fields directly.
         */
        public PageBean() {
        }

        public static final Creator<PageBean> CREATOR = new Creator<PageBean>() {
            @Override
            public PageBean createFromParcel(Parcel in) {
                return new PageBean(in);
            }

            @Override
            public PageBean[] newArray(int size) {
                return new PageBean[size];
            }
        };
    }

    /**
     * One prescription: scalar details plus herb, product and medicine lists, carried across
     * Parcels.
     */
    public static class PrescriptionsBean implements Parcelable {

        public int id;
        public String created_at;
        public int dose;
        public String comment;
        public String manufacture_name;
        public String diagnoses;
        public String create_date;
        public String usage;
        public String service_comment;

        public List<HerbsBean> herbs;
        public List<ProductBean> products;
        public List<MedicinesBean> medicines;

        public PrescriptionsBean() {
        }

        /**
         * Reads seven scalar fields, then the three lists, then usage and service_comment. The
         * class declares usage and service_comment before the lists but parcels them after, so
         * field declaration order is not parcel order.
         */
        public PrescriptionsBean(Parcel in) {
            id = in.readInt();
            created_at = in.readString();
            dose = in.readInt();
            comment = in.readString();
            manufacture_name = in.readString();
            diagnoses = in.readString();
            create_date = in.readString();
            // Each list is created empty first because readList appends into an existing list;
            // passing null would throw. The class loader lets the Parcel resolve the item class
            // when it deserializes entries.
            herbs = new ArrayList<>();
            in.readList(herbs,HerbsBean.class.getClassLoader());
            products = new ArrayList<>();
            in.readList(products,ProductBean.class.getClassLoader());
            medicines = new ArrayList<>();
            in.readList(medicines,MedicinesBean.class.getClassLoader());
            usage = in.readString();
            service_comment = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(created_at);
            dest.writeInt(dose);
            dest.writeString(comment);
            dest.writeString(manufacture_name);
            dest.writeString(diagnoses);
            dest.writeString(create_date);
            // writeList stores a null list as a -1 marker. readList then adds nothing, so a null
            // herbs list comes back as an empty list, not null.
            dest.writeList(herbs);
            dest.writeList(products);
            dest.writeList(medicines);
            dest.writeString(usage);
            dest.writeString(service_comment);
        }


        /**
         * Android finds this CREATOR field by name when it rebuilds a PrescriptionsBean from a
         * Parcel.
         */
        public static final Creator<PrescriptionsBean> CREATOR = new Creator<PrescriptionsBean>() {
            @Override
            public PrescriptionsBean createFromParcel(Parcel in) {
                return new PrescriptionsBean(in);
            }

            @Override
            public PrescriptionsBean[] newArray(int size) {
                return new PrescriptionsBean[size];
            }
        };

        /**
         * Implements Serializable so writeList can store it; the Parcel writes each item through
         * Java serialization. The same holds for ProductBean and MedicinesBean below.
         */
        public static class HerbsBean implements Serializable {

            public String unit;
            public String weight;
            public String name;


        }

        public static class ProductBean implements Serializable {

            public String unit;
            public String name;
            public int dose;

        }

        public static class MedicinesBean implements Serializable {

            public String unit;
            public String name;
            public String standard;
            public int dose;

        }
    }
}
