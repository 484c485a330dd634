/*
 * Feeds a fixed list of fragments and titles to a ViewPager. Each fragment's arguments are set
 * when its TabPagerItem is constructed, and getItem hands back that same instance for its
 * position.
 */
package com.kw13.app.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(fragmentManager: FragmentManager, val list: MutableList<TabPagerAdapter.TabPagerItem>) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    class TabPagerItem(val fragment: Fragment,val name:String,val bundle: Bundle? = null){
        init {
            // Runs at construction, so the Bundle is in place before the pager attaches the
            // fragment. A null bundle replaces any arguments the fragment already had.
            fragment.arguments = bundle
        }
    }

    /**
     * The count is read from the mutable list, so changing the list needs a notifyDataSetChanged
     * call on the pager adapter.
     */
    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Fragment {
        return list[position].fragment
    }

    override fun getPageTitle(position: Int): String {
        return list[position].name
    }
}
