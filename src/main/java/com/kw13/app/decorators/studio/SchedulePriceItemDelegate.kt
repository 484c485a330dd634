package com.kw13.app.decorators.studio

import android.os.Parcelable

import com.kw13.app.model.response.StudioConfig
import com.kw13.lib.base.BaseDecorator

import kotlin.Triple

class SchedulePriceItemDelegate(decorator: BaseDecorator): PriceItemDelegate(decorator) {
    override fun getPriceList(decorator: BaseDecorator): MutableList<Triple<Int, String, String>> {
        val list = ArrayList<Triple<Int, String, String>>()
        // Fails if the "bean" argument is missing or is not an AppointmentConfig.
        val config = decorator.bundleArgs.getParcelable<Parcelable>("bean")!! as StudioConfig.AppointmentConfig

        // TYPE_SCHEDULE_OFFLINE and TYPE_SCHEDULE_OFFLINE_ADD_SCHEDULE pair with the offline price
        // and the offline add-number price. The third field is always empty here.
        list.add(Triple(PriceItemDelegate.TYPE_SCHEDULE_OFFLINE, getDestPrice(config.offlinePrice),""))
        list.add(Triple(PriceItemDelegate.TYPE_SCHEDULE_OFFLINE_ADD_SCHEDULE, getDestPrice(config.offlineAddNumberPrice),""))
        return list
    }
}
