/*
 * Holds the state of a quick-reply editing screen as LiveData: the categories, the replies in the
 * chosen category, the selected category and the text being typed. Adding and updating share a
 * 2-second click throttle and the same check() validation, and both report through publishSuccess
 * and a toast. Deleting reports through deleteSuccess. Mutations toggle refresh while loading a
 * category's replies toggles contentRefresh, so the screen can show separate indicators. Every
 * network call dereferences the inherited lifecycle with !!, so it must be set first.
 */
package com.kw13.app.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.QuickReplyModel
import com.kw13.app.model.bean.MessageTemplate
import com.kw13.app.model.response.QuickReplyClassify

class QuickReplyViewModel : BaseViewModel() {

    /**
     * Time of the last add or update that got past the throttle. It starts at 0, so the first
     * attempt always proceeds. Both methods share it, so an add blocks an update within the
     * interval and vice versa.
     */
    private var lastClickTime: Long = 0L

    companion object {
        private const val CLICK_INTERVAL_MILLIS = 2000L
    }
    private val model = QuickReplyModel()
    val classifyList = MutableLiveData<List<QuickReplyClassify>>()
    val contentList = MutableLiveData<List<MessageTemplate>>()
    val contentRefresh = MutableLiveData<Boolean>()
    val refresh = MutableLiveData<Boolean>()
    val classifyData = MutableLiveData<QuickReplyClassify>()
    val content = MutableLiveData<String>()
    val publishSuccess = MutableLiveData<Boolean>()
    val deleteSuccess = MutableLiveData<Boolean>()

    /**
     * Validates in order: a category must be selected, the content must be non-empty, and it must
     * be at least the quick_replay_min_length resource long. The first failure shows its toast and
     * returns false. For example, with a minimum of 5, "abc" fails the third check.
     */
    private fun check(): Boolean {
        if (classifyData.value == null) {
            ToastUtils.show(R.string.quick_reply_classify_empty)
            return false
        }
        val context = DoctorApp.instance as Context
        if (content.value.isNullOrEmpty()) {
            ToastUtils.show(R.string.empty_quick_reply)
            return false
        }

        val minLength = context.resources.getInteger(R.integer.quick_replay_min_length)
        if (content.value!!.length < minLength) {
            ToastUtils.show(context.getString(R.string.quick_reply_content_limit, minLength))
            return false
        }
        return true
    }

    fun addQuickReply() {
        val currentTimeMillis = System.currentTimeMillis()
        // A call less than 2000 ms after the last accepted one is dropped silently. For example,
        // after an accepted call at 10000, a call at 11500 is dropped while one at 12000 proceeds.
        // lastClickTime is updated before validation, so a call that fails check() also starts a
        // new interval.
        if (currentTimeMillis - lastClickTime < CLICK_INTERVAL_MILLIS) {
            return
        }
        lastClickTime = currentTimeMillis
        if (!check()) {
            return
        }
        val params = HashMap<String, String>()
        params["content"] = content.value!!
        // The "add" event with the content is passed to KwDataEvent before the request is sent,
        // whether or not the add later succeeds.
        KwDataEvent.onEvent("add", params)
        // check() has already ensured classifyData and content are non-null. The category's own
        // value must also be non-null, or this throws.
        model.addQuickReply(classifyData.value!!.value!!, content.value!!, lifecycle!!, object :
                NetworkLifecycle {
            override fun onStart() {
                refresh.postValue(true)
            }

            override fun onComplete() {
                refresh.postValue(false)
            }

        }, object : OperationCallback<Any> {
            override fun onError(error: String?) {
                publishSuccess.postValue(false)
                ToastUtils.show(R.string.quick_reply_publish_failure)
            }

            override fun onSuccess(data: Any?) {
                publishSuccess.postValue(true)
                ToastUtils.show(R.string.quick_reply_publish_success)
            }
        })
    }

    fun changeClassify(classify: QuickReplyClassify) {
        // Uses setValue, so it must run on the main thread. The change is visible to check()
        // immediately, unlike the postValue in getQuickReply.
        classifyData.value = classify
    }

    fun deleteQuickReply(id: Int) {
        model.deleteQuickReply(id, lifecycle!!, object : NetworkLifecycle {
            override fun onStart() {
                refresh.postValue(true)
            }

            override fun onComplete() {
                refresh.postValue(false)
            }
        }, object : OperationCallback<Any> {
            override fun onError(error: String?) {
                deleteSuccess.postValue(false)
                ToastUtils.show(R.string.quick_reply_delete_failure)
            }

            override fun onSuccess(data: Any?) {
                deleteSuccess.postValue(true)
                ToastUtils.show(R.string.quick_reply_delete_success)
            }

        })
    }

    fun getClassify() {
        // Errors are ignored here, leaving classifyList unchanged, and no indicator is toggled.
        model.getClassify(lifecycle!!, object : OperationCallback<List<QuickReplyClassify>> {
            override fun onError(error: String?) {
            }

            override fun onSuccess(data: List<QuickReplyClassify>?) {
                classifyList.postValue(data)
            }

        })
    }

    fun getQuickReply(classify: QuickReplyClassify) {
        // Posted, so classifyData.value may still hold the previous category right after this
        // returns. A load error is ignored and contentList keeps its old replies.
        classifyData.postValue(classify)
        model.getQuickReply(classify.value, lifecycle!!, object : NetworkLifecycle {
            override fun onStart() {
                contentRefresh.postValue(true)
            }

            override fun onComplete() {
                contentRefresh.postValue(false)
            }
        }, object : OperationCallback<List<MessageTemplate>> {
            override fun onError(error: String?) {
            }

            override fun onSuccess(data: List<MessageTemplate>?) {
                contentList.postValue(data)
            }
        })
    }

    /**
     * data supplies only the id of the reply to edit. The new category and text come from
     * classifyData and content, just as for an add.
     */
    fun updateQuickReply(data: MessageTemplate) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime < CLICK_INTERVAL_MILLIS) {
            return
        }
        lastClickTime = currentTimeMillis
        if (!check()) {
            return
        }
        model.updateQuickReply(classifyData.value!!.value!!, content.value!!, data.id, lifecycle!!, object : NetworkLifecycle {
            override fun onStart() {
                refresh.postValue(true)
            }

            override fun onComplete() {
                refresh.postValue(false)
            }
        }, object : OperationCallback<Any> {
            override fun onError(error: String?) {
                publishSuccess.postValue(false)
                ToastUtils.show(R.string.quick_reply_update_failure)
            }

            override fun onSuccess(data: Any?) {
                publishSuccess.postValue(true)
                ToastUtils.show(R.string.quick_reply_update_success)
            }
        })
    }

    /**
     * Reloads the replies for the current category, and does nothing when no category is selected
     * yet.
     */
    fun getQuickReply() {
        if (classifyData.value != null) {
            getQuickReply(classifyData.value!!)
        }
    }
}
