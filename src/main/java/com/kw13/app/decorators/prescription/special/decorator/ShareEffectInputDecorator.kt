/*
 * An editing screen for one of three free-text fields, picked by a type string in the launch
 * bundle, that hands the edited text back to its caller as the activity result. onViewCreated
 * reads the type and starting text, sets the title, hint and page tracking, then bindInput fills
 * the EditText, attaches a watcher and loads suggested tags from the network. Each tag becomes a
 * CheckBox in a FlexLayout. Checking or unchecking a box edits the text, and every text change
 * re-derives each box's checked state from the text. Saving through the menu or the back dialog
 * returns the text under PARAMS_VALUE with RESULT_OK.
 */
package com.kw13.app.decorators.prescription.special.decorator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf

import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.Effect
import com.kw13.app.widget.FlexLayout
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick

class ShareEffectInputDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId,
    Decorator.IMenuDecorator, Decorator.BackInstigator {

    private var effectType: String? = null
    private var title: String? = null
    private var hint: String? = null
    /**
     * Only TYPE_EFFECT sets this, and it controls whether tvMustTip is shown.
     */
    private var mustTip = false
    /**
     * Current text, kept in step by the watcher. originalValue stays as launched, so onBack can
     * tell whether anything changed.
     */
    private var value: String? = null
    private var originalValue: String? = null

    private fun bindInput(b: View) {

        b.findViewById<TextView>(R.id.tvMustTip).setVisible(mustTip)
        b.findViewById<EditText>(R.id.etValue).hint = hint.safeValue()
        b.findViewById<EditText>(R.id.etValue).setText(value.safeValue())
        // Fires on every edit, including the setText calls from syncTagText, so tag boxes always
        // follow the text.
        b.findViewById<EditText>(R.id.etValue).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                value = s.toString()
                checkTags(s.toString(), b)
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Runs after the initial text is set, because fillTags reads that text to decide which
        // boxes start checked.
        loadData(b)
    }

    override fun inflateMenu(toolbar: Toolbar?) {
        toolbar?.inflateMenu(R.menu.menu_save)
    }

    override fun onBack(): Boolean {
        // The prompt appears only when value passes CheckUtils.isAvailable and differs from the
        // launch text. Returning true consumes the back press, and false lets the default back
        // handling run.
        if (CheckUtils.isAvailable(value) && originalValue != value) {
            DialogFactory.confirm(activity.supportFragmentManager, "提示",
                "是否保存${title.safeValue()}",
                "不保存", "保存", object : OnOkCancelClick {
                    override fun onCancel() {
                        // Declining finishes without setting a result.
                        decorated.finish()
                    }

                    override fun onOk() {
                        save()
                    }
                })
            return true
        }
        return false
    }

    private fun save() {
        val intent = Intent()
        // safeValue keeps a null value from being put into the extra as null.
        intent.putExtra(PARAMS_VALUE, value.safeValue())
        decorated.setResult(Activity.RESULT_OK, intent)
        decorated.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the pushPage call made in onViewCreated for the recognised types.
        BuriedManager.popPage()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Every menu item saves, because menu_save is the only menu inflated.
        save()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = bundleArgs
        if (bundle != null) {
            effectType = bundle.getString(PARAMS_TYPE)
            originalValue = bundle.getString(PARAMS_VALUE)
            value = originalValue
        }
        // A missing or unrecognised type leaves title and hint null and mustTip false.
        when (effectType) {
            TYPE_EFFECT -> {
                title = "主治功能"
                hint = "在此处填写秘方功效，适用症状等"
                mustTip = true
                BuriedManager.pushPage("InputShareFunction", true)
            }
            TYPE_ADVERSE_REACTIONS -> {
                title = "不良反应"
                hint = "在此处填写秘方的不良反应"
                BuriedManager.pushPage("InputShareAdverseReaction", true)
            }
            TYPE_BANNED_MATTER -> {
                title = "禁服禁用"
                hint = "在此处填写秘方的禁服禁用"
                BuriedManager.pushPage("InputShareBannedMatter", true)
            }
        }
        decorators.setTitle(title)
        bindInput(view)


    }

    private fun initData(view: View, effect: Effect?) {
        // Any type other than the first two, null included, falls through to BannedMatter tags.
        val tags = when (effectType) {
            TYPE_EFFECT -> {
                effect?.MedicalEffect
            }
            TYPE_ADVERSE_REACTIONS -> {
                effect?.AdverseReactions
            }
            else -> {
                effect?.BannedMatter
            }
        }
        fillTags(tags, view)
    }

    private fun fillTags(tags: List<String>?, view: View) {
        val tagLayout = view.findViewById<FlexLayout>(R.id.flyTags)
        val textView = view.findViewById<EditText>(R.id.etValue)
        val curTag: String = textView.text.toString()
        // Clearing first means that reloading does not duplicate boxes.
        tagLayout.removeAllViews()
        tags?.forEach {
            val option =
                R.layout.item_tag_option_effect.inflate(tagLayout.context, tagLayout, false)
                        as CheckBox
            option.text = it
            // This is a substring test, so a tag "ache" starts checked when the text holds
            // "headache;".
            option.isChecked = curTag.contains(it)
            // The listener is attached after isChecked is set, so setting the initial state does
            // not edit the text.
            option.setOnCheckedChangeListener { buttonView, isChecked ->
                syncTagText(textView, buttonView, isChecked)
            }
            tagLayout.addView(option)
        }
    }

    private fun checkTags(s: String, view: View) {
        val tagLayout = view.findViewById<FlexLayout>(R.id.flyTags)
        val childCount = tagLayout.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                // The cast holds because fillTags adds only CheckBoxes to this layout.
                val child = tagLayout.getChildAt(i) as CheckBox
                // Setting isChecked fires syncTagText, but the new state already matches the text,
                // so syncTagText makes no change and the watcher does not loop.
                child.isChecked = s.contains(child.text)
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_effect_input
    }

    private fun loadData(view: View) {
        // The loading indicator is shown on subscribe and hidden on both outcomes. After an error,
        // no tags are shown.
        DoctorHttp.cacheApi().functionTag
            .compose(netTransformer<Effect>())
            .doOnSubscribe { startLoading(this) }
            .subscribe(simpleNetAction {
                onSuccess {
                    hideLoading()
                    initData(view, it)
                }
                onError { hideLoading() }
            })
    }

    companion object {
        const val PARAMS_TYPE = "TYPE"
        const val PARAMS_VALUE = "value"

        const val TYPE_EFFECT = "typeEffect"
        const val TYPE_ADVERSE_REACTIONS = "AdverseReactions"
        const val TYPE_BANNED_MATTER = "BannedMatter"

        /**
         * Callers get the edited text back in onActivityResult under PARAMS_VALUE for this
         * requestCode.
         */
        fun start(context: Context, type: String, value: String, requestCode: Int) {
            val bundle = bundleOf(PARAMS_TYPE to type, PARAMS_VALUE to value)
            IntentUtils.gotoActivityForResult(
                context,
                "prescribe/effect/edit",
                requestCode,
                bundle
            )
        }

        private fun startLoading(decorator: ShareEffectInputDecorator) {
            decorator.showLoading()
        }

        private fun syncTagText(text: EditText, button: CompoundButton, isChecked: Boolean) {
            val curTag = text.text.toString()
            val btnText = (button.text.toString() + ";")
            val btnText2 = (button.text.toString())
            // The tag is appended only if neither "tag;" nor the bare tag is already present. For
            // example, text "A;" with "B" checked becomes "A;B;".
            if (isChecked && !curTag.contains(btnText) && !curTag.contains(btnText2)) {
                val result = curTag + btnText
                text.setText(result)
                // Moves the cursor to the end, because setText would otherwise reset it.
                text.setSelection(result.length)
            } else if (!isChecked && (curTag.contains(btnText) || curTag.contains(btnText2))) {
                val result =
                    curTag.replace(if (curTag.contains(btnText)) btnText else btnText2, "")
                text.setText(result)
                text.setSelection(result.length)
            }
        }
    }
}
