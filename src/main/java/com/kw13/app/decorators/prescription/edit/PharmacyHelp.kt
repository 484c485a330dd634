/*
 * Fetches preparation methods and pharmacies for an herbal prescription from DoctorHttp, and asks
 * the server to price a prescription. The single-item lookups pass fallback lambdas to fistNonNull
 * and hand one possibly null bean to the callback, while the list variants pass the whole list.
 * Pricing serialises each input list to a JSON array string and sends the request. It then writes
 * the returned prices, units and out-of-stock flags back onto the caller's own objects through
 * mergeWithLackFlags before calling onSuccess.
 */
package com.kw13.app.decorators.prescription.edit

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

class PharmacyHelp {
    companion object {

        /**
         * Looks for the slice method whose id equals mId and falls back to the first method in the
         * response.
         */
        fun requestMethod(ctx: BusinessActivity, mId: Int, onSuccess: (SlicesMethodBean?) -> Unit, onError: (() -> Unit)? = null) {
            DoctorHttp.api().sliceMethods.compose(ctx.netTransformer()).map { it.manufactures }.subscribe(simpleNetAction {
                onSuccess { sliceMethods ->
                    val bean = fistNonNull({
                        sliceMethods.firstOrNull { it.id == mId }
                    }, {
                        sliceMethods.firstOrNull()
                    })
                    // When no method is found, for example on an empty list, a toast is shown and
                    // onSuccess is still called with null, so callers must handle null.
                    bean?.let {
                        onSuccess(bean)
                    } ?: run {
                        ToastUtils.show("抱歉，系统错误，找不到相关制法")
                        onSuccess(bean)
                    }
                }
                onError { onError?.invoke() }
            })
        }

        @JvmOverloads
        fun requestPharmacy(ctx: BusinessActivity, mId: Int, herbs: List<HerbsBean>, dose: Int, targetPid: Int?,provinceId:Int, onSuccess: (PharmacyBean?) -> Unit, onError: (() -> Unit)? = null) {
            // Herbs are encoded as comma-joined id:weight pairs. For example, id 5 weighing 10 and
            // id 7 weighing 3 become "5:10,7:3". The last two arguments are always 0.
            DoctorHttp.api().getHerbsPharmacy(mId, herbs.joinToString(",") { "${it.id}:${it.weight}" }, dose, provinceId, 0, 0).compose(ctx.netTransformer()).subscribe(simpleNetAction {
                onSuccess { herbsPharmacy ->
//                  优先匹配targetPid,如果没有则匹配默认，都没有再选中第一个
                    val pharmacies = herbsPharmacy?.pharmacies
                    val bean = fistNonNull({
                        pharmacies?.firstOrNull { it.id == targetPid }
                    }, {
                        pharmacies?.firstOrNull { it.`is_default` == "Y" }
                    }, {
                        pharmacies?.firstOrNull()
                    })
                    // The bean is null when the response has no pharmacies or the list is empty.
                    onSuccess.invoke(bean)
                }
                onError { onError?.invoke() }
            })
        }

        /**
         * No error handler is given, so failures never reach the caller.
         */
        fun requestMethods(ctx: BusinessActivity, success: (List<SlicesMethodBean>) -> Unit) {
            DoctorHttp.api().sliceMethods.compose(ctx.netTransformer()).map { it.manufactures }.subscribe(simpleNetAction {
                onSuccess { success.invoke(it) }
            })
        }

        fun requestPharmacies(ctx: BusinessActivity, mId: Int, herbs: List<HerbsBean>, dose: Int, targetPid: Int?,provinceId:Int, success: (List<PharmacyBean>) -> Unit) {
            // Loading is shown on subscribe and hidden when the stream completes or errors.
            DoctorHttp.api().getHerbsPharmacy(mId, herbs.joinToString(",") { "${it.id}:${it.weight}" }, dose, provinceId, 0, 0).compose(ctx.netTransformer())
                    .doOnSubscribe { ctx.showLoading() }
                    .doOnTerminate { ctx.hideLoading() }
                    .subscribe(simpleNetAction {
                        // A null pharmacy list becomes an empty list.
                        onSuccess { t -> success(t.pharmacies.orEmpty()) }
                    })
        }

        fun caculateMedcinePrice(baseDecorator: BaseDecorator, medicines: List<MedicineBean>,showLoading:Boolean=true,showErroToast: Boolean = false, onSuccess: ((CaculatePriceResult) -> Unit)? = null){
            // Prices only the medicines, with zero pharmacy, method and dose and empty herb and
            // cpm lists. Unlike calculatePrice, the error toast is off by default.
            calculatePrice(baseDecorator,0,0,0, ArrayList(),medicines, ArrayList(),showLoading = showLoading,showErroToast = showErroToast,onSuccess = onSuccess)
        }

        fun calculatePrice(baseDecorator: BaseDecorator,pharmacyId: Int, methodId: Int, dose: Int, herbs: List<HerbsBean>, medicines: List<MedicineBean>,cpmBean:List<CpmBean>,showLoading:Boolean=true,showErroToast: Boolean = true, onSuccess: ((CaculatePriceResult) -> Unit)? = null) {
            val request = OnlineCaluatePriceForm()
            // An empty list serialises to "" rather than "[]".
            request.herbs = herbs.toJsonArray()
            request.pharmacy_id = pharmacyId
            request.medicines = medicines.toJsonArray()
            request.cpms = cpmBean.toJsonArray()
            request.dose = dose
            request.manufacture_id = methodId
            if (showLoading){
                baseDecorator.showLoading()
            }
            // The subscription is bound to the decorator's lifecycle, so no callback runs after
            // that binding ends it.
            DoctorHttp.api().calculatPrice(request).compose(RxUtils.normalSchedulers()).compose(baseDecorator.netLifecycleObserver.bindUntilEvent()).subscribe(simpleNetAction {
                onSuccess { resp ->
                    baseDecorator.hideLoading()
                    // hideLoading has already run here. If data is null, nothing is merged and
                    // onSuccess is not called.
                    resp.data?.apply {
                        //单独判断每个类型的药材他的缺货标志
                        val medicins = medicins
                        val medicineLackId = medicineLackId
                        // Lack flags come from the ids in medicineLackId. Fields are copied only
                        // when the server returned an item with the same id; unmatched medicines
                        // keep their old values but still get isLack recomputed.
                        mergeWithLackFlags(medicines,medicins,medicineLackId.map { it.id }){medicine, newMedicine ->
                            if (newMedicine != null) {
                                medicine?.standard=newMedicine.standard
                                medicine?.starnum=newMedicine.starnum
                                medicine?.starnum100=newMedicine.starnum100
                                medicine?.unit=newMedicine.unit
                                medicine?.price=newMedicine.price
                            }
                        }
                        mergeWithLackFlags(cpmBean,cpms,this.cpmLackId) { cpm, newCpm ->
                            if (newCpm != null) {
                                cpm?.price = newCpm.price
                                cpm?.unit = newCpm.unit
                                cpm?.standard = newCpm.standard
                            }
                        }
                        // Herbs get an empty lack list, so every herb's isLack is set to false.
                        mergeWithLackFlags(herbs,this.herbs, emptyList()) { herb, newHerb ->
                            if (newHerb != null) {
                                // The price is scaled by pack size. For example, price "2.5" with
                                // pack_size 4 becomes "10.0".
                                if (newHerb.pack_size > 0) {
                                    herb?.price = (SafeValueUtils.toFloat(newHerb.price) * newHerb.pack_size).toString()
                                } else {
                                    herb?.price = newHerb.price
                                }
                            }
                        }
                        // Medicines whose ids appear in replacePharmacyMedicines get pharmacyLack
                        // set to true; nothing here resets it to false.
                        if (replacePharmacyMedicines.isNotNullOrEmpty()){
                            val lacks = replacePharmacyMedicines.map { it.id }
                            medicines.filter { it.id in lacks}.forEach { it.pharmacyLack=true }
                        }
                        onSuccess?.invoke(resp.data)
                    }
                    // This runs after any merge, so a response that has data but is not successful
                    // can both call onSuccess and show the error message.
                    if (!resp.isSuccess) {
                        if (showErroToast){
                            NetFailureAction().onFailure(resp.erroMsg)
                        }
                    }
                }
                onError {
                    // Loading is hidden on error even when showLoading was false, and any
                    // exception from hideLoading is ignored.
                    try {
                        baseDecorator.hideLoading()
                    } catch (e: Exception) {
                    }
                }
            })
        }


        /**
         * For each original item, finds the first returned item with the same id (or null). It
         * sets isLack to whether the id is in lackList, with a null lackList giving false. It then
         * calls function, which mutates the original items in place.
         */
        fun <M : IMedicine> mergeWithLackFlags(originlist: List<M>, list: List<M>,lackList:List<Int>?,function: (old: M?, new: M?) -> Unit) {
            originlist.forEach { medicine ->
                val newMedicine =   list.firstOrNull { medicine.id == it.id }
                (medicine as IMedicine).isLack =  lackList?.contains(medicine.id)?:false
                function(medicine, newMedicine)
            }
        }
        /**
         * Each element is serialised with GsonUtils and wrapped in brackets, giving for example
         * "[{…},{…}]"; when CheckUtils.isAvailable rejects the list, the result is "".
         */
        private fun <M> List<M>.toJsonArray(): String {
            return if (CheckUtils.isAvailable(this)) {
                joinToString(separator = ",", prefix = "[", postfix = "]") {  GsonUtils.get().toJson(it)}
            } else {
                return ""
            }
        }
    }
}
