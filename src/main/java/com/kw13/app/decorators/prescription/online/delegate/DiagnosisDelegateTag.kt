/*
 * Runs the diagnosis section of an online prescription form, with a symptom input and a diagnosis
 * input that suggests tags from the server as the doctor types. Each text change in the diagnosis
 * input extracts the text after the last '；' separator and hands it to OptionSearchUtil. A
 * non-empty keyword triggers a server query whose results fill a list in a drop-down popup
 * anchored under the input. Tapping a suggestion rewrites the input as separator-terminated tags,
 * reports the tag as used, and closes the popup. init must run before update, check or saveData,
 * because the holders and views are lateinit.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.SimpleInputDelegate
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.DiagnossResult
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.Diagnosis
import com.kw13.app.util.OptionSearchUtil
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory

class DiagnosisDelegateTag(decorator: BaseDecorator) : BaseOnlineDelegate<DiagnosisData>(decorator) {
    private lateinit var container: ViewGroup
    private lateinit var symptomHolder: SimpleInputDelegate
    private lateinit var diagnosisHolder: SimpleInputDelegate

    private lateinit var diagnosisText: TextView

    /**
     * Becomes true only at the very end of init, so isViewInitComplete reports false until every
     * holder, listener and the popup content view exist.
     */
    private var viewInitialized = false

    private lateinit var searchUtil: OptionSearchUtil //搜索工具类

    private var popupWindow: PopupWindow? = null //弹出窗口，展示搜索列表

    /**
     * Stops showPopup from stacking a second PopupWindow while one is already on screen;
     * dismissPopup and an outside touch reset it.
     */
    private var hasShowList: Boolean = false //是否已经展示列表

    private lateinit var diagnosisSelectionHolder: View //弹出窗口的内容布局

    private lateinit var recycler: RecyclerView //搜索列表

    private lateinit var diagnosisAdapter: UniversalRVAdapter<Diagnosis> //搜索列表适配器

    private val separator: Char = '；' //输入转移符，用来将输入框内的已输入的值和正在输入的值进行区分

    @SuppressLint("ClickableViewAccessibility")
    override fun init(view: View) {
        super.init(view)
        container = view.findViewById(R.id.diagnosis_layout)
        symptomHolder = SimpleInputDelegate("请输入症状简述", false, false)
        diagnosisHolder = SimpleInputDelegate("请填写诊断", false, false)

        symptomHolder.init(container.findViewById(R.id.symptom_holder))
        diagnosisHolder.init(container.findViewById(R.id.diagnosis_holder))

        diagnosisText = container.findViewById(R.id.tv_diagnosis)

        //设置不能超过500个字符
        symptomHolder.editInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(500))

        //输入内容后恢复诊断输入框的颜色
        diagnosisHolder.editInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only restores the normal colours once text is non-empty; the red state itself
                // comes from checkForMarkRed.
                updateTextColor(diagnosisHolder.editInput as TextView, "$s")
            }
        })

        diagnosisHolder.editInput.setOnFocusChangeListener { _, _ -> }

        // Adds a second text watcher on the same input, so each change both resets the colour and
        // starts a search.
        initSearch()

        viewInitialized = true
    }

    override fun update(data: DiagnosisData?, extra: Any?) {
        super.update(data, extra)
        // A null data leaves whatever is already in both inputs unchanged.
        data?.let {
            symptomHolder.setText(it.symptom?.safeValue())
            diagnosisHolder.setText(it.diagnosis?.safeValue())
        }
    }

    override fun check(): Boolean {
        // The triple carries pass/fail, the message to show, and an action that moves focus to the
        // offending input when the dialog button is pressed.
        val triple = validate()
        if (!triple.first) {
            DialogFactory.alert(activity.supportFragmentManager, "提示",
                    triple.second, "立即填写") {
                triple.third.invoke()
            }
        }
        return triple.first
    }

    override fun isEmpty(): Boolean {
        // Only the diagnosis counts; a filled symptom with an empty diagnosis is still reported as
        // empty.
        return !CheckUtils.isAvailable(diagnosisHolder.result)
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        // Stores the raw input text, including any trailing '；' separators left by tag selection.
        form.diagnoses = diagnosisHolder.result
        form.symptom = symptomHolder.result
        return form
    }

    override fun isViewInitComplete(): Boolean {
        return viewInitialized
    }

    fun getResult(): DiagnossResult {
        return DiagnossResult(diagnosisHolder.result, symptomHolder.result)
    }

    /**
     * Paints text and hint red when the diagnosis is empty; updateTextColor undoes this as soon as
     * something is typed.
     */
    fun checkForMarkRed() {
        val diagnosis = diagnosisHolder.editInput as TextView
        if (!CheckUtils.isAvailable(diagnosisHolder.editInput as TextView)) {
            val forScience = Color.RED
            diagnosis.setTextColor(forScience)
            diagnosis.setHintTextColor(forScience)
        }
    }

    /**
     * 输入内容不为空时恢复正常的文字颜色
     */
    private fun updateTextColor(view: TextView, s: String) {
        if (CheckUtils.isAvailable(s)) {
            view.setTextColor(0xff333333.toInt())
            view.setHintTextColor(0xffa6a6a6.toInt())
        }
    }

    /**
     * 校验诊断不能为空
     */
    private fun validate(): Triple<Boolean, String, () -> Unit> {
        // An empty diagnosis is the only failing case, so the success triple always has an empty
        // message and a no-op action.
        if (!CheckUtils.isAvailable(diagnosisHolder.editInput as TextView)) {
            return Triple(false, "诊断不能为空") {
                diagnosisHolder.editInput.requestFocus()
            }
        }
        return Triple(true, "", {})
    }

    private fun initSearch() {
        //初始化搜索工具类
        searchUtil = OptionSearchUtil()
        diagnosisHolder.editInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The callback receives the keyword back; an empty one closes the popup instead of
                // querying.
                searchUtil.optionSearch(currentSearchKeyword()) { s ->
                    if (CheckUtils.isAvailable(s)) {
                        searchDiagnoses(s!!)
                    } else {
                        dismissPopup()
                    }
                }
            }
        })
        initSelectionView()
    }

    /**
     * 根据输入框内的值和标点符号，以最后一个标点符号为界限截取出用户当前输入的值
     * 如果为空范围空字符，代表不需要进行搜索操作，否则返回当前输入的值
     */
    private fun currentSearchKeyword(): String {
        val result = diagnosisHolder.result
        if (CheckUtils.isAvailable(result)) {
            // For example "感冒；发" has its last separator at index 2, so the keyword is "发". "感冒；"
            // ends with the separator and yields "", and "感冒" with no separator is returned whole.
            val lastIndex = result.lastIndexOf(separator)
            when (lastIndex) {
                -1 -> return result //输入框内全部为用户的输入，直接返回
                result.length - 1 -> return "" //输入的内容为一个或者多个标签（标签包含左右分割符），不需要进行搜索
                else -> return result.subSequence(lastIndex + 1, result.length).toString()
            }
        } else {
            return ""
        }
    }

    /**
     * 搜索关键词对应的诊断标签
     */
    private fun searchDiagnoses(s: String) {
        // Keywords longer than 50 characters are not sent; the popup is closed instead.
        if (s.length > 50) {
            dismissPopup()
            return
        }
        DoctorHttp.api().getDiagnosesTag(s).compose(activity.netTransformer()).subscribe(simpleNetAction<List<Diagnosis>> {
            onSuccess {
                // The list is replaced even when empty, so stale suggestions never remain in the
                // adapter.
                diagnosisAdapter.setData(it)
                diagnosisAdapter.notifyDataSetChanged()

                if (it.isNotEmpty()) {
                    showPopup()
                } else {
                    dismissPopup()
                }
            }
        })
    }

    /**
     * 保存点击后的标签
     */
    private fun saveUsedDiagnosis(id: Int) {
        // The result is ignored, and errors are swallowed by the empty handler, so a failed report
        // never reaches the user.
        DoctorHttp.api().saveDiagnosesUsed(id).compose(activity.netTransformer()).subscribe({ }, { })
    }

    private fun initSelectionView() {
        // The popup content is inflated once here and reused by each new PopupWindow that
        // showPopup creates.
        diagnosisSelectionHolder = R.layout.layout_diagnosis_choose.inflate(activity, null, false)
        diagnosisSelectionHolder.findViewById<ImageView>(R.id.iv_close).onClick {
            dismissPopup()
        }
        recycler = diagnosisSelectionHolder.findViewById<RecyclerView>(R.id.rv_list)
        recycler.layoutManager = LinearLayoutManager(activity)
        diagnosisAdapter = DiagnosisListAdapter(activity)
        recycler.adapter = diagnosisAdapter
    }

    private fun showPopup() {
        // The popup is shown only while the input still has focus, so results arriving after the
        // user has moved on are not displayed.
        if (diagnosisHolder.editInput.hasFocus() && !hasShowList) {
            popupWindow = PopupWindow(diagnosisSelectionHolder, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false)
            popupWindow?.isOutsideTouchable = true
            popupWindow?.setTouchInterceptor { _, event ->
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    // The popup is built non-focusable, so any outside touch clears hasShowList;
                    // returning false lets the popup's own outside-touch handling proceed.
                    if (!popupWindow!!.isFocusable) {
                        hasShowList = false
                    }
                }
                false
            }
            popupWindow?.showAsDropDown(diagnosisHolder.editInput)
            hasShowList = true
        }
    }

    private fun dismissPopup() {
        popupWindow?.dismiss()
        popupWindow = null
        hasShowList = false
        // Resets the list to its top so the next popup starts at the first suggestion.
        recycler.scrollToPosition(0)
    }

    inner class DiagnosisListAdapter(ctx: Context) : UniversalRVAdapter<Diagnosis>(ctx, R.layout.item_diagnosis) {
        override fun onBindViewHolder(holder: UniversalRVVH, item: Diagnosis, position: Int) {
            holder.setText(R.id.tv_diagnosis, item.name)

            holder.setOnClickListener {
                val s = diagnosisHolder.editInput.text.toString().safeValue()
                // This literal is the same character as separator.
                val lastIndex = s.lastIndexOf('；')
                // For example "感冒；发" with the tag "咳嗽" becomes "感冒；咳嗽；", replacing the partial
                // keyword. With no separator present, the typed text is replaced entirely by
                // "咳嗽；".
                val result = when (lastIndex) {
                    -1 -> "${item.name}$separator"
                    else -> "${s.subSequence(0, lastIndex)}$separator${item.name}$separator"
                }
                // The new text ends with the separator, so the search watcher gets an empty
                // keyword and does not query again.
                diagnosisHolder.setText(result.safeValue())
                // Puts the cursor after the last tag so typing continues the next entry.
                diagnosisHolder.editInput.setSelection(result.length)

                //保存已使用的诊断
                saveUsedDiagnosis(item.id)

                dismissPopup()
            }
        }
    }
}
