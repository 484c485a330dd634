/*
 * Runs a two-tab message screen for sessions and contacts. Tab clicks set the binding index and
 * call selectTab. selectTab creates each tab's fragment once, then shows and hides the kept
 * instances in message_content_layout rather than replacing them. A mark control is shown only
 * while the current child implements MessageSessionView and the activity-wide MainViewModel filter
 * type is "All". mark and search reach only visible children that implement the matching
 * interface.
 */
package com.kw13.app.view.fragment.index.message

import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.databinding.FragmentMessagesMainBinding
import com.kw13.app.decorators.patient.ContactsFragment
import com.kw13.app.decorators.viewmodel.MainViewModel
import com.kw13.lib.base.ItemFragment

class MessageMainFragment : ItemFragment() {
    private lateinit var binding: FragmentMessagesMainBinding
    private var sessionPage: Boolean = false
    /**
     * Keyed by TYPE_SESSION and TYPE_CONTACTS; each item holds its class and, once created, the
     * instance that is reused across tab switches.
     */
    private val fragmentItems = SparseArray<FragmentItem>()
    /**
     * -1 means no tab has been selected yet, so the first selectTab has no previous fragment to
     * hide.
     */
    private var currentTabIndex: Int = -1
    /**
     * Mirrors the latest MainViewModel filter type and starts as "All", so the mark can show
     * before any update arrives.
     */
    private var filterType = "All"

    companion object {
        const val TYPE_SESSION = 0
        const val TYPE_CONTACTS = 1
    }
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_messages_main
    }

    class FragmentItem(val clazz: Class<out Fragment?>) {
        var fragment: Fragment? = null
    }

    /**
     * Takes a View so the layout bound through setHandlers(this) can call it on click; only
     * visible MessageSessionView children receive onMark.
     */
    fun mark(view: View) {
        for (fragment: Fragment? in getChildFragmentManager().getFragments()) {
            if (!fragment!!.isHidden() && fragment is MessageSessionView) {
                fragment.onMark()
            }
        }
    }

    interface MessageSessionView {
        fun onMark()
    }

    interface OnSearchListener {
        fun onSearch()
    }

    override fun onSafeHiddenChanged(hidden: Boolean) {
        super.onSafeHiddenChanged(hidden)
        for (fragment in childFragmentManager.fragments) {
            if (fragment is ItemFragment) {
                fragment.onSafeHiddenChanged(hidden)
            }
        }
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        binding = FragmentMessagesMainBinding.bind(view)
        binding.setLifecycleOwner(this)
        binding.setHandlers(this)
        fragmentItems.put(TYPE_SESSION, FragmentItem(MessageFragmentTag::class.java))
        fragmentItems.put(TYPE_CONTACTS, FragmentItem(ContactsFragment::class.java))
        // Treats the first two children of messageTab as the tabs, in TYPE_SESSION then
        // TYPE_CONTACTS order, so child index i selects tab i.
        for (i in 0..1) {
            (binding.messageTab.getChildAt(i) as ViewGroup).setOnClickListener { v: View? ->
                onTabClick(
                    i,
                    v
                )
            }
        }
        // Opens the session tab; its fragment is added here because no instance exists yet.
        selectTab(TYPE_SESSION)
        val model = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        // Every filter change re-evaluates the mark visibility against the tab currently shown.
        model.messageFilterType.observe(this) { type -> onFilterChanged(type) }
    }

    fun search(view: View) {
        for (fragment in childFragmentManager.fragments) {
            if (!fragment.isHidden && fragment is OnSearchListener) {
                fragment.onSearch()
            }
        }
    }

    private fun onTabClick(i: Int, view: View?) {
        // The binding index is set even on a click of the current tab, where selectTab returns
        // without doing anything.
        binding.setIndex(i)
        selectTab(i)
    }

    private fun onFilterChanged(type: String) {
        filterType = type
        updateShowMark()
    }

    private fun selectTab(index: Int) {
        // A repeated selection of the current tab commits no transaction.
        if (currentTabIndex == index) return
        val transaction = childFragmentManager.beginTransaction()
        val item = fragmentItems[index]
        // On the first visit, the fragment is instantiated by class name through the fragment
        // factory and added. Later visits only show the kept instance, so its state survives tab
        // switches.
        if (item.fragment == null) {
            item.fragment = childFragmentManager.fragmentFactory.instantiate(
                requireContext().classLoader,
                item.clazz.name
            )
            transaction.add(R.id.message_content_layout, item.fragment!!)
        } else {
            transaction.show(item.fragment!!)
        }
        // Decided from the instance, so the mark can show only for a child implementing
        // MessageSessionView.
        sessionPage = item.fragment is MessageSessionView
        updateShowMark()
        DoctorApp.getInstance().catchLog(
            Log.INFO,
            "showFragment--------" + (if (item.fragment?.javaClass?.simpleName == null) "NONE" else item.fragment?.javaClass?.simpleName)
        )
        // Hides the previous tab in the same transaction; e.g. going from 0 to 1 adds or shows
        // contacts and hides the session fragment in one commit.
        if (currentTabIndex >= 0) {
            val fragment = fragmentItems[currentTabIndex].fragment
            if (fragment != null) {
                transaction.hide(fragment)
            }
        }
        currentTabIndex = index
        transaction.commit()
    }

    private fun updateShowMark() {
        // True only when both conditions hold; e.g. on the session tab with the filter changed
        // away from "All", the mark is hidden.
        binding.setShowMark(sessionPage && (filterType == "All"))
    }
}
