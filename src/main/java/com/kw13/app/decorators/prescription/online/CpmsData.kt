/*
 * Carries a list of CpmBean medicines and a total price through a Parcel, writing and reading both
 * fields in one fixed order.
 */
package com.kw13.app.decorators.prescription.online

import android.os.Parcel
import android.os.Parcelable
import com.kw13.app.model.bean.CpmBean

class CpmsData : IMedicineData<CpmBean> {
    constructor()
    /**
     * Must read in the order writeToParcel writes: the list, then the double. A mismatch misreads
     * each value after it.
     */
    constructor(parcel: Parcel) : this() {
        medicines = parcel.readArrayList(CpmBean::class.java.classLoader) as MutableList<CpmBean>
        sumPrice = parcel.readDouble()
    }



    companion object CREATOR : Parcelable.Creator<CpmsData> {
        override fun createFromParcel(parcel: Parcel): CpmsData {
            return CpmsData(parcel)
        }

        override fun newArray(size: Int): Array<CpmsData?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(medicines as List<Any?>)
        parcel.writeDouble(sumPrice)
    }


}
