/*
 * Hosts a MessageFragmentTag child below a toolbar and drives the toolbar's right-hand menu from
 * the activity-scoped MainViewModel. Clicks on the menu or the search area are passed on to the
 * child fragment. The menu's visibility follows the child's onTypeChange callback. Its label
 * follows messageFilterType and isReplyEdit through updateToolbarMenuText. That method runs after
 * each type change, after each reply toggle, and whenever isReplyEdit emits.
 */
package com.kw13.app.view.fragment.index.message

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zenlenix.utils.ToastUtils
import com.kw13.app.R
import com.kw13.app.decorators.viewmodel.MainViewModel
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setVisible
import com.kw13.lib.base.ItemFragment

class MessageMainFragmentTag : ItemFragment() {
    override fun getContentLayoutId(): Int = R.layout.fragment_main_search_tag

    lateinit var viewModel: MainViewModel

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Scoped to the activity, so any fragment of the same activity that asks ViewModelProvider
        // for MainViewModel gets this same instance and its filter and reply-edit state.
        viewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        val fragment = MessageFragmentTag()
        // The menu is shown only for the "All" and "PendReply" types, and for any other type it is
        // hidden rather than left with an empty label.
        fragment.onTypeChange = {
            view.findViewById<TextView>(R.id.tvToolBarRightMenu).setVisible(it == "All" || it == "PendReply")
            updateToolbarMenuText(view)
        }

        view.findViewById<TextView>(R.id.toolbar_title).text = "咨询"
        view.findViewById<TextView>(R.id.tvToolBarRightMenu).text = "一键已读"
        view.findViewById<TextView>(R.id.tvToolBarRightMenu).onClick {
            // The filter is read at click time, so "All" marks messages. Every other value, null
            // included, takes the reply branch, which is normally reached only for "PendReply"
            // because the menu is hidden otherwise.
            if (viewModel.messageFilterType.value == "All") {
                fragment.onMark()
            } else {
                if (viewModel.isReplyEdit.value == true) {
                    fragment.cancelReply()
                    updateToolbarMenuText(view)
                } else {
                    // Stops before reply() when there is nothing to answer, leaving the label
                    // unchanged.
                    if (fragment.currentMessageList.isNullOrEmpty()) {
                        ToastUtils.show("暂无待回复患者需要处理")
                        return@onClick
                    }
                    fragment.reply()
                    updateToolbarMenuText(view)
                }
            }
        }

        view.findViewById<LinearLayout>(R.id.llySearchArea).onClick {
            fragment.onSearch()
        }

        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed. It
        // also refreshes the label when isReplyEdit changes from outside this click handler.
        viewModel.isReplyEdit.observe(viewLifecycleOwner) {
            updateToolbarMenuText(view)
        }

        // The child goes into message_content_layout, and commit() is asynchronous, so the child
        // is attached after this method returns.
        childFragmentManager.beginTransaction()
            .add(R.id.message_content_layout, fragment)
            .commit()
    }

    private fun updateToolbarMenuText(view: View) {
        val menuTv = view.findViewById<TextView>(R.id.tvToolBarRightMenu)
        // For example, "PendReply" with isReplyEdit true gives "取消" and with false gives "一键回复". A
        // null or unknown filter gives an empty label.
        menuTv.text = when (viewModel.messageFilterType.value) {
            "All" -> {
                "一键已读"
            }
            "PendReply" -> {
                if (viewModel.isReplyEdit.value == true) {
                    "取消"
                } else {
                    "一键回复"
                }
            }
            else -> {
                ""
            }
        }
    }
}
