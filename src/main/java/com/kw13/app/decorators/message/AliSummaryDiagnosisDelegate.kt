/*
 * Runs a two-field form, a diagnosis and a consultation suggestion, where the diagnosis field
 * holds several entries joined by a separator character and offers server suggestions for the
 * entry being typed. init must run first: it binds both inputs, adds the focus listener and calls
 * initSearch, which builds the suggestion list and a text watcher. Each edit passes the last
 * segment to OptionSearchUtil, and a non-empty result calls search, whose response fills the
 * adapter and shows or hides a drop-down under the diagnosis input. Choosing an item rewrites that
 * segment, reports its id to the server and closes the drop-down, while check and getResult let
 * the caller validate and read both texts.
 */
package com.kw13.app.decorators.message

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.SimpleInputDelegate
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.AliSummaryDiagnosisResult
import com.kw13.app.model.response.Diagnosis
import com.kw13.app.util.OptionSearchUtil
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory

class AliSummaryDiagnosisDelegate(protected val decorator: BaseDecorator) {
    /**
     * Full-width semicolon that divides diagnosis entries; getLastSegment and onItemClick both
     * scan backwards for it.
     */
    private val separator = '；'
    private lateinit var diagnosisSelectionHolder: View
    private lateinit var searchUtil: OptionSearchUtil
    private lateinit var recycler: RecyclerView
    private lateinit var container: ViewGroup
    private lateinit var diagnosisHolder: SimpleInputDelegate
    private lateinit var supportHolder: SimpleInputDelegate
    private lateinit var diagnosisAdapter: UniversalRVAdapter<Diagnosis>
    /**
     * A new PopupWindow is made per showing and set back to null on hide.
     */
    private var popup: PopupWindow? = null
    /**
     * Guards showPopup against stacking a second window; the outside-touch interceptor can clear
     * it while popup is still non-null.
     */
    private var popupShown = false

    // Text after the last separator, i.e. the diagnosis currently being typed
    private fun getLastSegment(): String {
        val text: String = diagnosisHolder.result
        if (CheckUtils.isAvailable(text)) {
            // Example: "A；B" stops at index 1 and returns "B", "AB" runs to -1 and returns the
            // whole text, and "A；" stops at the last index and falls through to "".
            var i = text.length - 1
            while (i >= 0) {
                if (text[i] == separator) {
                    break
                }
                i--
            }
            if (i == -1) {
                return text
            }
            if (i != text.length - 1) {
                return text.substring(i + 1, text.length)
            }
        }
        return ""
    }

    private fun initSearch() {
        searchUtil = OptionSearchUtil()
        diagnosisHolder.editInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only the trailing segment is searched, so earlier confirmed entries never affect
                // the suggestions.
                val s1 = getLastSegment()
                // An empty result from the search utility hides any open list instead of querying
                // the server.
                searchUtil.optionSearch(s1) { str ->
                    if (CheckUtils.isAvailable(str)) {
                        search(str!!)
                    } else {
                        hidePopup()
                    }
                }
            }
        })
        initSearchList()
    }

    private fun initSearchList() {
        val ctx: Context = decorator.getActivity()
        diagnosisSelectionHolder =
            R.layout.layout_diagnosis_choose.inflate(ctx, null, false)
        diagnosisSelectionHolder.findViewById<ImageView>(R.id.iv_close)
            .onClick {
                hidePopup()
            }
        recycler = diagnosisSelectionHolder.findViewById(R.id.rv_list)
        recycler.setLayoutManager(LinearLayoutManager(ctx))
        diagnosisAdapter = DiagnosisListAdapter(ctx)
        recycler.setAdapter(diagnosisAdapter)
    }

    private fun search(s: String) {
        DoctorHttp.api().getDiagnosesTag(s)
            .compose(decorator.netTransformer<List<Diagnosis>>())
            .subscribe(simpleNetAction<List<Diagnosis>> {
                onSuccess {
                    // Each response replaces the whole list, and the adapter re-reads
                    // getLastSegment when binding, so highlights follow the current text.
                    diagnosisAdapter.setData(it)
                    diagnosisAdapter.notifyDataSetChanged()
                    if (it.isNotEmpty()) {
                        showPopup()
                    } else {
                        hidePopup()
                    }
                }
            })
    }

    internal fun showPopup() {
        // Requires the input to have focus, so results arriving after focus moves away open
        // nothing.
        if (diagnosisHolder.editInput.hasFocus() && !popupShown) {
            popup = PopupWindow(
                diagnosisSelectionHolder,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false
            )
            popup!!.isOutsideTouchable = true
            popup!!.setTouchInterceptor { v: View?, event: MotionEvent ->
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    // The popup is built non-focusable, so on any outside touch the flag is
                    // cleared and a later response may open a new window.
                    if (!popup!!.isFocusable) {
                        popupShown = false
                    }
                }
                // Returning false does not consume the event, so the window's own touch handling
                // still runs.
                false
            }
            popup!!.showAsDropDown(diagnosisHolder.editInput)
            popupShown = true
        }
    }

    internal fun hidePopup() {
        if (popup != null) {
            popup!!.dismiss()
            popup = null
        }
        popupShown = false
        // Resets the list to the top so the next showing starts at the first suggestion.
        recycler.scrollToPosition(0)
    }

    fun check(): Boolean {
        val validate: Triple<Boolean, String, () -> Unit> = validate()
        if (!validate.first) {
            // The alert's confirm button runs the third element of the triple, which moves to the
            // field at fault.
            DialogFactory.alert(
                decorator.getActivity().supportFragmentManager,
                "提示",
                validate.second,
                "立即填写",
                { onAlertConfirm(validate) })
        }
        // Returns the flag right away; the dialog does not block and is not awaited.
        return validate.first
    }

    private fun onAlertConfirm(validate: Triple<Boolean, String, () -> Unit>) {
        validate.third.invoke()
    }

    private fun onDiagnosisFocusChange(v: View, hasFocus: Boolean) {
        // When the diagnosis input gains focus it is scrolled into view through the same helper
        // validation uses.
        if (hasFocus) showInput(diagnosisHolder.editInput)
    }

    // Returns (valid, error message, action that focuses the offending input)
    private fun validate(): Triple<Boolean, String, () -> Unit> {
        // Diagnosis is checked before support, so when both are empty only the diagnosis error is
        // reported.
        if (!CheckUtils.isAvailable(diagnosisHolder.editInput)) {
            return Triple(false, "诊断不能为空") { showInput(diagnosisHolder.editInput) }
        }
        if (!CheckUtils.isAvailable(supportHolder.editInput)) {
            return Triple(false, "建议不能为空") { showInput(supportHolder.editInput) }
        }
        return Triple(true, "") { }
    }

    private fun showInput(text: EditText) {
        PrescribeHelper.notifyScrollAndShowInput(text)
    }

    fun getResult(): AliSummaryDiagnosisResult {
        val diagnosis = diagnosisHolder.result
        val support = supportHolder.result
        return AliSummaryDiagnosisResult(diagnosis, support)
    }

    fun init(view: View, data: AliSummaryDiagnosisResult?) {
        container = view.findViewById(R.id.diagnosis_layout)
        diagnosisHolder = SimpleInputDelegate("请填写诊断", false)
        supportHolder = SimpleInputDelegate("请填写咨询建议", false)
        diagnosisHolder.init(container.findViewById<View>(R.id.diagnosis_holder))
        supportHolder.init(container.findViewById<View>(R.id.support_holder))
        // Only the support field gets a 500-character cap; the diagnosis input has no limit set
        // here.
        supportHolder.editInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(500))
        diagnosisHolder.editInput
            .setOnFocusChangeListener { v: View, hasFocus: Boolean ->
                onDiagnosisFocusChange(
                    v,
                    hasFocus
                )
            }
        // Must follow the holders' init, since the watcher and list read diagnosisHolder, a
        // lateinit field.
        initSearch()
        // With null data both fields keep the state their delegates were initialized with.
        if (data != null) {
            diagnosisHolder.setText(data.diagnosis?.safeValue())
            supportHolder.setText(data.support?.safeValue())
        }
    }

    inner class DiagnosisListAdapter(ctx: Context) :
        UniversalRVAdapter<Diagnosis>(ctx, R.layout.item_diagnosis) {
        override fun onBindViewHolder(holder: UniversalRVVH, item: Diagnosis, position: Int) {
            val spannableString = SpannableString(item.name)
            val key = getLastSegment()
            // Highlight every occurrence of the typed text
            var index = if (key.isEmpty()) -1 else item.name.indexOf(key)
            while (index != -1) {
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#12926E")),
                    index,
                    index + key.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                // The next search starts past the current match, so matches do not overlap: key
                // "头" in "头痛头晕" colours indexes 0 and 2.
                index = item.name.indexOf(key, index + key.length)
            }
            holder.setText(R.id.tv_diagnosis, spannableString)
            holder.setOnClickListener { v -> onItemClick(item, v) }
        }

        // Replaces the segment being typed with the chosen diagnosis
        private fun onItemClick(item: Diagnosis, v: View) {
            val s = diagnosisHolder.editInput.text.toString().safeValue()
            var i: Int = s.length - 1
            while (i >= 0) {
                if (s[i] == separator) {
                    break
                }
                i--
            }
            var ts: String? = null
            // Example: "感冒；咳" has its separator at 2, so choosing "咳嗽" gives "感冒；咳嗽；"; text
            // without a separator becomes just the name plus a separator.
            ts = if (i != -1) {
                // The trailing separator leaves the field ready for the next entry, whose segment
                // starts empty.
                s.substring(0, i) + separator + item.name + separator
            } else {
                item.name + separator
            }
            diagnosisHolder.setText(ts.safeValue())
            // Puts the cursor after the trailing separator so typing continues from the end.
            diagnosisHolder.editInput.setSelection(ts.length)
            // Sends the chosen diagnosis id to the server before the list is closed.
            saveDiagnosisUsed(item.id)
            hidePopup()
        }
    }

    private fun onSaveDone(o: Any?) {}

    private fun saveDiagnosisUsed(i: Int) {
        // The success callback forwards to onSaveDone, which does nothing, and errors go to an
        // empty handler, so the user sees no outcome.
        DoctorHttp.api().saveDiagnosesUsed(i)
            .compose(decorator.netTransformer())
            .subscribe({ action: Any? ->
                onSaveDone(
                    action
                )
            }, { })
    }
}
