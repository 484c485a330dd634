/*
 * Holds the editable question list of an inquiry form, loads it from a default set or a saved
 * template, and saves it as a new or updated inquiry. Each loader stores a baseline copy in
 * originalData, while the edit methods change the list from getCurrentData and pass it to
 * publishQuestions, which posts the list and its count of basic questions. checkChange compares
 * the baseline and the current list through buildInquiryJson. A load that finishes after edits
 * replaces them with a freshly built list.
 */
package com.kw13.app.decorators.inquiry

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.ObjectUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.noToastSimpleNetAction
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.InquiryJsonBean
import com.kw13.lib.model.inquiry.InquirySubQuestions

class InquiryEditViewModel(private val launchType: String, private val observer: KwLifecycleObserver) : ViewModel() {
    /*
     * 原始数据
     */
    private var originalData = arrayListOf<InquirySubQuestions>()

    /*
     * templateId 编辑时使用
     */
    private var templateId: String? = null

    /**
     * Current question list, read through getCurrentData and reposted after every edit.
     */
    var data = MutableLiveData<ArrayList<InquirySubQuestions>>()
    /**
     * Count of basic questions in the last published list; for example, 3 basic and 2 custom
     * questions give 3.
     */
    var basicLimitPosition = MutableLiveData<Int>()
    var inquiryTitle = MutableLiveData<String>()
    var loadingState = MutableLiveData<Boolean>()
    var msg = MutableLiveData<String>()
    /**
     * Receives save errors whose message contains 同名, kept apart from the general msg channel.
     */
    var titleErrorMsg = MutableLiveData<String>()

    /**
     * All three loading helpers post the same true value, and each request's onFinish posts false.
     */
    private fun showLoadingForDefault() {
        loadingState.postValue(true)
    }

    private fun showLoadingForTemplate() {
        loadingState.postValue(true)
    }

    private fun showLoadingForSave() {
        loadingState.postValue(true)
    }

    /**
     * Needed before loadTemplate, which returns early without it, and before an "update" save.
     */
    fun setId(id: String) {
        templateId = id
    }

    fun getCurrentData(): java.util.ArrayList<InquirySubQuestions> {
        return SafeValueUtils.getValue(data, arrayListOf())
    }

    /**
     * The question always goes to the end of the list, whether or not it is basic.
     */
    fun addInquiryQuestion(data: InquirySubQuestions, newId: Int) {
        val currentData = getCurrentData()
        data.id = newId
        currentData.add(data)
        publishQuestions(currentData)
    }

    /**
     * Only ids already in the list count as duplicates, and they are removed from the caller's own
     * list. For example, with current ids {1,2} and incoming {2,3}, id 2 is dropped, the message
     * is posted and only 3 is appended.
     */
    fun addInquiryQuestions(data: java.util.ArrayList<InquirySubQuestions>) {
        val currentData = getCurrentData()
        val duplicatedQuestions = ArrayList<InquirySubQuestions>()
        data.forEach {
            currentData.find { current -> current.id == it.id }?.apply {
                duplicatedQuestions.add(it)
            }
        }
        if (duplicatedQuestions.isNotNullOrEmpty()) {
            data.removeAll(duplicatedQuestions)
            msg.postValue("已移除重复的问题")
        }
        currentData.addAll(data)

        publishQuestions(currentData)
    }

    /**
     * Order is compared within each group but not across groups. Because buildInquiryJson splits
     * basic and custom questions, [custom A, basic B] and [basic B, custom A] count as unchanged.
     */
    fun checkChange(currentTitle: String): Boolean {
        val currentData = getCurrentData()
        val originJson = buildInquiryJson(originalData)
        val oldTitle = inquiryTitle.value.safeValue()
        val newJson = buildInquiryJson(currentData)
        return oldTitle != currentTitle || originJson != newJson
    }

    fun loadDefault() {
        DoctorHttp.api().defaultInquiryQuestion
                .compose(observer.netTransformer())
                .doOnSubscribe { showLoadingForDefault() }
                .subscribe(simpleNetAction {
                    onSuccess {
                        it?.apply {
                            val questions = arrayListOf<InquirySubQuestions>()
                            questions.addAll(it)
                            // Baseline for checkChange, taken through deepClone rather than
                            // reusing the published list.
                            originalData = ObjectUtils.deepClone(questions)
                            publishQuestions(questions)
                        }
                    }
                    onFinish {
                        loadingState.postValue(false)
                    }
                })
    }

    fun loadTemplate() {
        if (!CheckUtils.isAvailable(templateId)) {
            return
        }
        DoctorHttp.api().inquiryTemplateDetail(templateId)
                .compose(observer.netTransformer())
                .doOnSubscribe { showLoadingForTemplate() }
                .subscribe(simpleNetAction {
                    onSuccess {
                        val questions = arrayListOf<InquirySubQuestions>()

                        it?.apply {
                            // System questions are placed before the template's own questions.
                            questions.addAll(it.questions.systemList)
                            questions.addAll(it.questions.questions)

                            inquiryTitle.postValue(it.inquiry_name.safeValue())
                        }

                        // This also runs when the response is null, publishing an empty list and
                        // an empty baseline.
                        publishQuestions(questions)
                        originalData = ObjectUtils.deepClone(questions)
                    }
                    onFinish {
                        loadingState.postValue(false)
                    }
                })
    }

    fun saveInquiry(name: String, activity: Activity) {
        val currentData = getCurrentData()
        val json = buildInquiryJson(currentData)
        // Only the exact launch type "update" edits the template by templateId; any other value
        // creates a new inquiry.
        val observable = if ("update" == launchType) {
            DoctorHttp.api().updateInquiry(name, json, templateId.safeValue())
        } else {
            DoctorHttp.api().createNewInquiry(name, json)
        }
        observable.compose(observer.netTransformer())
                .doOnSubscribe { showLoadingForSave() }
                .subscribe(noToastSimpleNetAction {
                    onSuccess {
                        msg.postValue("操作成功")
                        // Tells the caller the save succeeded and closes the screen.
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                    onError {
                        val msgValue = it?.message.safeValue()
                        // Errors matching this text go to titleErrorMsg and all others go to msg.
                        if (msgValue.contains("同名")) {
                            titleErrorMsg.postValue(msgValue)
                        } else {
                            msg.postValue(msgValue)
                        }
                    }
                    onFinish {
                        loadingState.postValue(false)
                    }
                })
    }

    /**
     * With oldId not -1, the question is matched by data.id before that id is overwritten;
     * otherwise it is matched by position. A match is replaced at the same index, and no match
     * appends the question.
     */
    fun updateInquiryQuestion(data: InquirySubQuestions, oldId: Int, newId: Int, position: Int = -1) {
        val currentData = getCurrentData()
        var originalQuestion: InquirySubQuestions? = null
        if (oldId != -1) {
            originalQuestion = currentData.find { it.id == data.id }
        } else if (position != -1) {
            originalQuestion = currentData[position]
        }
        data.id = newId
        if (originalQuestion != null) {
            val index = currentData.indexOf(originalQuestion)
            currentData.removeAt(index)
            currentData.add(index, data)
        } else {
            currentData.add(data)
        }

        publishQuestions(currentData)
    }

    @Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    private fun buildInquiryJson(originList: ArrayList<InquirySubQuestions>): String {
        val systemList = arrayListOf<InquirySubQuestions>()
        originList.forEach {
            if (it.isBasic) systemList.add(it)
        }
        val questions = arrayListOf<InquirySubQuestions>()
        originList.forEach {
            if (!it.isBasic) questions.add(it)
        }
        val inquiryJsonBean = InquiryJsonBean(systemList, questions)
        return GsonUtils.get().toJson(inquiryJsonBean)
    }

    /**
     * postValue may be called off the main thread; if several posts come before dispatch,
     * observers get only the latest value.
     */
    private fun publishQuestions(questions: ArrayList<InquirySubQuestions>) {
        data.postValue(questions)
        basicLimitPosition.postValue(
                questions.filter {
                    it.isBasic
                }.size
        )
    }
}
