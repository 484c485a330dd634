/*
 * Holds the fetched question base as a master copy and publishes filtered, check-marked deep
 * clones through data. Values posted to queryKey run search against that master, so a search has
 * no effect until init has succeeded. The selection lives in selectedQuestionIds. Each update
 * copies the current list, edits the copy and posts it. mapData stamps isCheck on every question
 * from that list whenever data is republished. confirm returns the selection to the calling
 * activity as a result extra.
 */
package com.kw13.app.decorators.inquiry

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.ObjectUtils
import com.zenlenix.utils.SafeValueUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.QuestionBase
import com.kw13.lib.databinding.livedata.ThrottleLiveData
import com.kw13.lib.model.inquiry.InquirySubQuestions

class InquiryQuestionBaseViewModel(val observer: KwLifecycleObserver) : ViewModel() {
    /**
     * Only deep clones of this are posted, so filtering trims the clones and never the master.
     */
    private var baseData: QuestionBase? = null
    var selectedQuestionIds = MutableLiveData<List<InquirySubQuestions>>()
    /**
     * Every value that reaches this observer triggers search. The view model never removes the
     * observer.
     */
    var queryKey = ThrottleLiveData<String>(100).apply {
        observeForever { keyWord -> search(keyWord) }
    }

    var loadingState = MutableLiveData<Boolean>()
    val msg = MutableLiveData<String>()
    var data = MutableLiveData<QuestionBase>()

    private fun search(key: String) {
        baseData?.also {
            // A key that CheckUtils does not accept restores the full master copy instead of
            // filtering.
            if (CheckUtils.isAvailable(key)) {
                val deepClone = ObjectUtils.deepClone(it)
                val List = ArrayList<QuestionBase.Department>()
                // keep only departments that contain at least one matching question
                deepClone.let {
                    for (department in it.department) {
                        // any stops at the first matching title, so each department is added at
                        // most once.
                        department.question_list.any {
                            it.title.contains(key).apply {
                                if (this) {
                                    List += department
                                }
                            }
                        }
                    }
                }
                // The second pass trims each kept department to its matches and rewrites its
                // count. For example, key "pain" over the titles "back pain", "cough" and "pain
                // relief" leaves two questions and count 2. contains is case-sensitive.
                for (item in List) {
                    with(ArrayList<QuestionBase.Department.Question>()) {
                        for (question in item.question_list) {
                            if (question.title.contains(key)) {
                                this += question
                            }
                        }
                        item.question_list = this
                        item.count = size
                    }
                }
                // When nothing matches, a single placeholder department is published, with an
                // empty key, zero count and no questions. The tab strip and pager then still have
                // one entry.
                val base = if (List.isEmpty()) {
                    QuestionBase(listOf(QuestionBase.Department("", "全部", 0, emptyList())))
                } else {
                    QuestionBase(List)
                }
                // mapData runs on the clones, re-stamping isCheck from the current selection.
                data.postValue(base.mapData())
            } else {
                data.postValue(ObjectUtils.deepClone(it).mapData())
            }
        }
    }

    fun confirm(activity: Activity) {
        // The selected sub-questions are copied into an ArrayList and put under the "data" extra
        // for the caller.
        val questionIds = SafeValueUtils.getList(selectedQuestionIds)
        val intent = Intent().apply {
            putExtra("data", ArrayList(questionIds))
        }
        with(activity) {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    fun init() {
        DoctorHttp.api().getQuestionBaseData()
            .compose(observer.netTransformer())
            .doOnSubscribe {
                // only show loading on the first load
                if (baseData == null) {
                    loadingState.postValue(true)
                }
            }
            .subscribe(simpleNetAction {
                onSuccess {
                    if (it != null) {
                        // The fetched object is check-stamped in place and kept as the master. A
                        // deep clone is what observers receive.
                        baseData = it.mapData()
                        data.postValue(ObjectUtils.deepClone(baseData))
                    }
                }

                onError {
                    msg.postValue(it?.message.safeValue())
                }

                onFinish {
                    loadingState.postValue(false)
                }
            })
    }

    /**
     * An existing entry is found and replaced by id rather than by equality, so toggling never
     * leaves two entries for one question. With selected false, the entry is only removed.
     */
    fun updateSelectedState(selection: InquirySubQuestions, selected: Boolean) {
        with(ArrayList<InquirySubQuestions>(SafeValueUtils.getList(selectedQuestionIds))) {
            val ele = find {
                it.id == selection.id
            }
            ele?.also {
                this.remove(it)
            }
            if (selected) {
                this.add(selection)
            }
            selectedQuestionIds.postValue(this)
        }
    }

    /**
     * Positions past the current department list are ignored. data holds the filtered view, so
     * select-all covers only the questions visible under the current search.
     */
    fun updateSelectedAll(position: Int, check: Boolean) {
        data.value?.also {
            if (it.department.size > position) {
                val subQuestions =
                    it.department[position].question_list.map { question -> question.question }
                updateSelectedState(subQuestions, check)
            }
        }
    }

    /**
     * This is the bulk form. It first drops every existing entry whose id appears in selections.
     * Then, when selecting, it re-adds all of selections, so re-selecting a department does not
     * duplicate its earlier entries. An empty selections list posts nothing.
     */
    fun updateSelectedState(selections: List<InquirySubQuestions>, selected: Boolean) {
        if (selections.isNotNullOrEmpty()) {
            with(ArrayList<InquirySubQuestions>(SafeValueUtils.getList(selectedQuestionIds))) {
                ArrayList<InquirySubQuestions>().also {
                    for (questions in this) {
                        if (selections.find { it.id == questions.id } != null) {
                            it.add(questions)
                        }
                    }
                }.also {
                    if (it.isNotNullOrEmpty()) {
                        removeAll(it)
                    }
                }
                if (selected) {
                    addAll(selections)
                }
                selectedQuestionIds.postValue(this)
            }
        }
    }

    /**
     * Returns true only when the department at position has questions and each question id is
     * found among the selected ids. An empty department or missing data gives false.
     */
    fun isPositionSelectionAll(position: Int): Boolean {
        data.value?.also {
            val selections = ArrayList<InquirySubQuestions>(SafeValueUtils.getList(selectedQuestionIds))
            val questions = it.department[position].question_list
            if (!questions.isNullOrEmpty()) {
                // any looks for a question missing from the selection, so negating its result
                // gives the all-selected answer.
                questions.any {
                    selections.find { selectedQuestion ->
                        selectedQuestion.id == it.id
                    } == null
                }.also { isPositionSelectionAll ->
                    return !isPositionSelectionAll
                }
            }
        }
        return false
    }

    /**
     * Changes the receiver in place. Check is set from the current selection.
     */
    private fun QuestionBase.mapData(): QuestionBase {
        val selections = SafeValueUtils.getList(selectedQuestionIds)
        department.also {
            for (department in it) {
                department.question_list.also {
                    for (question in it) {
                        // Matching is by id. For example, selected ids {4, 9} mark only questions
                        // 4 and 9 as checked and clear every other question.
                        question.isCheck = selections.find {
                            it.id == question.id
                        } != null
                    }
                }
            }
        }
        return this
    }
}
