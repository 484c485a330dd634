/*
 * Holds a parcelable list of medicines and their total price, kept in step by update, which
 * replaces both or resets them to empty and zero on null. Subclasses write the parcel, and
 * readMutableList reads a list back using the element type's class loader.
 */
package com.kw13.app.decorators.prescription.online

import android.os.Parcel
import android.os.Parcelable
import com.kw13.app.model.IMedicine
import java.util.ArrayList

/** 用于 更新和暂存的药品数据对象 */
abstract class IMedicineData<T : IMedicine> : Parcelable {

    /** 总药价 */
    open var sumPrice: Double = 0.0

    open var medicines: MutableList<T> = ArrayList<T>()

    fun update(medicines: List<T>?, sumPrice: Double) {
        if (medicines != null) {
            // A list that is already a MutableList is stored as is, so it stays shared with the
            // caller.
            this.medicines = if (medicines is MutableList<T>) medicines else medicines.toMutableList()
            this.sumPrice = sumPrice
        } else {
            //清空数据
            this.medicines = ArrayList<T>()
            this.sumPrice = 0.0
        }
    }

    override fun describeContents(): Int = 0
}

inline fun <reified T> Parcel.readMutableList(): MutableList<T>{
    return readArrayList(T::class.java.classLoader) as MutableList<T>
}
