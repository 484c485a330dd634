/*
 * Edits two free-text notes, one for the pharmacy and one for the service. They start from the
 * "pharmacy_comment" and "service_comment" arguments and go back to the caller under the same keys
 * with RESULT_OK when Save is tapped. Each field has a live length counter.
 */
package com.kw13.app.decorators.prescription

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.extensions.textWatch
import com.kw13.lib.decorator.Decorator

class PrescripeOtherInfoDecorator : TitleDecorator(), Decorator.IMenuDecorator {
    override fun getTitle(): String {
        return "其他备注"
    }

    /**
     * The counter only shows the current length against 250, for example "12/250" for twelve
     * characters. This code does not cut longer text.
     */
    private fun bindTextCounter(text: EditText, view: TextView) {
        text.textWatch {
            onAfterTextChanged {
                view.text = "${text.text.length}/250"
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pharmacy_info_et = activity.findViewById<EditText>(R.id.pharmacy_info_et)
        val pharmacy_info_count_tv = activity.findViewById<TextView>(R.id.pharmacy_info_count_tv)
        // The watchers are attached before the fields are filled, so the setText calls below also
        // update the counters for the prefilled text.
        bindTextCounter(pharmacy_info_et, pharmacy_info_count_tv)

        val service_info_et = activity.findViewById<EditText>(R.id.service_info_et)
        val service_info_count_tv = activity.findViewById<TextView>(R.id.service_info_count_tv)
        bindTextCounter(service_info_et, service_info_count_tv)

        // A missing bundle or key leaves the field empty, because of the fallback below.
        val pharmacyComment = bundleArgs?.getString("pharmacy_comment")
        val serviceComment = bundleArgs?.getString("service_comment")

        activity.findViewById<EditText>(R.id.pharmacy_info_et).setText(pharmacyComment ?: "")
        activity.findViewById<EditText>(R.id.service_info_et).setText(serviceComment ?: "")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_perscripte_other_info
    }

    override fun inflateMenu(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.menu_single)
        // Reuses a single-item menu and changes its title to the save label.
        toolbar.menu.findItem(R.id.menu_item_text).title = "保存"
    }

    /**
     * Every menu click saves, whatever item is passed. Both texts are returned even when empty,
     * and the screen closes.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val intent = Intent()
        intent.putExtra("pharmacy_comment", activity.findViewById<EditText>(R.id.pharmacy_info_et).text.toString())
        intent.putExtra("service_comment", activity.findViewById<EditText>(R.id.service_info_et).text.toString())
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
        return false
    }
}
