/*
 * Runs the diagnosis and symptom inputs of a prescription screen; init must run before any other
 * call, since it sets the lateinit fields, watchers and observers. Typing in the diagnosis field
 * posts the text after its last separator to searchKeywords, whose observer calls
 * repo.searchDiagnoses. Results from repo.diagnoseSearchResult fill the adapter and show or
 * dismiss a dropdown under the diagnosis field. Tapping a suggestion rewrites the last segment and
 * records the choice with the repo. check and checkAllAndMarkRed validate, result reads the
 * fields, and update writes them with the watchers detached.
 */
package com.kw13.app.decorators.prescription.special.patientinfo

import android.content.Context
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.BasicRepo
import com.kw13.app.decorators.prescription.special.MarkRedUtils
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.response.Diagnosis
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.databinding.livedata.ThrottleLiveData

/**
 * 诊断和症状（开方界面的）
 */

class DiagnoseInfoDelegate {

    /**
     * Set only in init; reading it or repo earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var hostDecorator: BaseDecorator

    private lateinit var repo: BasicRepo

    //-- UI
    private var diagnoseInput: EditText? = null
    /**
     * Nullable because the layout may lack the id; every use goes through a null check or a safe
     * call.
     */
    private var symptomInput: EditText? = null

    private var diagnoseTitle: TextView? = null
    private var diagnoseDivider: View? = null

    private var symptomTitle: TextView? = null
    private var symptomDivider: View? = null

    private var popupWindow: PopupWindow? = null
    /**
     * Inflated once in initSearchList and reused as the content of each new PopupWindow.
     */
    private lateinit var diagnosesRecyclerHolder: View
    private lateinit var diagnosesRecycler: RecyclerView
    private lateinit var diagnosisAdapter: UniversalRVAdapter<Diagnosis>

    /** 是否必须填写症状 **/
    private var symptomRequired = false

    /**
     * Full-width semicolon that splits several diagnoses in one field; lastSegment and
     * insertDiagnosis both scan backwards for it.
     */
    private val separator = '；'

    /**
     * Fed by the diagnosis watcher and observed in init, where each value becomes a repo search.
     */
    private val searchKeywords = ThrottleLiveData<String>()

    //----------- methods ----------------------

    /**
     * 初始化相关变量和helper
     */
    fun init(view: View, decorator: BaseDecorator) {


        val doctor = DoctorApp.getDoctor()

        // Without a logged-in doctor the symptom stays optional; this flag drives the hint, check
        // and checkAllAndMarkRed.
        symptomRequired = doctor != null && doctor.isNeedDB

        hostDecorator = decorator
        repo = BasicRepo(hostDecorator.netLifecycleObserver)

        //--------------- UI
        diagnoseInput = view.findViewById(R.id.etPatientDiagnose) as EditText?
        symptomInput = view.findViewById(R.id.etPatientSymptom) as EditText?

        diagnoseTitle = view.findViewById(R.id.diagnoseTitle) as TextView?
        diagnoseDivider = view.findViewById(R.id.diagnoseDivider)

        symptomTitle = view.findViewById(R.id.symptomTitle) as TextView?
        symptomDivider = view.findViewById(R.id.symptomDivider)

        symptomInput?.hint = if (symptomRequired) "请输入症状简述" else "请输入症状简述（选填）"

        //----------------- listener and observable
        val diagnoseWatcher = object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s?.toString().safeValue()

                //去除标红
                MarkRedUtils.resetNoWarn(text, diagnoseTitle, diagnoseDivider)

                //搜索

                searchKeywords.postValue(lastSegment(text))
            }
        }
        val symptomWatcher = object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s?.toString().safeValue()

                //去除标红
                MarkRedUtils.resetNoWarn(text, symptomTitle, symptomDivider)
            }
        }

        diagnoseInput?.apply {
            addTextChangedListener(diagnoseWatcher)
            // The watcher is kept in the view tag so update can detach and reattach it around
            // setText.
            tag = diagnoseWatcher
        }
        symptomInput?.apply {
            addTextChangedListener(symptomWatcher)
            tag = symptomWatcher
        }

        val owner = hostDecorator.activity

        repo.diagnoseSearchResult.observe(owner, Observer<List<Diagnosis>> { infoList ->
            diagnosisAdapter.setData(infoList)
            diagnosisAdapter.notifyDataSetChanged()
            // An empty result list closes the dropdown instead of showing an empty one.
            if (!infoList.isEmpty()) {
                showPopup()
            } else {
                dismissPopup()
            }
        })

        searchKeywords.observe(hostDecorator.activity, Observer<String> { repo.searchDiagnoses(it) })


        initSearchList()
    }


    /**
     * 取最后一个分隔符之后的文字作为搜索关键字
     */
    private fun lastSegment(text: String): String {
        if (CheckUtils.isAvailable(text)) {
            var foundSep = -1
            // Scans from the end, so only the last separator counts.
            var len = text.length - 1

            while (len >= 0) {
                if (text[len] == separator) {
                    foundSep = len
                    break
                }
                len--
            }
            if (foundSep != -1) {
                // For "a；b" foundSep is 1 and "b" is returned; a trailing separator means the last
                // item was already picked, so nothing is searched.
                return if (foundSep != text.length - 1) {
                    text.subSequence(foundSep + 1, text.length).toString()
                } else "" //以分隔符结尾，说明最后一个是被选择了的，不再需要搜索了

            }
            // With no separator the whole text is the keyword, e.g. "ab" searches "ab".
            return text //从头搜
        }
        return ""
    }

    private fun initSearchList() {


        val owner = hostDecorator.activity

        // Inflated with no parent because the view is later handed to a PopupWindow, not added to
        // the layout.
        diagnosesRecyclerHolder = R.layout.layout_diagnosis_choose.inflate(owner, null, false)
        diagnosesRecyclerHolder.findViewById<ImageView>(R.id.iv_close).onClick {
            dismissPopup()
        }

        diagnosesRecycler = diagnosesRecyclerHolder.findViewById(R.id.rv_list) as RecyclerView
        diagnosisAdapter = DiagnosisListAdapter(owner)
        diagnosesRecycler.layoutManager = LinearLayoutManager(owner)
        diagnosesRecycler.adapter = diagnosisAdapter
    }


    private fun dismissPopup() {
        if (popupWindow != null) {
            popupWindow!!.dismiss()
            // Nulling the popup makes showPopup build a fresh window next time.
            popupWindow = null
        }
        // Resetting the scroll makes the next result list start at its first item.
        diagnosesRecycler.scrollToPosition(0)
    }

    private fun showPopup() {
        // Results that arrive after the diagnosis field lost focus are ignored, so the dropdown
        // does not appear under an inactive field.
        if (diagnoseInput == null ||
                !diagnoseInput!!.hasFocus())
            return

        // Prevents stacking a second window over one already showing.
        if (popupWindow != null && popupWindow!!.isShowing) return
        // Full width (MATCH_PARENT), height wrapping its content, and not focusable, so the
        // EditText keeps receiving typed text.
        popupWindow = PopupWindow(diagnosesRecyclerHolder, -1, -2, false)
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.showAsDropDown(diagnoseInput!!)
    }


    /**
     * Inner so it can reach diagnoseInput, separator, repo and dismissPopup of the delegate.
     */
    inner class DiagnosisListAdapter(ctx: Context) : UniversalRVAdapter<Diagnosis>(ctx, R.layout.item_diagnosis) {

        override fun onBindViewHolder(holder: UniversalRVVH, item: Diagnosis, position: Int) {
            holder.setText(R.id.tv_diagnosis, item.name)

            holder.setOnClickListener { view -> insertDiagnosis(item, view) }
        }

        /**
         * 默认处理当回填诊断
         */
        private fun insertDiagnosis(item: Diagnosis, v: View) {
            //> 把最后一部分搜索条件给替换了
            val input = diagnoseInput
            val text = input?.text?.toString().safeValue()
            var newText: String
            // Same backward scan as lastSegment, locating the segment the suggestion replaces.
            var foundSep = -1
            var len = text.length - 1

            while (len >= 0) {
                if (text[len] == separator) {
                    foundSep = len
                    break
                }
                len--
            }
            if (foundSep != -1) {
                // Keeps everything up to the last separator: "a；b" with item "c" becomes "a；c；".
                newText = text.subSequence(0, foundSep)
                        .toString() + separator.toString() + item.name + separator
            } else {
                // With no separator the whole text is replaced: "b" with item "c" becomes "c；".
                newText = "" + item.name + separator
            }

            if (input != null) {
                // This setText fires the diagnosis watcher; since the text ends with the
                // separator, it posts an empty keyword.
                input.setText(newText.safeValue()) //同时置光标
                input.setSelection(newText.length)
            }

            dismissPopup()

            // Reports the chosen diagnosis id to the repo.
            repo.saveSearchDiagnosesUsed(item.id)
        }

    }

    /**
     * 验证诊断和症状是否有效

     * @param callback 非法时警告提示
     * @return 诊断和症状是否有效
     */
    fun check(callback: (warning: String, locate: View?) -> Unit): Boolean {

        // Diagnosis is checked before symptom, and the first failure stops the check; the callback
        // gets the offending field so the caller can point at it.
        if (diagnoseInput != null) {
            val diagnoses = diagnoseInput!!.text.toString()

            // The trimmed test also rejects input made only of whitespace.
            if (!CheckUtils.isAvailable(diagnoses) || !CheckUtils.isAvailable(diagnoses.trim())) {
                callback("诊断不能为空", diagnoseInput)
                return false
            }

        }


        // Symptom is validated only when symptomRequired was set in init.
        if (symptomRequired && symptomInput != null) {
            val symptom = symptomInput!!.text.toString()

            if (!CheckUtils.isAvailable(symptom) || !CheckUtils.isAvailable(symptom.trim())) {
                callback("症状不能为空", symptomInput)
                return false
            }
        }

        return true
    }

    /**
     * 验证诊断和症状是否有效(通过对诊断和症状标红的方式展现)
     */
    fun checkAllAndMarkRed() {
        val diagnose = diagnoseInput
        if (diagnose != null) {
            val diagnoses = diagnose.text.toString()

            // Unlike check, this does not trim and marks both fields without stopping at the first
            // failure.
            if (!CheckUtils.isAvailable(diagnoses)) {
                MarkRedUtils.markRed(diagnoseTitle, diagnoseDivider)
            }
        }

        val symptom = symptomInput
        if (symptom != null && symptomRequired) {
            val symptomRes = symptom.text.toString()

            if (!CheckUtils.isAvailable(symptomRes)) {
                MarkRedUtils.markRed(symptomTitle, symptomDivider)
            }
        }
    }

    /**
     * 清除数据
     */
    fun clear() {
        // Watchers stay attached here, so clearing also runs their handlers, posting a search for
        // the empty diagnosis text.
        diagnoseInput?.text?.clear()
        symptomInput?.text?.clear()
    }


    /**
     * Built from the current field text on each read; a missing field yields the safeValue of
     * null.
     */
    val result: DiagnoseInfo
        get() = DiagnoseInfoDelegate.DiagnoseInfo(diagnoseInput?.text?.toString().safeValue(),
                symptomInput?.text?.toString().safeValue())


    data class DiagnoseInfo(
            /**
             * diagnose : a；b
             * symptom : string
             */
            val diagnose: String?,
            val symptom: String?)


    fun update(info: DiagnoseInfo) {
        diagnoseInput?.let { input ->
            //> 屏蔽内容改变监听器
            val watcher = input.tag as TextWatcher?
            if (watcher != null) {
                // Detaching the watcher keeps the programmatic setText from posting a search and
                // opening the dropdown.
                input.removeTextChangedListener(watcher)
            }
            input.setText(info.diagnose.safeValue())
            if (watcher != null) {
                input.addTextChangedListener(watcher)
            }
            // Run by hand because the detached watcher skipped its own resetNoWarn call.
            MarkRedUtils.resetNoWarn(info.diagnose.safeValue(), diagnoseTitle, diagnoseDivider)
        }

        symptomInput?.let { input ->
            val watcher = input.tag as TextWatcher?
            if (watcher != null) {
                // Same detach, set and reattach sequence as for the diagnosis field, so no watcher
                // runs during setText.
                input.removeTextChangedListener(watcher)
            }
            input.setText(info.symptom.safeValue())
            if (watcher != null) {
                input.addTextChangedListener(watcher)
            }
            MarkRedUtils.resetNoWarn(info.symptom.safeValue(), symptomTitle, symptomDivider)
        }
    }
}
