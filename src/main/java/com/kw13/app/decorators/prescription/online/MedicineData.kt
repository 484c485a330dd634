/*
 * Concrete MedicineBean data that Android can pass through a Parcel. writeToParcel writes the list
 * first and then sumPrice, and the Parcel constructor reads them back in that same order.
 */
package com.kw13.app.decorators.prescription.online

import android.os.Parcel
import android.os.Parcelable
import com.kw13.app.model.bean.MedicineBean

class MedicineData : IMedicineData<MedicineBean> {

    constructor() : super()

    constructor(medicines: List<MedicineBean>, sumPrice: Double) : this() {
        this.medicines = if (medicines is MutableList<MedicineBean>) medicines else medicines.toMutableList()
        this.sumPrice = sumPrice
    }

    companion object CREATOR : Parcelable.Creator<MedicineData> {
        override fun createFromParcel(parcel: Parcel): MedicineData = MedicineData(parcel)

        override fun newArray(size: Int): Array<MedicineData?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        medicines = parcel.readMutableList()
        sumPrice = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeList stores each element with Parcel.writeValue, and readMutableList reads the
        // elements back with MedicineBean's class loader.
        parcel.writeList(medicines as List<Any?>)
        parcel.writeDouble(sumPrice)
    }
}
