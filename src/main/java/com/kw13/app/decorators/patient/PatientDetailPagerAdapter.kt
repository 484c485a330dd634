/*
 * A pager adapter whose pages are list fragments held by the patient detail fragment, with the
 * page count taken from its columnCount.
 */
package com.kw13.app.decorators.patient

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

internal class PatientDetailPagerAdapter(
    private val fragment: PatientDetailFragment,
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {
    /**
     * Positions 0 to 2 map to prescriptions, inquiries and consilia; any other position, 3 or
     * higher, returns the medical record list.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> fragment.prescriptionListFragment
        1 -> fragment.inquiryListFragment
        2 -> fragment.consiliaListFragment
        else -> fragment.medicalRecordListFragment
    }

    override fun getCount(): Int = fragment.columnCount
}
