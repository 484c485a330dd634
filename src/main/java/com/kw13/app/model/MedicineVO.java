/*
 * Carries one medicine entry as a Parcelable or Serializable value object while remembering the
 * concrete IMedicine it came from: className names its type and objJson holds its JSON.
 * convertFrom asks each IMedicine to produce a VO. convertTo and getObjsJson go the other way,
 * rebuilding the object from className and objJson with GsonUtils and then passing the VO to its
 * convertFrom. equals compares a fixed set of fields, hashCode uses only id and name, and the
 * Parcel layout is the exact field order in writeToParcel.
 */
package com.kw13.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.kw13.app.exception.SlicesConvertException;
import com.kw13.app.model.bean.HerbsBean;
import com.kw13.app.model.bean.I18Fan19Wei;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MedicineVO implements Serializable, Parcelable, I18Fan19Wei {
    public int id;
    public String name;
    //拼音
    public String pinyin;
    //缩写拼音
    public String abbr_pinyin;
    //用量
    public float value = 0;
    //初始用量
    public float origin_weight = 0;
    /**
     * Defaults to 5. It is parceled, compared in equals and printed by toString, but nothing here
     * reads it otherwise.
     */
    public int limitAdd = 5;
    //单位
    public String unit = "克";

    public String standard;
    //中药的实体类名
    public String className;
    //中药实体类对应的json 解析的时候注意特殊处理
    public String objJson;

    /**
     * 别名
     */
    public String alias;

    //特殊措施
    public String specialSlicesMethodName;

    /**
     * 是否是特殊措施
     */

    public boolean isUseSpecialSlicesMethod;
    /**
     * 某中药是否支持当前选择的煎煮方式
     * false:不支持
     * true:支持
     */
    public boolean isSupportCurMakeMethod = true;

    // 是否是毒草
    public boolean is_poison = false;

    /**
     * 最小的包装单位
     */
    public String pack_unit;
    /**
     * pack_size and pack_num are floats, written to the Parcel right after pack_unit.
     */
    public float pack_size;
    public float pack_num;
    public String show_detail;
    public int rating;
    //厂家
    public String enterprise;
    //供货价
    public String price;
    public float factor;
    //功效
    public String function;
    public int starnum;
    public String ingredients;
    public List<String> ingredient_list;
    /**
     * Parceled as a byte, but left out of equals and toString.
     */
    public boolean isLack;
    /**
     * method, medicineUsageMust and usageStr are not written to the Parcel, so they come back null
     * after a Parcel round trip. The same goes for ingredients and ingredient_list, and
     * pharmacy_herb_id comes back as 0.
     */
    public String method;
    public String medicineUsageMust;
    public String usageStr;
    /**
     * 0 公共库
     * 非 0 自己药房
     */
    public int pharmacy_herb_id;

    public String stock_text;

    /**
     * A null list gives an empty list. Otherwise each element builds its own VO through convertTo,
     * in input order.
     */
    public static ArrayList<MedicineVO> convertFrom(List<? extends IMedicine> medicines) {
        ArrayList<MedicineVO> vos = new ArrayList<>(medicines == null ? 0 : medicines.size());
        if (null != medicines) {
            for (IMedicine medicine : medicines) {
                vos.add(medicine.convertTo());
            }
        }
        return vos;
    }

    /**
     * The cast to T is unchecked and erased, so T is not checked against className here. A
     * mismatch shows up as a ClassCastException only where the caller uses the elements.
     */
    @SuppressWarnings("unchecked")
    public static <T extends IMedicine> List<T> convertTo(List<? extends MedicineVO> medicinesVOs) throws SlicesConvertException {
        List<T> medicines = new ArrayList<>(medicinesVOs == null ? 0 : medicinesVOs.size());
        if (null != medicinesVOs) {
            for (MedicineVO vo : medicinesVOs) {
                try {
                    // Gson rebuilds the concrete object named by className from objJson, and that
                    // object then receives this VO through convertFrom.
                    T t = (T) GsonUtils.get().toObj(vo.objJson, vo.className);
                    t.convertFrom(vo);
                    medicines.add(t);
                } catch (Exception e) {
                    throw new SlicesConvertException("Slices Convert：类型转换失败：" + vo.toString());
                }
            }
        }
        return medicines;
    }

    /**
     * Rebuilds each element as convertTo does and joins their Gson JSON into an array string. A
     * list that CheckUtils.isAvailable rejects gives "" rather than "[]".
     */
    public static <T extends IMedicine> String getObjsJson(List<? extends MedicineVO> medicinesVOs) {
        if (CheckUtils.isAvailable(medicinesVOs)) {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for (MedicineVO vo : medicinesVOs) {
                try {
                    T t = (T) GsonUtils.get().toObj(vo.objJson, vo.className);
                    t.convertFrom(vo);
                    builder.append(GsonUtils.get().toJson(t));
                    builder.append(",");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Each appended element ends with a comma, so whenever one was appended the last
            // character is that comma and is removed: two elements give "[a,b," and then "[a,b]".
            // If none were appended, the builder holds just "[" and the result is "[]".
            if(builder.indexOf(",")!=-1){
                builder.deleteCharAt(builder.length()-1);
            }
            builder.append("]");
            return builder.toString();
        }
        return "";
    }

    @Override
    public boolean equals(Object anObject) {
        if (anObject instanceof MedicineVO) {
            MedicineVO medicineVO = (MedicineVO) anObject;
            // Floats are compared with ==, and strings go through SafeValueUtils.getString on both
            // sides so nulls are treated alike. isLack, stock_text and the unparceled fields take
            // no part. The instanceof check lets a subclass instance compare equal.
            return (this.id == medicineVO.id) &&
                    (this.value == medicineVO.value) &&
                    (this.origin_weight == medicineVO.origin_weight) &&
                    (this.limitAdd == medicineVO.limitAdd) &&
                    (this.rating == medicineVO.rating) &&
                    (this.isUseSpecialSlicesMethod == medicineVO.isUseSpecialSlicesMethod) &&
                    (this.isSupportCurMakeMethod == medicineVO.isSupportCurMakeMethod) &&
                    (this.is_poison == medicineVO.is_poison) &&
                    (this.starnum == medicineVO.starnum) &&
                    (this.factor == medicineVO.factor) &&
                    (this.pack_size == medicineVO.pack_size) &&
                    (this.pack_num == medicineVO.pack_num) &&
                    (SafeValueUtils.getString(pack_unit).equals(SafeValueUtils.getString(medicineVO.pack_unit))) &&
                    (SafeValueUtils.getString(standard).equals(SafeValueUtils.getString(medicineVO.standard))) &&
                    (SafeValueUtils.getString(className).equals(SafeValueUtils.getString(medicineVO.className))) &&
                    (SafeValueUtils.getString(name).equals(SafeValueUtils.getString(medicineVO.name))) &&
                    (SafeValueUtils.getString(alias).equals(SafeValueUtils.getString(medicineVO.alias))) &&
                    (SafeValueUtils.getString(enterprise).equals(SafeValueUtils.getString(medicineVO.enterprise))) &&
                    (SafeValueUtils.getString(price).equals(SafeValueUtils.getString(medicineVO.price))) &&
                    (SafeValueUtils.getString(pinyin).equals(SafeValueUtils.getString(medicineVO.pinyin))) &&
                    (SafeValueUtils.getString(abbr_pinyin).equals(SafeValueUtils.getString(medicineVO.abbr_pinyin))) &&
                    (SafeValueUtils.getString(unit).equals(SafeValueUtils.getString(medicineVO.unit))) &&
                    (SafeValueUtils.getString(specialSlicesMethodName).equals(SafeValueUtils.getString(medicineVO.specialSlicesMethodName))) &&
                    (SafeValueUtils.getString(objJson).equals(SafeValueUtils.getString(medicineVO.objJson))) &&
                    (SafeValueUtils.getString(show_detail).equals(SafeValueUtils.getString(medicineVO.show_detail))) &&
                    (SafeValueUtils.getString(function).equals(SafeValueUtils.getString(medicineVO.function)));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses only id and name, which equals also compares, so equal VOs hash alike. For example,
        // id 2 and name "A" give 31*2 + 65 = 127.
        return 31 * id + SafeValueUtils.getString(name).hashCode();
    }

    @NotNull
    @Override
    public String getHerbName() {
        return name;
    }

    /**
     * Returns pack_unit only when className is exactly HerbsBean's fully qualified name; every
     * other class gets unit.
     */
    public String getPackedUnit() {
        return StringUtils.isEquals(className, HerbsBean.class.getName()) ? pack_unit : unit;
    }

    /**
     * The float value is formatted by StringUtils.getFormatFloat, and unit is appended with no
     * space.
     */
    public String getWeightShow() {
        return StringUtils.getFormatFloat(SafeValueUtils.toFloat(value)) + unit;
    }

    /**
     * Prints only a subset of fields; standard, alias, the pack fields, factor, function and stock
     * fields are omitted. This text also forms the SlicesConvertException message in convertTo, so
     * objJson appears there in full.
     */
    @Override
    public String toString() {
        return "MedicineVO{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", rating=" + rating +
                ", enterprise='" + enterprise + '\'' +
                ", price='" + price + '\'' +
                '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", abbr_pinyin='" + abbr_pinyin + '\'' +
                ", value=" + value +
                ", origin_weight=" + origin_weight +
                ", limitAdd=" + limitAdd +
                ", unit='" + unit + '\'' +
                ", specialSlicesMethodName='" + specialSlicesMethodName + '\'' +
                ", isUseSpecialSlicesMethod=" + isUseSpecialSlicesMethod +
                ", isSupportCurMakeMethod=" + isSupportCurMakeMethod +
                ", is_poison=" + is_poison +
                ", className='" + className + '\'' +
                ", objJson='" + objJson + '\'' +
                ", show_detail='" + show_detail + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format and must match the Parcel constructor field for field. A new
     * field has to go at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.pinyin);
        dest.writeString(this.abbr_pinyin);
        dest.writeFloat(this.value);
        dest.writeFloat(this.origin_weight);
        dest.writeInt(this.limitAdd);
        dest.writeString(this.unit);
        dest.writeString(this.standard);
        dest.writeString(this.className);
        dest.writeString(this.objJson);
        dest.writeString(this.alias);

        dest.writeString(this.specialSlicesMethodName);
        // Each boolean is stored as byte 1 or 0, and the constructor reads any nonzero byte back
        // as true.
        dest.writeByte(this.isUseSpecialSlicesMethod ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportCurMakeMethod ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_poison ? (byte) 1 : (byte) 0);
        dest.writeString(this.pack_unit);
        dest.writeFloat(pack_size);
        dest.writeFloat(pack_num);
        dest.writeString(show_detail);
        dest.writeInt(rating);
        dest.writeString(enterprise);
        dest.writeString(price);
        dest.writeFloat(factor);
        dest.writeString(function);
        dest.writeInt(starnum);
        dest.writeByte(isLack ? (byte) 1 : (byte) 0);
        dest.writeString(this.stock_text);
    }

    public MedicineVO() {
    }


    public MedicineVO(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.pinyin = in.readString();
        this.abbr_pinyin = in.readString();
        this.value = in.readFloat();
        this.origin_weight = in.readFloat();
        this.limitAdd = in.readInt();
        this.unit = in.readString();
        this.standard = in.readString();
        this.className = in.readString();
        this.objJson = in.readString();
        this.alias = in.readString();
        this.specialSlicesMethodName = in.readString();
        this.isUseSpecialSlicesMethod = in.readByte() != 0;
        this.isSupportCurMakeMethod = in.readByte() != 0;
        this.is_poison = in.readByte() != 0;
        this.pack_unit = in.readString();
        this.pack_size = in.readFloat();
        this.pack_num = in.readFloat();
        this.show_detail = in.readString();
        this.rating = in.readInt();
        this.enterprise = in.readString();
        this.price = in.readString();
        this.factor = in.readFloat();
        this.function = in.readString();
        this.starnum = in.readInt();
        this.isLack = in.readByte() != 0;
        this.stock_text = in.readString();
    }

    /**
     * Delegates to the Parcel constructor above; newArray only allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<MedicineVO> CREATOR = new Parcelable.Creator<MedicineVO>() {
        @Override
        public MedicineVO createFromParcel(Parcel source) {
            return new MedicineVO(source);
        }

        @Override
        public MedicineVO[] newArray(int size) {
            return new MedicineVO[size];
        }
    };


}
