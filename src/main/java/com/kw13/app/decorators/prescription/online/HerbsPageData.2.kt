package com.kw13.app.decorators.prescription.online

import com.zenlenix.app.DLog
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.kw13.app.DoctorApp
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.extensions.formatNoZero
import com.kw13.app.extensions.safe
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.O18Fan19Wei
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.bean.SlicesMethodBean
import com.kw13.app.model.bean.setPackNum
import com.kw13.app.model.response.PharmacyBean
import com.kw13.lib.utils.StringConverter
import java.math.BigDecimal

fun HerbsPageData.getFanweiWithWithSign():String{
    val pieceStr: String
    // Blue when the doctor has a signature image, grey otherwise.
    pieceStr = if (CheckUtils.isAvailable(DoctorApp.doctor.signature_pic)) {
        StringUtils.changeColor("#507DAF", "(${DoctorApp.doctor.name})")
    } else {
        StringUtils.changeColor("#BFBFBF", "(${DoctorApp.doctor.name})")
    }
    return  O18Fan19Wei.get18Fan19WeiList(medicines.toCollection(ArrayList<HerbsBean>()))
        .joinToString("；") { "$it$pieceStr" }
}

fun HerbsPageData.getHerbFullText(it: HerbsBean): String {
    var str = "${it.name}${it.origin_weightf.formatNoZero()}${it.unit}"
    if ("Y" == it.isspecial && CheckUtils.isAvailable(it.special_manufacture)){
        str = "$str(${it.special_manufacture})"
    }
    // The lack tag is added before the unit conversion, so it is converted too.
    str = if (lackIds.contains(it.id)) {
        str + PrescribeHelper.lackTag
    } else {
        str
    }
    return StringConverter.formatGToEN(str)
}

fun HerbsPageData.getPoisonStrWithSign(
    isNew: Boolean = true
): String {
    val pieceStr: String
    pieceStr = if (CheckUtils.isAvailable(DoctorApp.doctor.signature_pic)) {
        StringUtils.changeColor("#507DAF", "(${DoctorApp.doctor.name})")
    } else {
        StringUtils.changeColor("#BFBFBF", "(${DoctorApp.doctor.name})")
    }

    // Returns an empty string when no herb is flagged.
    return medicines.find { "Y" == (if (isNew) it.is_poison_new else it.is_poison) }
        ?.let {
            medicines
                .filter { "Y" == (if (isNew) it.is_poison_new else it.is_poison) }
                .map{"${it.name.safe()}$pieceStr"}
                .joinToString("、")
        }.orEmpty()
}


fun HerbsPageData.isHerbsLack(id: Int) = lackIds.contains(id)
fun HerbsPageData.isUnitG(unit:String?) = unit == "克" || unit == "g"

/**
 * 根据切制方法更新数据
 *
 * @param method 切制方法
 */
fun HerbsPageData.updateFromMethod(method: SlicesMethodBean?) {
    method ?: return

    // Sub-materials survive only when the current method name contains "膏方" and the id is
    // unchanged. A null method name does not force a clear, so only an id change clears them.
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
    pharmacy ?: return

    // Switching to a different pharmacy drops sub-materials. Reselecting the same pharmacy keeps
    // them.
    if (pharmacyId != pharmacy.id) {
        subMaterials.clear()
    }

    // This sets a shared static rate, so it affects every prescription, not just this page.
    PrescriptionBean.national_rate = pharmacy.national_rate
    // Lack ids are replaced, not merged, so no shortage from the previous pharmacy survives.
    lackIds.clear()
    lackIds.addAll(pharmacy.lackIds)
    pharmacyId = pharmacy.id
    singleDosePrice = SafeValueUtils.toDouble(pharmacy.per_price)
    pharmacyName = pharmacy.name
    pharmacyIcon = pharmacy.logo_image
    pharmacyMinWeight = SafeValueUtils.toFloat(pharmacy.minimal_weight)
    allow_sj = pharmacy.allow_sj
    min_dose = pharmacy.min_dose
    //药房返回的系数为 1+x，这里取 x
    recommendIndependentRate = BigDecimal(pharmacy.recommend_market_factor.toString()).subtract(BigDecimal(1.0f.toString())).toFloat()
    pharmacyDistanceTips = !pharmacy.sameArea()

    DLog.d("updateFromPharmacy","pharmacy = $pharmacy")

    //根据后台返回的信息为每味药更新包装信息
    val mutableList = (pharmacy.selected_herbs ?: emptyList()).filter { ph ->
        medicines.any { it.id == ph.id }
    }

    // Herbs absent from this prescription were filtered out above. With duplicate ids, only the
    // first matching medicine is updated.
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
        it.replaceData = null
    }

    //设置默认药的替换数据
    pharmacy.replaceMap?.forEach {
        // Map keys are strings, so ids are compared as text.
        medicines.find { m ->
            m.id.toString() == it.key
        }?.apply {
            replaceData = it.value

            // The first replacement is preselected, and only when the list is non-empty.
            if (CheckUtils.isAvailable(replaceData)){
                replaceData?.first()?.selected = true
            }
        }

    }
}
