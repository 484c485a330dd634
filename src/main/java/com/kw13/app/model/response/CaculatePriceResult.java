/*
 * Receives the result of a price calculation: per-category prices and credits, two error lists,
 * the returned medicine, cpm and herb lists, and medicines listed with another pharmacy. Gson
 * fills it, and SerializedName maps server keys such as medicineErrIdAry onto differently named
 * Java fields.
 */
package com.kw13.app.model.response;

import com.google.gson.annotations.SerializedName;
import com.kw13.app.model.bean.CpmBean;
import com.kw13.app.model.bean.HerbsBean;
import com.kw13.app.model.bean.MedicineBean;

import java.util.List;

public class CaculatePriceResult {

    /**
     * Despite the Java name, Gson reads this from the medicineErrIdAry key, and its entries are
     * objects with pharmacy_id, id and name rather than bare ids.
     */
    @SerializedName(value = "medicineErrIdAry")
    public List<ErrorLackMed> medicineLackId;

    public List<ErrorUsageMed> medicineUsageErrors;

    /**
     * Unlike medicineLackId, this list holds plain integer ids.
     */
    @SerializedName(value = "cpmErrIdAry")
    public List<Integer> cpmLackId;

    public double medicinePrice;

    public double herbPrice;

    public String herbTotalCredit;

    public double herbTotalPrice;

    public String herbCredit;

    public double cpmPrice;

    public String manuPrice;

    public String manuCredit;

    public String servPriceMax;

    @SerializedName(value = "servPriceInfo")
    public ServPriceInfo servPriceInfo;

    @SerializedName(value = "medicineAry")
    public List<MedicineBean> medicins;

    @SerializedName(value = "cpmAry")
    public List<CpmBean> cpms;

    @SerializedName(value = "herbAry")
    public List<HerbsBean> herbs;

    public List<ReplacePharmacy> replacePharmacyMedicines;

    public static class ErrorLackMed {
        public int pharmacy_id;

        public int id;

        public String name;
    }

    public static class ErrorUsageMed{

        public int id;

        public String name;

        public String msg;
    }

    public static class ServPriceInfo {
        public String desc;
        /**
         * The JSON keys here are snake_case (max_price, rde_price), while the fields are
         * camelCase.
         */
        @SerializedName("max_price")
        public String maxPrice;
        @SerializedName("rde_price")
        public String rdePrice;
    }

    public static class ReplacePharmacy {

        public int id;

        public String name;
        // 药房ID
        public String pharmacy_id;
        // 药房名字
        public String pharmacy_name;
        // 药品价格
        public String price;
    }

}
