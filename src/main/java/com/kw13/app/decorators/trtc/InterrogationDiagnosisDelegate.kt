/*
 * Manages the symptom, diagnosis and advice inputs of a consultation form: it checks that they are
 * filled in, collects their values and suggests diagnosis terms. init sets up the three
 * SimpleInputDelegate holders, length limits, the diagnosis text watcher and the suggestion list,
 * then fills in saved data. It must run before check, getResult or resetPopup, because those read
 * lateinit fields. As the diagnosis text changes, the part after the last '；' passes through
 * OptionSearchUtil and is queried on the server. Matches appear in a drop-down under the field,
 * and picking one replaces that part, records the use and closes the drop-down.
 */
package com.kw13.app.decorators.trtc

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
import com.kw13.app.model.bean.InterrogationDiagnosis
import com.kw13.app.model.bean.InterrogationDiagnossResult
import com.kw13.app.model.response.Diagnosis
import com.kw13.app.util.OptionSearchUtil
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory

/**
 * 问诊症状、诊断、建议输入代理
 */
class InterrogationDiagnosisDelegate(val decorator : BaseDecorator) {
    /**
     * The layout that holds all three inputs; init finds it by diagnosis_layout.
     */
    lateinit var container : ViewGroup
    lateinit var symptomHolder : SimpleInputDelegate
    lateinit var diagnosisHolder : SimpleInputDelegate
    lateinit var supportHolder : SimpleInputDelegate

    private lateinit var searchUtil: OptionSearchUtil
    /**
     * popupWindow and popupShown track the drop-down together: showPopup builds a window only
     * while popupShown is false, and resetPopup clears both.
     */
    var popupWindow : PopupWindow? = null
    private var popupShown = false
    /**
     * The full-width semicolon that separates diagnosis terms; getLastTerm, the highlighting and
     * the selection handler all split on it.
     */
    private val separator = '；'

    private lateinit var diagnosisSelectionHolder : View
    private lateinit var recycler : RecyclerView
    private lateinit var diagnosisAdapter : UniversalRVAdapter<Diagnosis>

    /**
     * A null data leaves all three fields empty.
     */
    fun init(view : View , data : InterrogationDiagnosis?){
        container = view.findViewById(R.id.diagnosis_layout)
        symptomHolder = SimpleInputDelegate("请输入症状简述",false)
        diagnosisHolder = SimpleInputDelegate("请填写诊断",false)
        supportHolder = SimpleInputDelegate("请填写咨询建议",false)
        symptomHolder.init(container.findViewById(R.id.symptom_holder))
        diagnosisHolder.init(container.findViewById(R.id.diagnosis_holder))
        supportHolder.init(container.findViewById(R.id.support_holder))
        // Assigning filters replaces any existing ones: symptoms are capped at 800 characters,
        // diagnosis and advice at 1000.
        symptomHolder.editInput.filters = arrayOf(InputFilter.LengthFilter(800))
        diagnosisHolder.editInput.filters = arrayOf(InputFilter.LengthFilter(1000))
        supportHolder.editInput.filters = arrayOf(InputFilter.LengthFilter(1000))
        diagnosisHolder.editInput.onFocusChangeListener = onDiagnosisFocusChange()
        // The search watcher is registered before the saved text is set below.
        initSearch()
        if(data != null){
            symptomHolder.setText(data.symptom?.safeValue())
            diagnosisHolder.setText(data.diagnosis?.safeValue())
            supportHolder.setText(data.support?.safeValue())
        }
    }

    /**
     * Returns whether all fields are filled. If not, it shows an alert whose confirm button runs
     * the scroll action for the first empty field.
     */
    fun check() : Boolean{
        val result = checkWithReturn()
        if(!result.first) {
            DialogFactory.alert(
                decorator.activity.supportFragmentManager,
                "提示",
                result.second,
                "立即填写",
                onAlertConfirm(result)
            )
        }
        return result.first
    }

    private fun onAlertConfirm(result: Triple<Boolean,String, () -> Unit>) = View.OnClickListener {
        result.third()
    }

    /**
     * Checks run in fixed order (symptom, diagnosis, advice), so only the first empty field is
     * reported. The third element scrolls to that field, and on success it does nothing.
     */
    private fun checkWithReturn(): Triple<Boolean,String, () -> Unit> {
        return if(!CheckUtils.isAvailable(symptomHolder.editInput)){
            Triple<Boolean,String, () -> Unit>(false,"主诉不能为空"){
                scrollToInput(symptomHolder.editInput)
            }
        }
        else if(!CheckUtils.isAvailable(diagnosisHolder.editInput)){
            Triple<Boolean,String, () -> Unit>(false,"诊断不能为空"){
                scrollToInput(diagnosisHolder.editInput)
            }
        }
        else if(!CheckUtils.isAvailable(supportHolder.editInput)){
            Triple<Boolean,String, () -> Unit>(false,"建议不能为空"){
                scrollToInput(supportHolder.editInput)
            }
        }else{
            Triple<Boolean,String, () -> Unit>(true,""){

            }
        }
    }

    private fun scrollToInput(input : EditText){
        PrescribeHelper.notifyScrollAndShowInput(input)
    }

    /**
     * Values are passed diagnosis first, then symptom, then advice, which is not the order they
     * appear on screen.
     */
    fun getResult() : InterrogationDiagnossResult{
        return InterrogationDiagnossResult(diagnosisHolder.result,symptomHolder.result,supportHolder.result)
    }

    private fun initSearch(){
        searchUtil = OptionSearchUtil()
        diagnosisHolder.editInput.addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit sends the current last term through optionSearch; an empty term
                // closes the drop-down instead of querying.
                searchUtil.optionSearch(getLastTerm()){
                    if(CheckUtils.isAvailable(it)){
                        search(it!!)
                    }
                    else{
                        resetPopup()
                    }
                }
            }
        })
        initSearchListHolder()
    }

    /**
     * An outside touch on a non-focusable window only clears popupShown, so the next result can
     * build a new window. Returning false lets PopupWindow handle the event itself. The window is
     * created with focusable false, so this branch is taken.
     */
    private fun onPopupTouch() = View.OnTouchListener { view: View, motionEvent: MotionEvent ->
        when (motionEvent.action) {
            MotionEvent.ACTION_OUTSIDE -> {
                if (!popupWindow!!.isFocusable) {
                    popupShown = false
                }
            }
        }
        false
    }

    /**
     * Results are ignored: both the success and error handlers are empty.
     */
    private fun recordDiagnosisUsed(id: Int) {
        DoctorHttp.api().saveDiagnosesUsed(id)
            .compose(decorator.netTransformer())
            .subscribe({ }, { })
    }

    private fun initSearchListHolder() {
        // Inflated once; every PopupWindow built in showPopup reuses this same view and adapter.
        diagnosisSelectionHolder = R.layout.layout_diagnosis_choose.inflate(decorator.activity, null, false)
        diagnosisSelectionHolder.findViewById<ImageView>(R.id.iv_close).onClick{
            resetPopup()
        }
        recycler = diagnosisSelectionHolder.findViewById(R.id.rv_list)
        recycler.layoutManager = LinearLayoutManager(decorator.activity)
        diagnosisAdapter = DiagnosisListAdapter(decorator.activity)
        recycler.adapter = diagnosisAdapter
    }

    /**
     * Results that arrive while the diagnosis field has no focus update the adapter but show
     * nothing.
     */
    private fun showPopup() {
        if (diagnosisHolder.editInput.hasFocus()) {
            if (!popupShown) {
                popupWindow = PopupWindow(diagnosisSelectionHolder,ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT,false)
                //设置点击外层能够关闭弹出框
                popupWindow?.isOutsideTouchable = true
                popupWindow?.setTouchInterceptor(onPopupTouch())
                popupWindow?.showAsDropDown(diagnosisHolder.editInput)
                popupShown = true
            }
        }
    }

    private fun search(s: String) {
        // Terms longer than 50 characters are not queried; the drop-down is closed instead.
        if (s.length > 50) {
            resetPopup()
            return
        }
        DoctorHttp.api().getDiagnosesTag(s).compose(decorator.netTransformer()).subscribe(simpleNetAction {
            onSuccess {
                diagnosisAdapter.setData(it)
                diagnosisAdapter.notifyDataSetChanged()
                // An empty result list closes the drop-down rather than showing an empty one.
                if (!it.isEmpty()) showPopup() else resetPopup()
            }
        })
    }

    /**
     * Works whether or not a window exists, and scrolls the list back to the top so the next
     * results start at their first item.
     */
    fun resetPopup() {
        if (popupWindow != null) {
            popupWindow!!.dismiss()
        }
        popupWindow = null
        popupShown = false
        recycler.scrollToPosition(0)

    }

    /**
     * Returns the text after the last separator. For example, "a；b" gives "b", "a；" gives "" and
     * "ab" gives "ab"; empty input gives "".
     */
    private fun getLastTerm(): String {
        val inputStr = diagnosisHolder.result
        return if (CheckUtils.isAvailable(inputStr)) {
            var searchIndex = inputStr.length - 1
            while (searchIndex >= 0) {
                if (inputStr[searchIndex] == separator) break
                searchIndex--
            }

            if (searchIndex == -1) {
                inputStr
            } else if (searchIndex == inputStr.length - 1) {
                ""
            } else {
                inputStr.subSequence(searchIndex + 1, inputStr.length).toString()
            }
        } else {
            ""
        }
    }


    /**
     * Focusing the diagnosis field scrolls it into view; v is unused.
     */
    private fun onDiagnosisFocusChange() = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            scrollToInput(diagnosisHolder.editInput)
        }
    }

    /**
     * Binding colours every non-overlapping match of the current last term within the name. For
     * example, the term "ab" in "abxab" colours ranges 0–2 and 3–5; an empty term colours nothing.
     */
    inner class DiagnosisListAdapter(ctx: Context) : UniversalRVAdapter<Diagnosis>(ctx, R.layout.item_diagnosis) {
        override fun onBindViewHolder(holder: UniversalRVVH, item: Diagnosis, position: Int) {
            val sp = SpannableString(item.name)
            val lastTrem = getLastTerm()
            var searchIndex = if (lastTrem.isEmpty()) -1 else item.name.indexOf(lastTrem)
            while (searchIndex != -1) {
                sp.setSpan(ForegroundColorSpan(Color.parseColor("#12926E")), searchIndex, searchIndex + lastTrem.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                searchIndex = item.name.indexOf(lastTrem, searchIndex + lastTrem.length)
            }
            holder.setText(R.id.tv_diagnosis, sp)
            holder.setOnClickListener(onDiagnosisClick(item))
        }

        /**
         * Keeps the text before the last separator, then appends separator, name and separator, so
         * the next term starts fresh. For example, "a；b" with "c" picked becomes "a；c；", and "b"
         * becomes "c；".
         */
        private fun onDiagnosisClick(item: Diagnosis) : View.OnClickListener {
            return View.OnClickListener {
                val oldText = diagnosisHolder.editInput.text.toString().safeValue()
                var searchIndex = oldText.length - 1
                while (searchIndex >= 0) {
                    if (oldText[searchIndex] == separator) break
                    searchIndex--
                }
                val newText: String = if (searchIndex != -1) {
                    oldText.subSequence(0, searchIndex).toString() + separator + item.name + separator
                } else {
                    item.name + separator
                }
                diagnosisHolder.setText(newText.safeValue())
                // Puts the cursor after the trailing separator so typing continues with a new
                // term.
                diagnosisHolder.editInput.setSelection(newText.length)
                // Records the use only after the field text has been replaced, then closes the
                // drop-down.
                recordDiagnosisUsed(item.id)
                resetPopup()
            }
        }
    }
}
