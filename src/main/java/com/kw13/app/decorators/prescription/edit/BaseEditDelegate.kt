/*
 * Base for editing a list of IMedicine items. It holds the host activity and adapter and declares
 * the medicines list plus the view, edit, result and toast hooks a subclass fills in. init must
 * run before check or addToast, since both use the lateinit ctx.
 */
package com.kw13.app.decorators.prescription.edit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.model.IMedicine
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.lib.base.BusinessActivity

abstract class BaseEditDelegate<T : IMedicine> {
    open lateinit var ctx: BusinessActivity
    open lateinit var adapter: UniversalRVAdapter<T>


    /**
     * Drops loaded items whose id is already in currentMedicines, then keeps only the lowest-value
     * entries for each id. For example, loaded A(5), A(3) and B(2) with current B gives just A(3),
     * and tied lowest values are all kept.
     */
    fun filterTemplateMedicine(currentMedicines: List<T>, loadMedicines: List<T>): List<T> {
        val list = loadMedicines.filter { model ->
            currentMedicines.none { it.id == model.id }
        }
        return list.filter { model ->
            list.none { it.id == model.id && it.value < model.value }
        }
    }


    open fun init(ctx: BusinessActivity, bundle: Bundle?) {
        this.ctx = ctx
    }

    open fun loadTemplate(template: LoadPTemplates) {
        //子类决定实现
    }

    fun isMedicineEmpty() = !CheckUtils.isAvailable(SafeValueUtils.getList(medicines))

    open fun check(): Boolean {
        return PrescribeHelper.checkLackMedicines<T>(ctx, medicines)
    }

    abstract var medicines: MutableList<T>
    abstract fun gotoEdit()

    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    abstract fun getToastList(): List<Toast>
    abstract fun initView(view: View)

    /**
     * Shows the toast immediately and keeps a reference in the receiving list.
     */
    fun MutableList<Toast>.addToast(msg: String) {
        val toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT)
        toast.show()
        this.add(toast)
    }
}
