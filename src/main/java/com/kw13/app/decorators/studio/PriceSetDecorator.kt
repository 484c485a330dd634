/*
 * Shows a one-field screen that edits a single numeric or price value for a server-side key and
 * submits it. A caller starts it through one of the two companion launchers, which pack the title,
 * key, current value, hint, limit and input mode into a bundle. onPreCreate copies those into
 * fields, and onViewCreated then builds the toolbar title, field hint and keyboard mode from them.
 * save posts the typed text, and on success it broadcasts a refresh event, returns the text to the
 * caller and finishes.
 */
package com.kw13.app.decorators.studio

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import butterknife.OnClick

import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.window.UserWindowCompat
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.gotoActivityForResult
import com.kw13.app.extensions.safeToDouble
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toast
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator

/**
 *   desc   : 设置价格或数值的页面
 */
class PriceSetDecorator : BaseDecorator(),
        Decorator.InstigateGetLayoutId {
    /**
     * TYPE_PRICE routes save to setStudioInquiryPrice; any other value, TYPE_NUM by default,
     * routes to setSetButton.
     */
    private lateinit var type: String
    private var hint: String = ""
    /**
     * When true, save rejects input whose parsed value is below 1 before any request is made.
     */
    private var limit: Boolean = false
    /**
     * Other values than the two INPUT_TYPE constants leave the layout's own input type untouched.
     */
    private var inputType: String = INPUT_TYPE_NUM_DECIMAL
    private lateinit var title: String
    private lateinit var value: String
    /**
     * Passed unchanged as the first argument of whichever API call save makes.
     */
    private lateinit var key: String

    /**
     * Finishes without calling setResult, so the caller receives the activity's default canceled
     * result.
     */
    @OnClick(R.id.cancel_tv)
    fun cancel() {
        activity.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val colorResult = ContextCompat.getColor(activity, R.color.window_bg_theme)
        UserWindowCompat(activity).setNavigationBarColor(colorResult)
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // Every lookup has a default, so a missing bundle entry still sets the field; the lateinit
        // fields must be filled here because onViewCreated reads them.
        type = bundleArgs.getString(TYPE_KEY, TYPE_NUM)
        title = bundleArgs.getString(TITLE_KEY, "")
        value = bundleArgs.getString(VALUE_KEY, "")
        key = bundleArgs.getString(KEY_KEY, "")
        hint = bundleArgs.getString(HINT_KEY, "")
        limit = bundleArgs.getBoolean(LIMIT_KEY, false)
        inputType = bundleArgs.getString(INPUT_TYPE_KEY, INPUT_TYPE_NUM_DECIMAL)
        val bn = bundleArgs.getString(BURIED_NAME_KEY, "")
        // buriedName is overwritten only when CheckUtils.isAvailable accepts the passed name;
        // otherwise the inherited value stays.
        if (CheckUtils.isAvailable(bn)) {
            buriedName = bn
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = activity.findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.navigationIcon = null
        val title_tv = activity.findViewById<View>(R.id.toolbar_title) as TextView
        title_tv.text = "设置$title"
        val input_et = activity.findViewById<View>(R.id.input_et) as EditText
        input_et.setText(value)
        SoftInputUtils.showSoftInput()
        activity.findViewById<EditText>(R.id.input_et).requestFocus()
        // For a title X and hint Y the field hint becomes 请输入X,Y; with no hint it is just 请输入X.
        val sb = StringBuilder("请输入$title")
        if (CheckUtils.isAvailable(hint)) {
            sb.append(",")
            sb.append(hint)
        }
        activity.findViewById<EditText>(R.id.input_et).setHint(sb.toString())
        if (inputType == INPUT_TYPE_NUM_DECIMAL) {
            activity.findViewById<EditText>(R.id.input_et).inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else if (inputType == INPUT_TYPE_NUM) {
            activity.findViewById<EditText>(R.id.input_et).inputType = InputType.TYPE_CLASS_NUMBER
        }
    }

    @OnClick(R.id.save_tv)
    fun save() {
        val s = activity.findViewById<EditText>(R.id.input_et).text.toString()
        // For example, with limit on, 0.5 is refused with a toast and 1 passes.
        if (limit) {
            val price = s.safeToDouble()
            if (price < 1) {
                toast("请输入不小于1的数字")
                return
            }
        }
        (if (type == TYPE_PRICE) {
            DoctorHttp.api().setStudioInquiryPrice(key, s)
        } else {
            // Blank input is sent as -1 to setSetButton, while the price call always sends the raw
            // text.
            val value = if (!CheckUtils.isAvailable(s)) "-1" else s
            DoctorHttp.api().setSetButton(key, value)
        })
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .subscribe(simpleNetAction {
                    onSuccess {
                        hideLoading()
                        toast("设置成功")
                        // Other screens listening for the refresh_doctor tag on the bus are told
                        // to reload.
                        RxBus.get().post("refresh_doctor", "")
                        val intent = Intent()
                        // The result carries the raw typed text, so blank input in the number case
                        // returns an empty string even though -1 was sent.
                        intent.putExtra("result", s)
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()

                    }
                    onError {
                        hideLoading()
                    }
                })


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_price_set
    }

    companion object {
        /**
         * Same key that save uses for the result extra.
         */
        const val RESULT = "result"
        const val TYPE_KEY = "type"
        const val VALUE_KEY = "value"
        const val TITLE_KEY = "title"
        const val TYPE_NUM = "type_num"
        const val TYPE_PRICE = "type_price"
        const val KEY_KEY = "key"
        const val HINT_KEY = "hint"
        const val LIMIT_KEY = "limit"
        const val BURIED_NAME_KEY = "buriedName"
        const val INPUT_TYPE_KEY = "input_type"
        const val INPUT_TYPE_NUM = "input_type_num"
        const val INPUT_TYPE_NUM_DECIMAL = "input_type_decimal"

        /**
         * Null hint and buriedName go through safeValue before being stored, and the screen is
         * opened by route for a result under requestCode.
         */
        fun actionStartForNum(activity: Activity, title: String, key: String,
                              value: String, requestCode: Int, hint: String? = null,
                              buriedName: String? = null, limit: Boolean = false, inputType: String = INPUT_TYPE_NUM_DECIMAL) {
            val bundle = Bundle()
            bundle.putString(TYPE_KEY, TYPE_NUM)
            bundle.putString(TITLE_KEY, title)
            bundle.putString(KEY_KEY, key)
            bundle.putString(VALUE_KEY, value)
            bundle.putString(HINT_KEY, hint.safeValue())
            bundle.putString(BURIED_NAME_KEY, buriedName.safeValue())
            bundle.putBoolean(LIMIT_KEY, limit)
            bundle.putString(INPUT_TYPE_KEY, inputType)
            activity.gotoActivityForResult("studio/price_set", requestCode, bundle)
        }

        /**
         * Matches actionStartForNum except that TYPE_PRICE is stored, making save call
         * setStudioInquiryPrice.
         */
        fun actionStartForPrice(activity: Activity, title: String, key: String,
                                price: String, requestCode: Int, hint: String? = null,
                                buriedName: String? = null, limit: Boolean = false, inputType: String = INPUT_TYPE_NUM_DECIMAL) {
            val bundle = Bundle()
            bundle.putString(TYPE_KEY, TYPE_PRICE)
            bundle.putString(TITLE_KEY, title)
            bundle.putString(KEY_KEY, key)
            bundle.putString(VALUE_KEY, price)
            bundle.putString(HINT_KEY, hint.safeValue())
            bundle.putString(BURIED_NAME_KEY, buriedName.safeValue())
            bundle.putBoolean(LIMIT_KEY, limit)
            bundle.putString(INPUT_TYPE_KEY, inputType)
            activity.gotoActivityForResult("studio/price_set", requestCode, bundle)
        }
    }
}
