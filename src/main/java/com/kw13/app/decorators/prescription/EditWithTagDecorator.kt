/*
 * Runs a screen for editing one text field. The title, hint, initial text, length limit and
 * empty-input message all come from a Config passed in as arguments. onCreate reads the Config.
 * onViewCreated sets up the input and, for titles that have tags, a TagDelegate that loads tag
 * groups and follows the typed text through a watcher. Saving, whether from the menu or the back
 * prompt, hands the text and title back to the caller as an OK result and closes the activity.
 * Both config and edtInput are lateinit, so onBack and saving depend on onCreate and onViewCreated
 * having run first.
 */
package com.kw13.app.decorators.prescription

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.R
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.CommentTagGroup
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick
import com.kw13.lib.widget.LimitedEditLayout

/**
 * 修改
 */
class EditWithTagDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.IMenuDecorator, Decorator.BackInstigator {

    lateinit var config: Config
    lateinit var edtInput: EditText
    lateinit var contentView: ViewGroup
    var tagDelegate: TagDelegate? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_edit_with_tag
    }

    override fun inflateMenu(toolbar: Toolbar?) {
        toolbar?.inflateMenu(R.menu.menu_save)
    }

    /**
     * Consumes the back press only when there is text, and shows a save prompt instead. With empty
     * input it returns false, so normal back handling goes ahead. Choosing not to save finishes
     * without setting a result.
     */
    override fun onBack(): Boolean {
        if (CheckUtils.isAvailable(edtInput.text)) {
            DialogFactory.confirm(activity.supportFragmentManager, "提示", "是否保存${config.title}", "不保存", "保存", object : OnOkCancelClick {
                override fun onCancel() {
                    activity.finish()
                }

                override fun onOk() {
                    saveAndFinish()
                }
            })
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every later step reads this Config, so it must be set before the view is created.
        config = getObjArgs<Config>()
        config.buriedName?.let {
            buriedName = it
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        saveAndFinish()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle(config.title)
        contentView = view as ViewGroup
        contentView.findViewById<LimitedEditLayout>(R.id.content_input).let {
            // A maxLen of zero or less leaves the layout's own limit in place.
            if (config.maxLen > 0) {
                it.setMaxCount(config.maxLen)
            }
            it.setHint(config.hint)
            it.setText(config.initContent)
            edtInput = it.getInputEdit()
            // The watcher sends each text change to the delegate so the tag check states follow
            // the typed text. While tagDelegate is null, the safe call does nothing.
            edtInput.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    tagDelegate?.updateCheckWithText(s.toString())
                }
            })
        }
        if (config.hasTag) {
            // Only these three titles get a delegate. Any other title leaves tagDelegate null even
            // when hasTag is true, so no tags load and no spinner is shown.
            tagDelegate = when (config.title) {
                "功效" -> {
                    FunctionDelegate(this)
                }
                "诊断" -> {
                    DiagnosesDelegate(this)
                }
                "医嘱" -> {
                    DoctorUsageDelegate(this)
                }
                else -> {
                    null
                }
            }
            tagDelegate?.run {
                val container = view.findViewById<LinearLayout>(R.id.container)
                init(container)
                bindToEdit(this@EditWithTagDecorator.edtInput)
                // The spinner is turned on before the request and turned off in both onSuccess and
                // onError, so a failed load does not leave it spinning.
                contentView.findViewById<SwipeRefreshLayout>(R.id.refresh).setRefreshing(true)
                getObserver().subscribe(simpleNetAction<List<CommentTagGroup>> {
                    onSuccess {
                        contentView.findViewById<SwipeRefreshLayout>(R.id.refresh).setRefreshing(false)
                        updateView(it)
                    }
                    onError {
                        contentView.findViewById<SwipeRefreshLayout>(R.id.refresh).setRefreshing(false)
                    }
                })
            }
        }
        edtInput.requestFocus()
        // Posting puts off opening the keyboard until the focused view has been attached and laid
        // out.
        edtInput.post { SoftInputUtils.showSoftInput(edtInput) }
    }

    private fun saveAndFinish() {
        // emptyTip also works as a switch. Empty input is rejected with a toast only when a tip is
        // set; otherwise empty text is returned as it is.
        if (CheckUtils.isAvailable(config.emptyTip)) {
            if (!CheckUtils.isAvailable(edtInput.text)) {
                ToastUtils.show(config.emptyTip)
                return
            }
        }
        val intent = Intent()
        // The caller reads the result under the keys "content" and "type", and "type" carries the
        // title.
        intent.putExtra("content", edtInput.text.toString())
        intent.putExtra("type", config.title)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    data class Config(
        /**
         * 医嘱、功效、诊断
         */
        val title: String,
        val hint: String?,
        var initContent: String?,
        val hasTag: Boolean = false,
        var maxLen: Int = 0,
        var emptyTip: String? = null,
        var buriedName: String? = null
    ) : Parcelable {

        /**
         * Fields are read in the same order writeToParcel writes them. hasTag comes back from a
         * byte, where 1 means true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(hint)
            parcel.writeString(initContent)
            // Booleans are stored as one byte, 1 for true and 0 for false, to match the reading
            // constructor.
            parcel.writeByte(if (hasTag) 1 else 0)
            parcel.writeInt(maxLen)
            parcel.writeString(emptyTip)
            parcel.writeString(buriedName)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Config> {
            override fun createFromParcel(parcel: Parcel): Config {
                return Config(parcel)
            }

            override fun newArray(size: Int): Array<Config?> {
                return arrayOfNulls(size)
            }
        }
    }
}
