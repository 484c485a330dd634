/*
 * Copies a herb, medicine or Cpm bean into one serializable record, which can be passed to the
 * detail screen. fromIMedcine chooses the factory by runtime type. Each factory fills a different
 * set of fields, and the rest keep their defaults: value 0, unit 克, limitAdd 5 and null strings.
 * clzName records the simple name of the source bean class.
 */
package com.kw13.app.decorators.prescription.choose;

import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.kw13.app.model.IMedicine;
import com.kw13.app.model.bean.CpmBean;
import com.kw13.app.model.bean.HerbsBean;
import com.kw13.app.model.bean.MedicineBean;

import java.io.Serializable;

@Deprecated
public class CheckMedicine implements Serializable {
    public String clzName;
    public int id;
    public String name;
    public float value = 0.00f;
    public String unit = "克";

    public float pack_size;
    public String pack_tip = null;
    public boolean isSupportCurMakeMethod = true;    //是否支持当前制作方式
    public boolean is_poison = false;
    public boolean isUseSpecialSlicesMethod;                //使用特殊切法
    public String specialSlicesMethodName;                    //特殊切法
    public String per_price = null;
    public int rating;
    public boolean isLack;//是否是缺货
    /**
     * Step size for adding to the dose. fromHerb sets 5 for gram units and 1 otherwise,
     * fromMedicine sets 5, and fromCpm keeps the default.
     */
    public int limitAdd = 5;

    public static CheckMedicine fromHerb(HerbsBean herb) {
        CheckMedicine result = new CheckMedicine();
        result.clzName = HerbsBean.class.getSimpleName();
        result.id = herb.getId();
        result.name = herb.getName();
        result.value = herb.getCompatValue();
        result.unit = herb.getCompatUnit();
        // Flags come in as the string "Y"; any other value, null included, counts as false.
        result.isUseSpecialSlicesMethod = "Y".equals(herb.getIsspecial());
        result.specialSlicesMethodName = herb.getSpecial_manufacture();
        result.is_poison = "Y".equals(herb.is_poison_new());
        result.per_price = herb.getRoundPrice();
        // A pack tip is built only when the compat unit differs from the stock unit, for example
        // stock unit 克 and compat unit 袋 give pack size followed by "克/袋".
        if (!StringUtils.isEquals(herb.getCompatUnit(), herb.getUnit())) {
            result.pack_tip = herb.getPack_size() + herb.getUnit() + "/" + herb.getCompatUnit();
        }

        // Only 克 or g count as gram units; units such as 袋 get a step of 1.
        result.limitAdd = "克".equals(herb.getCompatUnit()) || "g".equals(herb.getCompatUnit()) ? 5 : 1;
        return result;
    }

    public String direction;       //用法用量 entity
    public String show_direction;  //用法用量
    public String show_detail;     //注意事项
    public String enterprise;      //生产企业
    public String standard;        //规格
    public String price;


    /**
     * Any model that is neither HerbsBean nor MedicineBean is cast to CpmBean, so only these three
     * bean types are expected here.
     */
    public static CheckMedicine fromIMedcine(IMedicine model) {
        if (model instanceof HerbsBean) {
            return CheckMedicine.fromHerb((HerbsBean) model);
        } else if (model instanceof MedicineBean) {
            return CheckMedicine.fromMedicine((MedicineBean) model);
        } else {
            return CheckMedicine.fromCpm((CpmBean) model);
        }
    }


    /**
     * A Cpm record fills neither enterprise nor direction. Its unit is the compat unit, and
     * limitAdd stays at the default.
     */
    public static CheckMedicine fromCpm(CpmBean cpmBean) {
        CheckMedicine result = new CheckMedicine();
        result.clzName = CpmBean.class.getSimpleName();
        result.id = cpmBean.getId();
        result.name = cpmBean.getName();
        result.value = SafeValueUtils.toFloat(cpmBean.getValue());
        result.show_detail = cpmBean.getShow_detail();

        result.standard = cpmBean.getStandard();
        result.price = cpmBean.getPrice();
        result.unit = cpmBean.getCompatUnit();
        return result;

    }


    /**
     * enterprise comes from the merchant field. MedicineDetailDecorator treats a non-empty
     * enterprise as 成药 and asks for "medicines" details.
     */
    public static CheckMedicine fromMedicine(MedicineBean medicineBean) {
        CheckMedicine result = new CheckMedicine();
        result.clzName = MedicineBean.class.getSimpleName();
        result.id = medicineBean.getId();
        result.name = medicineBean.getName();
        result.value = SafeValueUtils.toFloat(medicineBean.getValue());
        result.show_detail = medicineBean.getShow_detail();
        result.show_direction = medicineBean.getShow_direction();
        result.direction = medicineBean.getDirection();
        result.enterprise = medicineBean.getMerchant();
        result.standard = medicineBean.getStandard();
        result.price = medicineBean.getRoundPrice();
        result.unit = medicineBean.getUnit();
        result.limitAdd = 5;
        return result;
    }


    /**
     * Formats value through StringUtils.getFormatFloat and then appends unit, e.g. a value of 10
     * with unit 克 ends in "克".
     */
    public String getPackWeightShow() {
        return StringUtils.getFormatFloat(SafeValueUtils.toFloat(value)) + unit;
    }

    /**
     * The packed accessors read and write the same value and unit fields as the factories, so
     * setPackedValue replaces the dose.
     */
    public float getPackedValue() {
        return value;
    }

    public void setPackedValue(float packedValue) {
        this.value = packedValue;
    }

    public String getPackedUnit() {
        return unit;
    }

}
