/*
 * Prices a prescription on the server and writes the answer back into the caller's own medicine,
 * patent-medicine and herb lists, and also fetches manufacturing methods and candidate pharmacies.
 * calculatePrice turns each list into a JSON array string and adds the prescription_type read from
 * the default MMKV store. On success it changes the passed items in place through markLack before
 * calling onSuccess, so callers see updated lack flags and prices on their own objects. Loading
 * indicators are shown and hidden through the decorator or activity around the requests.
 */
package com.kw13.app.decorators.prescription

import com.zenlenix.network.NetFailureAction
import com.zenlenix.network.utils.RxUtils
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.fistNonNull
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.IMedicine
import com.kw13.app.model.bean.CpmBean
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.MedicineBean
import com.kw13.app.model.bean.SlicesMethodBean
import com.kw13.app.model.request.OnlineCaluatePriceForm
import com.kw13.app.model.response.CaculatePriceResult
import com.kw13.app.model.response.PharmacyBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.tencent.mmkv.MMKV

/**
 * @类 名: PharmacyHelp
 * @包 名 :com.kw13.app.decorators.prescription
 * @描 述: 处方辅助类
 */
class PharmacyHelp {

    companion object {

        /**
         * Prices medicines only: pharmacy, method and dose are sent as 0, and the empty herb and
         * cpm lists become empty strings. Unlike calculatePrice, the error toast is off by
         * default.
         */
        fun caculateMedcinePrice(baseDecorator: BaseDecorator, medicines: List<MedicineBean>, showLoading: Boolean = true, showErroToast: Boolean = false, onSuccess: ((CaculatePriceResult) -> Unit)? = null) {
            calculatePrice(baseDecorator, 0, 0, 0, arrayListOf(), medicines, arrayListOf(), showLoading,showErroToast, onSuccess)
        }

        fun calculatePrice(baseDecorator: BaseDecorator, pharmacyId: Int, methodId: Int, dose: Int, herbs: MutableList<HerbsBean>, medicines: List<MedicineBean>, cpmBean: MutableList<CpmBean>, showLoading: Boolean = true, showErroToast: Boolean = true, onSuccess: ((CaculatePriceResult) -> Unit)? = null) {
            val form = OnlineCaluatePriceForm().apply {
                this.herbs = toJsonArray(herbs)
                this.pharmacy_id = pharmacyId
                this.medicines = toJsonArray(medicines)
                this.cpms = toJsonArray(cpmBean)
                this.dose = dose
                this.manufacture_id = methodId
                // Whatever was last stored under this key in the default MMKV store is sent, so it
                // must have been written before pricing.
                this.prescription_type = MMKV.defaultMMKV().decodeString("prescription_type")
            }
            if (showLoading)
                baseDecorator.showLoading()
            // Binding to the decorator's lifecycle observer ties the request to the screen's
            // lifecycle.
            val netLifecycleObserver = baseDecorator.netLifecycleObserver
            DoctorHttp.api()
                .calculatPrice(form)
                .compose(RxUtils.normalSchedulers())
                .compose(netLifecycleObserver.bindUntilEvent())
                .subscribe(simpleNetAction {
                    this.onSuccess { resp ->
                        baseDecorator.hideLoading()
                        resp.data?.apply {
                            // Medicine lack ids are taken from the id of each medicineLackId
                            // entry, while cpmLackId below is used as plain ids. Items with no
                            // matching server entry still get isLack reset but keep their old
                            // price fields.
                            markLack(medicines, medicins, medicineLackId.map { it.id }) { target, source ->
                                source?.apply {
                                    target.standard = standard
                                    target.starnum = starnum
                                    target.starnum100 = starnum100
                                    target.unit = unit
                                    target.price = price
                                }
                            }
                            // A usage error stores the server message and forces
                            // medicine_usage_must to "Y" on the first local medicine with that id.
                            if (medicineUsageErrors != null) {
                                for (m in medicineUsageErrors) {
                                    val target = medicines.firstOrNull { it.id == m.id }
                                    target?.apply {
                                        usageErrors = m.msg
                                        medicine_usage_must = "Y"
                                    }
                                }
                            }

                            markLack(cpmBean, cpms, cpmLackId) { t, s ->
                                s?.apply {
                                    t.price = price
                                    t.unit = unit
                                    t.standard = standard
                                }
                            }

                            // An empty id list resets isLack to false on every herb. When
                            // pack_size is positive the unit price is scaled, e.g. price "2.5"
                            // with pack_size 4 becomes "10.0".
                            markLack(herbs, this.herbs, emptyList()) { t, s ->
                                s?.apply {
                                    if (s.pack_size > 0f) {
                                        t.price = (SafeValueUtils.toFloat(s.price) * s.pack_size).toString()
                                    } else {
                                        t.price = s.price
                                    }
                                }
                            }

                            // Matching medicines are flagged pharmacyLack; nothing here sets the
                            // flag back to false.
                            if (isNotNullOrEmpty(replacePharmacyMedicines)) {
                                val ids = replacePharmacyMedicines.map { it.id }
                                val targets = medicines.filter { it.id in ids }
                                targets.forEach { it.pharmacyLack = true }
                            }

                            // Runs only when the response has data, and only after all the updates
                            // above.
                            onSuccess?.invoke(this)
                        }
                        // The failure message is shown only when the response is not successful
                        // and showErroToast is set.
                        if (!resp.isSuccess && showErroToast) {
                            NetFailureAction().onFailure(resp.erroMsg)
                        }
                    }
                    onError {
                        // Any exception thrown while hiding the loader is swallowed.
                        try {
                            baseDecorator.hideLoading()
                        } catch (e: Exception) {
                        }
                    }
                })
        }

        fun requestMethod(ctx: BusinessActivity, mId: Int, onSuccess: (SlicesMethodBean?) -> Unit, onError: (() -> Unit)? = null) {
            DoctorHttp.api().sliceMethods //制法
                .compose(ctx.netTransformer())
                .map { it.manufactures }
                .subscribe(simpleNetAction {
                    this.onSuccess { list ->
                        // prefer the method with the requested id, else fall back to the first one
                        val methodBean = fistNonNull(
                            { list.firstOrNull { it.id == mId } },
                            { list.firstOrNull() }
                        )
                        // A toast is shown, but onSuccess is still called, here with null.
                        if (methodBean == null) {
                            ToastUtils.show("抱歉，系统错误，找不到相关制法")
                        }
                        onSuccess.invoke(methodBean)
                    }
                    this.onError { onError?.invoke() }
                })
        }

        /**
         * Has no error handler, so success is simply never called on failure.
         */
        fun requestMethods(ctx: BusinessActivity, success: (List<SlicesMethodBean>) -> Unit) {
            DoctorHttp.api().sliceMethods //制法
                .compose(ctx.netTransformer())
                .map { it.manufactures }
                .subscribe(simpleNetAction {
                    onSuccess { list ->
                        success(list)
                    }
                })
        }

        fun requestPharmacies(ctx: BusinessActivity, isIndependentPricing: Boolean, mId: Int, herbs: MutableList<HerbsBean>, markupFactor: String, dose: Int, provinceId: Int, cityId: Int, allHerbMust: Boolean, success: (list: MutableList<PharmacyBean>) -> Unit) {
            //请求药店
            val herbSrt = herbs.joinToString(separator = ",") { "${it.id}:${it.origin_weight}" }

            // markupFactor is sent only for independent pricing; allHerbMust is sent as 1 or 0.
            val observable = if (isIndependentPricing) {
                DoctorHttp.api()
                    .getHerbsPharmacy(mId, herbSrt, dose, markupFactor, provinceId, cityId, if (allHerbMust) 1 else 0)
            } else {
                DoctorHttp.api().getHerbsPharmacy(mId, herbSrt, dose, provinceId, cityId, if (allHerbMust) 1 else 0)
            }

            observable.compose(ctx.netTransformer())
                .doOnSubscribe { ctx.showLoading() }
                .doOnTerminate { ctx.hideLoading() }
                .subscribe(simpleNetAction {
                    onSuccess { info ->
                        success.invoke(info.pharmacies ?: ArrayList())
                    }
                })
        }

        /**
         * For each target item it finds the first source item with the same id. isLack becomes
         * true only when sourceIds is non-null and contains the id, so a null list clears every
         * flag. The callback gets a null source when nothing matched.
         */
        fun <M : IMedicine> markLack(target: List<M>, source: List<M>, sourceIds: List<Int>?, function: (target: M, source: M?) -> Unit) {
            target.forEach { item ->
                val find = source.firstOrNull { it.id == item.id }
                val lack = sourceIds?.let { it.contains(item.id) } ?: false
                item.isLack = lack
                function.invoke(item, find)
            }
        }

        /**
         * Each element is serialized with Gson on its own and the results are wrapped in brackets.
         * A list that CheckUtils.isAvailable rejects yields an empty string rather than "[]".
         */
        private fun <M> toJsonArray(list: List<M>): String {
            return if (CheckUtils.isAvailable(list)) {
                list.joinToString(separator = ",", prefix = "[", postfix = "]") {
                    GsonUtils.get().toJson(it)
                }
            } else {
                ""
            }
        }
    }
}
