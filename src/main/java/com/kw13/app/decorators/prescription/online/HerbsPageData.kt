/*
 * Holds the editable state of an online herbal prescription page: the herb list, dosing and
 * packing counts, the chosen processing method and pharmacy, prices, markup factors and the ids of
 * herbs the pharmacy lacks. Derived properties compute weights, prices, and poison and
 * incompatibility texts from the current medicines on every read. The extension functions
 * updateFromMethod and updateFromPharmacy apply a new selection, clearing subMaterials when it
 * changes; updateFromPharmacy also copies lack ids, prices, per-herb packaging and replacement
 * lists onto the medicines. The Parcel constructor and writeToParcel must handle the same fields
 * in the same order.
 */
package com.kw13.app.decorators.prescription.online

import android.os.Parcel
import android.os.Parcelable
import com.kw13.app.DoctorApp
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.extensions.formatNoZero
import com.kw13.app.extensions.safe
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.I18Fan19Wei
import com.kw13.app.model.bean.O18Fan19Wei
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.bean.SlicesMethodBean
import com.kw13.app.model.bean.SubsidiaryMaterials
import com.kw13.app.model.bean.setPackNum
import com.kw13.app.model.response.PharmacyBean
import com.kw13.lib.utils.StringConverter
import com.zenlenix.annotation.SkipJson
import com.zenlenix.app.DLog
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import java.math.BigDecimal

@SkipJson
class HerbsPageData() : IMedicineData<HerbsBean>() {

    /**
     * updateFromPharmacy mutates these entries in place; updateMedicine swaps in the caller's list
     * itself.
     */
    override var medicines: MutableList<HerbsBean> = mutableListOf()               //药材
    var dose: Int = 0 //剂量
    var daily_dose: Int = 0 //每日剂量
    var dose_times: Int = 0 //每次服用几包
    var daily_times: Int = 0 //每日服用几次
    var everytimes_usage: Int = 0 //每次用法
    var per_dose_pack: Int = 0 //共几包
    var per_dose_pack_save: Int = 0 //共几袋
    var interval_day:Int=0//间隔天数
    var usage_unit: String? = null //dose_times 单位：次和包、袋、瓶；
    var estimate_day: String? = null
    var usage: String? = null //服药方法
    /**
     * Refilled from the pharmacy by updateFromPharmacy and pruned by updateMedicine to ids still
     * present in medicines.
     */
    var lackIds = mutableListOf<Int>()
    /**
     * Starts at -1 before any method is applied; updateFromMethod compares it with the incoming
     * method id to decide whether subMaterials survive.
     */
    var methodId: Int = -1
    var methodName: String? = null
    /**
     * Starts at -1; updateFromPharmacy clears subMaterials whenever a pharmacy with a different id
     * arrives.
     */
    var pharmacyId: Int = -1
    var pharmacyName: String? = null
    var pharmacyIcon: String? = null
    /**
     * Compared with sumWeight divided by 1000 in isOverMiniWeight, so it sits on a scale 1000
     * times the gram weights.
     */
    var pharmacyMinWeight: Float = 0f
    var pharmacyHerbsPrice: Double = 0.0 //药店药品总价
    var manufacturePrice: Double = 0.0 //制作服务费
        internal set
    /**
     * Filled from the pharmacy's per_price in updateFromPharmacy.
     */
    var singleDosePrice: Double = 0.0 //每剂价格
        internal set
    var herbTotalPrice: Double = 0.0 //药品总价(不含服务）
        internal set
    var subMaterials: MutableList<SubsidiaryMaterials> = mutableListOf()
    var specifications: String? = null // 规格
    var powderMeshNum:String? = null
    /**
     * Percentages used by specificationsMaxWeight and specificationsMinWeight to shrink sumWeight.
     */
    var specificationsWeightMin: Int = 0
    var specificationsWeightMax: Int = 0
    var allow_sj: Boolean = false  // 是否允许先煎后下
    var productRate: Int = 0  // 成品率
    /**
     * Stored as x after updateFromPharmacy strips 1 from the pharmacy's factor of 1 + x.
     */
    public var recommendIndependentRate: Float? = null  // 推荐的芡
    /**
     * Stored as x; getRealIndependentRate adds the 1 back.
     */
    var independentRate: Float? = null   // 代煎情况下的芡
    var per_credit: String? = null  // 对外告诉患者的产品加挂【（剂数-1）*per_credit】
    var credit: String? = null // 对于药师的产品加挂【（处方所有的成本+每剂服务费）* credit】 + 剂数 * manu_credit 进行加价
    var manu_credit: String? = null  // 对于药师的产品加挂【（处方所有的成本+每剂服务费）* credit】 + 剂数 * manu_credit 进行加价
    var min_dose: String? = null
    var actionIds: MutableList<Int> = mutableListOf()
    var ocrIds: MutableList<Int> = mutableListOf()
    var otherActionIds: MutableList<Int> = mutableListOf()
    var pharmacyDistanceTips: Boolean = false
    var noTipPharmacyId: Int = -1
    var symptoms:String?=""
    var diagnosis:String?=""
    var usageMedicineTiming:String?=""
    /**
     * The setter discards the value, so the sum always follows the two stored prices, e.g. 120.5 +
     * 30.0 = 150.5.
     */
    override var sumPrice: Double
        get() {
            return pharmacyHerbsPrice + manufacturePrice
        }
        set(value) {

        }

    /**
     * Reads and writes the same storage as pharmacyHerbsPrice.
     */
    var pharmacyPrice: Double
        get() {
            return pharmacyHerbsPrice
        }
        internal set(value) {
            pharmacyHerbsPrice = value
        }

    /**
     * True once at least one herb in grams is not self-provided, which is exactly the set
     * singleDoseWeight sums.
     */
    val canCalculateWeight: Boolean
        get() {
            return medicines.any {
                isUnitG(it.unit) && it.selfProvide != true
            }
        }

    // 单剂用量
    val singleDoseWeight: Float
        get() {
            // Summed as Double and narrowed at the end, e.g. 10 g + 15 g plus a self-provided 5 g
            // herb gives 25.0.
            var sum = 0.0
            medicines.filter {
                isUnitG(it.unit) && it.selfProvide != true
            }.forEach {
                sum += SafeValueUtils.toDouble(it.weightf)
            }
            return sum.toFloat()
        }

    val sumWeight: Float
        get() { //总量
            // Weight over all doses, e.g. 25 × 7 doses = 175.
            return singleDoseWeight * dose
        }

    val specificationsMaxWeight: Float
        get() {
            // The minimum percentage gives the larger weight, e.g. 175 with min 10 yields 175 × 90
            // / 100 = 157.5.
            return sumWeight * (100 - specificationsWeightMin) / 100
        }

    val specificationsMinWeight: Float
        get() {
            // The maximum percentage gives the smaller weight, e.g. 175 with max 20 yields 140.
            return sumWeight * (100 - specificationsWeightMax) / 100
        }

    fun getRealIndependentRate(): Float {
        return if (independentRate != null) {
            // Goes through BigDecimal strings so 0.2 becomes exactly 1.2 instead of picking up
            // float rounding; null means a factor of 1.
            BigDecimal(independentRate.toString()).add(BigDecimal("1.0")).toFloat();
        } else {
            1f
        }
    }

    fun getSafeIndependentRate(): Float {
        // Unlike getRealIndependentRate this returns the bare x, with 0 for null.
        return independentRate ?: 0f
    }

    val poisonHerbs: List<HerbsBean>
        get() {
            // Only is_poison_new is checked here; getPoisonStrWithSign can switch to the older
            // flag.
            return medicines.filter { it.is_poison_new == "Y" }
        }

    val poisonHerbsShow: String
        get() {
            // A poison herb with a null name throws here.
            return poisonHerbs.joinToString(transform = {
                it.name!!
            }, separator = "、")
        }

    /**
     * Example: lackIds [3, 7] with a new list holding ids 3 and 5 leaves lackIds as [3].
     */
    fun updateMedicine(valueList: MutableList<HerbsBean>) {
        medicines=valueList
        DLog.e("updateMedicine", "medicines = $valueList")

        val list = mutableListOf<Int>()
        lackIds.forEach {
            val isHave=valueList.any { b->  b.id == it}
            if (isHave){
                list.add(it)
            }
        }
        lackIds=list
    }
    val fanweiStr: String
        get() {
            // Copies medicines into a new list of I18Fan19Wei before the incompatibility lookup.
            return O18Fan19Wei.get18Fan19Wei(ArrayList<I18Fan19Wei>(medicines))
        }
    fun isOverMiniWeight():Boolean {
        // Example: sumWeight 1750 gives 1.75, which passes a minimum of 1.5.
        return (sumWeight / 1000)  >= pharmacyMinWeight
    }
    val lackInfo
        get() = medicines.filter {
            lackIds.contains(it.id)
        }.joinToString(",", transform = { safe(it.name) })
    val errorNumberStr: String
        get() {
            // Names of herbs flagged isPackNumError, joined with "、".
            return medicines.filter { it.isPackNumError }.joinToString(separator = "、") {
                safe(it.name)
            }
        }

    /**
     * Reads must mirror writeToParcel order exactly; the typed lists fill the empty lists the
     * primary constructor created.
     */
    constructor(parcel: Parcel) : this() {
        parcel.readTypedList(medicines, HerbsBean.CREATOR)
        parcel.readTypedList(subMaterials, SubsidiaryMaterials.CREATOR)
        dose = parcel.readInt()
        daily_dose = parcel.readInt()
        dose_times = parcel.readInt()
        daily_times = parcel.readInt()
        everytimes_usage = parcel.readInt()
        per_dose_pack = parcel.readInt()
        per_dose_pack_save = parcel.readInt()
        usage_unit = parcel.readString()
        estimate_day = parcel.readString()
        interval_day = parcel.readInt()
        usage = parcel.readString()
        methodId = parcel.readInt()
        methodName = parcel.readString()
        pharmacyId = parcel.readInt()
        pharmacyName = parcel.readString()
        pharmacyIcon = parcel.readString()
        pharmacyMinWeight = parcel.readFloat()
        pharmacyHerbsPrice = parcel.readDouble()
        manufacturePrice = parcel.readDouble()
        singleDosePrice = parcel.readDouble()
        herbTotalPrice = parcel.readDouble()
        specifications = parcel.readString()
        powderMeshNum = parcel.readString()
        specificationsWeightMin = parcel.readInt()
        specificationsWeightMax = parcel.readInt()
        allow_sj = parcel.readByte() != 0.toByte()
        productRate = parcel.readInt()
        // Nullable floats travel as strings; the empty string written for null fails toFloatOrNull
        // and comes back as null.
        recommendIndependentRate = parcel.readString()?.toFloatOrNull()
        per_credit = parcel.readString()
        credit = parcel.readString()
        manu_credit = parcel.readString()
        independentRate = parcel.readString()?.toFloatOrNull()

        // readArrayList returns an untyped list, so the cast trusts that writeToParcel stored only
        // Ints.
        actionIds = parcel.readArrayList(Int::class.java.classLoader) as MutableList<Int>
        ocrIds = parcel.readArrayList(Int::class.java.classLoader) as MutableList<Int>
        otherActionIds = parcel.readArrayList(Int::class.java.classLoader) as MutableList<Int>
        pharmacyDistanceTips = parcel.readByte() != 0.toByte()
        noTipPharmacyId = parcel.readInt()
        symptoms = parcel.readString()
        diagnosis = parcel.readString()
        usageMedicineTiming = parcel.readString()
    }

    /**
     * Any field added here needs a matching read at the same position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(medicines)
        parcel.writeTypedList(subMaterials)
        parcel.writeInt(dose)
        parcel.writeInt(daily_dose)
        parcel.writeInt(dose_times)
        parcel.writeInt(daily_times)
        parcel.writeInt(everytimes_usage)
        parcel.writeInt(per_dose_pack)
        parcel.writeInt(per_dose_pack_save)
        parcel.writeString(usage_unit)
        parcel.writeString(estimate_day)
        parcel.writeInt(interval_day)
        parcel.writeString(usage)
        parcel.writeInt(methodId)
        parcel.writeString(methodName)
        parcel.writeInt(pharmacyId)
        parcel.writeString(pharmacyName)
        parcel.writeString(pharmacyIcon)
        parcel.writeFloat(pharmacyMinWeight)
        parcel.writeDouble(pharmacyHerbsPrice)
        parcel.writeDouble(manufacturePrice)
        parcel.writeDouble(singleDosePrice)
        parcel.writeDouble(herbTotalPrice)
        parcel.writeString(specifications)
        parcel.writeString(powderMeshNum)
        parcel.writeInt(specificationsWeightMin)
        parcel.writeInt(specificationsWeightMax)
        parcel.writeByte(if (allow_sj) 1 else 0)
        parcel.writeInt(productRate)
        // Null is written as "" so the reader can map it back to null.
        parcel.writeString(recommendIndependentRate?.toString() ?: "")
        parcel.writeString(per_credit)
        parcel.writeString(credit)
        parcel.writeString(manu_credit)
        parcel.writeString(independentRate?.toString() ?: "")

        parcel.writeList(actionIds as List<Any?>)
        parcel.writeList(ocrIds as List<Any?>)
        parcel.writeList(otherActionIds as List<Any?>)
        parcel.writeByte(if (pharmacyDistanceTips) 1 else 0)
        parcel.writeInt(noTipPharmacyId)
        parcel.writeString(symptoms)
        parcel.writeString(diagnosis)
        parcel.writeString(usageMedicineTiming)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "HerbsPageData(medicines=$medicines, dose=$dose, daily_dose=$daily_dose, dose_times=$dose_times, daily_times=$daily_times, everytimes_usage=$everytimes_usage, per_dose_pack=$per_dose_pack, per_dose_pack_save=$per_dose_pack_save, interval_day=$interval_day, usage_unit=$usage_unit, estimate_day=$estimate_day, usage=$usage, lackIds=$lackIds, methodId=$methodId, methodName=$methodName, pharmacyId=$pharmacyId, pharmacyName=$pharmacyName, pharmacyIcon=$pharmacyIcon, pharmacyMinWeight=$pharmacyMinWeight, pharmacyPrice=$pharmacyHerbsPrice, manufacturePrice=$manufacturePrice, singleDosePrice=$singleDosePrice, herbTotalPrice=$herbTotalPrice, subMaterials=$subMaterials, specifications=$specifications, powderMeshNum=$powderMeshNum, specificationsWeightMin=$specificationsWeightMin, specificationsWeightMax=$specificationsWeightMax, productRate=$productRate, allow_sj=$allow_sj, min_dose=$min_dose, independentRate=$independentRate, recommendIndependentRate=$recommendIndependentRate, per_credit=$per_credit, credit=$credit, manu_credit=$manu_credit, actionIds=$actionIds, ocrIds=$ocrIds, otherActionIds=$otherActionIds, pharmacyDistanceTips=$pharmacyDistanceTips, noTipPharmacyId=$noTipPharmacyId)"
    }

    /**
     * Android's Parcelable factory; createFromParcel delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<HerbsPageData> {
        override fun createFromParcel(parcel: Parcel): HerbsPageData {
            return HerbsPageData(parcel)
        }

        override fun newArray(size: Int): Array<HerbsPageData?> {
            return arrayOfNulls(size)
        }
    }


}

/**
 * Appends the doctor's name in parentheses to every incompatibility entry, blue when a signature
 * picture is available and grey otherwise, and joins the entries with "；".
 */
fun HerbsPageData.getFanweiWithWithSign():String{
    val pieceStr: String
    pieceStr = if (CheckUtils.isAvailable(DoctorApp.getDoctor().signature_pic)) {
        StringUtils.changeColor("#507DAF", "(${DoctorApp.getDoctor().name})")
    } else {
        StringUtils.changeColor("#BFBFBF", "(${DoctorApp.getDoctor().name})")
    }
    return  O18Fan19Wei.get18Fan19WeiList(medicines.toCollection(ArrayList<HerbsBean>()))
        .joinToString("；") { "$it$pieceStr" }
}

/**
 * Builds name, original weight and unit, adds the special processing note in parentheses when
 * isspecial is "Y" and the note is available, adds the lack tag for lacking herbs, and passes the
 * result through formatGToEN.
 */
fun HerbsPageData.getHerbFullText(it: HerbsBean): String {
    var str = "${it.name}${it.origin_weightf.formatNoZero()}${it.unit}"
    if ("Y" == it.isspecial && CheckUtils.isAvailable(it.special_manufacture)){
        str = "$str(${it.special_manufacture})"
    }
    str = if (lackIds.contains(it.id)) {
        str + PrescribeHelper.lackTag
    } else {
        str
    }
    return StringConverter.formatGToEN(str)
}

/**
 * isNew picks is_poison_new or the older is_poison flag; when no herb matches, find yields null
 * and orEmpty returns "".
 */
fun HerbsPageData.getPoisonStrWithSign(
    isNew: Boolean = true
): String {
    val pieceStr: String
    pieceStr = if (CheckUtils.isAvailable(DoctorApp.getDoctor().signature_pic)) {
        StringUtils.changeColor("#507DAF", "(${DoctorApp.getDoctor().name})")
    } else {
        StringUtils.changeColor("#BFBFBF", "(${DoctorApp.getDoctor().name})")
    }

    // Each matching name gets the same coloured doctor suffix as getFanweiWithWithSign, joined
    // with "、".
    return medicines.find { "Y" == (if (isNew) it.is_poison_new else it.is_poison) }
        ?.let {
            medicines
                .filter { "Y" == (if (isNew) it.is_poison_new else it.is_poison) }
                .map{"${safe(it.name)}$pieceStr"}
                .joinToString("、")
        }.orEmpty()
}


/**
 * Reads the same lackIds that updateFromPharmacy fills.
 */
fun HerbsPageData.isHerbsLack(id: Int) = lackIds.contains(id)
/**
 * Exact match only, so "G" or " g" is not counted as grams.
 */
fun HerbsPageData.isUnitG(unit:String?) = unit == "克" || unit == "g"

/**
 * 根据切制方法更新数据
 *
 * @param method 切制方法
 */
fun HerbsPageData.updateFromMethod(method: SlicesMethodBean?) {
    // A null method leaves all state untouched.
    method ?: return

    // With a null methodName the first test is false, so only a change of id clears; a name
    // containing 膏方 keeps its materials while the id stays the same.
    if (methodName?.contains("膏方") == false || methodId != method.id) {
        subMaterials.clear()
    }

    methodName = method.name
    this.methodId = method.id
}

/**
 * 根据药店更新数据
 *
 * @param pharmacy 药店
 */
fun HerbsPageData.updateFromPharmacy(
        pharmacy: PharmacyBean?
) {
    // A null pharmacy leaves all state untouched.
    pharmacy ?: return

    // Switching pharmacy drops subsidiary materials chosen for the previous one.
    if (pharmacyId != pharmacy.id) {
        subMaterials.clear()
    }

    // Writes shared state on PrescriptionBean, visible beyond this object.
    PrescriptionBean.national_rate = pharmacy.national_rate
    // Cleared and refilled in place, so any holder of the same list sees the new ids.
    lackIds.clear()
    lackIds.addAll(pharmacy.getLackIds())
    pharmacyId = pharmacy.id
    singleDosePrice = SafeValueUtils.toDouble(pharmacy.per_price)
    pharmacyName = pharmacy.name
    pharmacyIcon = pharmacy.logo_image
    pharmacyMinWeight = SafeValueUtils.toFloat(pharmacy.minimal_weight)
    allow_sj = pharmacy.allow_sj
    min_dose = pharmacy.min_dose
    //药房返回的系数为 1+x，这里取 x
    recommendIndependentRate = BigDecimal(pharmacy.recommend_market_factor.toString()).subtract(BigDecimal(1.0f.toString())).toFloat()
    // Tips are shown when the pharmacy is not in the same area.
    pharmacyDistanceTips = !pharmacy.sameArea()

    DLog.d("updateFromPharmacy","pharmacy = $pharmacy")

    //根据后台返回的信息为每味药更新包装信息
    val mutableList = (pharmacy.selected_herbs ?: emptyList()).filter { ph ->
        medicines.any { it.id == ph.id }
    }

    // Only pharmacy herbs whose id matches a medicine are applied, and only to the first medicine
    // with that id.
    mutableList.forEach { mph ->
        medicines.firstOrNull {
            it.id == mph.id
        }?.let { m ->
            m.pack_unit = mph.pack_unit
            m.pack_size = mph.pack_size
            m.pharmacy_herb_id = mph.pharmacy_herb_id
            m.keli_standard = mph.keli_standard
            m.keli_standard_desc = mph.keli_standard_desc
            m.keli_standard_convert = mph.keli_standard_convert
            m.keli_standard_convert_desc = mph.keli_standard_convert_desc
            m.setPackNum(mph.pack_num)
        }
    }

    //清除所有药品的替换数据
    medicines.forEach {
        // Cleared first so replacements from a previous pharmacy do not remain on herbs missing
        // from the new map.
        it.replaceData = null
    }

    //设置默认药的替换数据
    pharmacy.replaceMap?.forEach {
        // Map keys are ids as strings; the value is cast to a herb list, and its first entry is
        // marked selected when the list is available.
        medicines.find { m ->
            m.id.toString() == it.key
        }?.apply {
            replaceData = it.value as MutableList<HerbsBean>?

            if (CheckUtils.isAvailable(replaceData)){
                replaceData?.first()?.selected = true
            }
        }

    }
}
