/*
 * Keeps one shared cache of interrogation queue data. When baseData receives a server response,
 * processData splits it into appointment, receiving, combined waiting and missed lists, and posts
 * each list to its own LiveData. Observers set up in init link these together. A non-null combined
 * waiting list sets state to connect when it is empty and to calling otherwise. A positive count
 * of members missing from the previous waiting list shows a high-priority notification. A separate
 * sub-cache record is read from shared preferences at construction, and it is written back or
 * removed whenever it is initialized, updated or cleared.
 */
package com.kw13.app.decorators.trtc

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.InterrogationTagActivity
import com.kw13.app.R
import com.kw13.app.model.bean.InterrogationResultData
import com.kw13.app.model.response.InterrogationData
import com.kw13.lib.SingleTaskActivity
import com.kw13.lib.databinding.livedata.ThrottleLiveData
import com.kw13.lib.decorator.utils.IntentUtils

/**
 * 接诊数据缓存类
 * 用法：通过baseData接收后端返回数据  并持有数据给外部共享，
 * 后端数据会根据队列变化推入各队列
 */
class InterrogationDataUtil {

    companion object {
        /**
         * The single instance is built when the companion first loads, so the preference read and
         * the forever observers in init run once for the whole process.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmField
        val instance = InterrogationDataUtil()
        fun getInstance() = instance
        /**
         * A fixed id, so each new notification replaces the previous one and cancelNotification
         * removes whichever one is showing.
         */
        const val notificationId = 100101120
        /**
         * The same id is used to create the channel in initChannel and to build the notification,
         * so the two must stay equal.
         */
        const val channelId = "Interrogation_Channel_New"
        /**
         * These values are posted to state: connect when the waiting list is empty, calling when
         * it is not, none after destory.
         */
        const val STATE_INIT = "init"
        const val STATE_CONNECT = "connect"
        const val STATE_CALLING = "calling"
        const val STATE_NONE = "none"
        /**
         * Preference key holding the Gson JSON of interrogationSubCacheData.
         */
        const val subCacheSpKey = "sp_sub_cache"
    }

    /**
     * 问诊状态枚举 init初始化 connect 可接诊 calling 问诊中 none 未连接
     */
    var state = ThrottleLiveData<String>()
    /**
     * 问诊数据接口
     */
    var baseData = MutableLiveData<InterrogationData>()
    /**
     * 待预约数据
     */
    var waitingAppointInterrogationData = ThrottleLiveData<List<InterrogationData.InterrogationItem>>()
    /**
     * 待接诊数据
     */
    var waitingReceivingInterrogationData = ThrottleLiveData<List<InterrogationData.InterrogationItem>>()
    /**
     * 已排队(待接诊和待预约的合集)
     */
    var waitingInterrogationData = ThrottleLiveData<List<InterrogationData.InterrogationItem>>()
    /**
     * 已关闭数据
     */
    var loseInterrogationData = ThrottleLiveData<List<InterrogationData.InterrogationItem>>()
    /**
     * 新增的排队数量，仅在有新增时触发
     */
    var diffNewCount = ThrottleLiveData<Int>()

    // 是否允许发送新增提醒通知
    var notificationEnable = true

    /**
     * Stays null until it is restored from preferences or initCacheData runs; saveCacheData only
     * changes it when the account ids match.
     */
    var interrogationSubCacheData: InterrogationResultData? = null

    init {
        baseData.observeForever { processData() }
        // The null check keeps the none state posted by destory, because destory also posts a null
        // waiting list.
        waitingInterrogationData.observeForever { list ->
            if (list != null) {
                if (list.isEmpty()) {
                    state.postValue(STATE_CONNECT)
                } else {
                    state.postValue(STATE_CALLING)
                }
            }
        }
        diffNewCount.observeForever { showDiffCountNotification(it) }
        val spStr = PreferencesUtils2.getDefaultSp(DoctorApp.getInstance())
                .getString(subCacheSpKey)
        if (CheckUtils.isAvailable(spStr)) {
            interrogationSubCacheData = GsonUtils.getGson().fromJson(spStr, InterrogationResultData::class.java)
        }
    }

    /**
     * Example: the old waiting memberIds are A and B, appointQueue is [B] and receivingQueue is
     * [C, D]. The new combined list is [B, C, D] with appointments first, two members are new, and
     * diffNewCount receives 2.
     */
    private fun processData() {
        DoctorApp.getInstance().catchLog(Log.INFO, "processDataStart")
        // This reads baseData.value rather than the observed argument; once destory has nulled
        // baseData, nothing is posted.
        baseData.value?.apply {
            val newList = mutableListOf<InterrogationData.InterrogationItem>()
            // A missing queue counts as empty, so the lists are never null once processData runs.
            val waitingAppoint = appointQueue ?: mutableListOf()
            val waitingReceiving = receivingQueue ?: mutableListOf()
            val loseQueue = missedQueue ?: mutableListOf()
            //此处为新旧数据对比，以便出现队列变化时提醒
            for (item in waitingAppoint) {
                // Every appointment item is flagged before merging, which sets it apart from
                // receiving items in the combined list.
                item.isReInterrogation = true
            }
            newList.addAll(waitingAppoint)
            newList.addAll(waitingReceiving)
            // The previous combined list is the baseline, so a member moving between the two
            // queues does not count as new.
            val oldList = SafeValueUtils.getList(waitingInterrogationData)
            val oldIds = oldList.joinToString(separator = ",") {
                it.memberId
            }
            val newIds =
                    newList.joinToString(separator = ",") {
                        it.memberId
                    }
            Log.i("InterrogationData", "oldIds Size:${oldList.size},value:$oldIds")
            Log.i("InterrogationData", "newIds Size:${newList.size},value:$newIds")
            // Matching is by memberId only. Removed members are ignored, and two new items that
            // share an id both count.
            val diffList = newList.mapNotNull { item ->
                return@mapNotNull if (oldList.any { it.memberId == item.memberId }) {
                    //已经在原始数据中了
                    null
                } else {
                    item
                }
            }
            val diffCount = diffList.size
            // A zero count is never posted, so the notification observer fires only when someone
            // was added.
            if (diffCount > 0) {
                diffNewCount.postValue(diffCount)
            }
            waitingInterrogationData.postValue(newList)
            waitingAppointInterrogationData.postValue(waitingAppoint)
            waitingReceivingInterrogationData.postValue(waitingReceiving)
            loseInterrogationData.postValue(loseQueue)
        }
    }

    /**
     * 将订阅缓存数据写入SP，为空时移除
     */
    private fun persistSubCache() {
        // The whole record is serialized; a null record removes the key instead, so a stale JSON
        // string is not restored later.
        interrogationSubCacheData?.apply {
            val json = GsonUtils.getGson().toJson(this)
            PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).putString(subCacheSpKey, json)
        } ?: run {
            PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).removeKey(subCacheSpKey)
        }
    }

    /**
     * 清除缓存数据
     */
    fun clearCacheData() {
        interrogationSubCacheData = null
        persistSubCache()
    }

    /**
     * 销毁数据
     */
    fun destory() {
        // Every list and the diff count are posted as null. The observers skip null values, so no
        // state change or notification follows. The sub-cache and notificationEnable are left
        // untouched.
        this.run {
            diffNewCount.postValue(null)
            baseData.postValue(null)
            waitingInterrogationData.postValue(null)
            waitingAppointInterrogationData.postValue(null)
            waitingReceivingInterrogationData.postValue(null)
            loseInterrogationData.postValue(null)
            state.postValue(STATE_NONE)
            cancelNotification()
        }
    }

    /**
     * 隐藏并移除通知，
     */
    fun hideAndRemoveNotification() {
        // Nothing in this class sets the flag back to true, so notifications stay off until a
        // caller re-enables them.
        notificationEnable = false
        cancelNotification()
    }

    /**
     * 初始化一份缓存数据，并将数据存入SP中
     */
    fun initCacheData(videoId: Int, accountId: String) {
        // This replaces any existing record and persists it at once.
        interrogationSubCacheData = InterrogationResultData(videoId, accountId)
        persistSubCache()
    }

    fun initChannel() {
        val context = DoctorApp.getInstance()
        val sound = Uri.parse("android.resource://" + DoctorApp.getInstance()
                .packageName + "/" + R.raw.him)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only once. An existing channel keeps its original sound and
            // importance, so changing these values here has no effect on installs where the
            // channel already exists.
            if (manager.getNotificationChannel(channelId) == null) {
                val channel = NotificationChannel(channelId,
                        "示例诊所",
                        NotificationManager.IMPORTANCE_HIGH)
                channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT)
                manager.createNotificationChannel(channel)
            }
        }
    }


    /**
     * The cache changes only when a record exists and its accountId matches. subPrescription only
     * moves from false to true: once it is true, a later call with false leaves it true. A null
     * supportCacheData keeps the saved value.
     */
    fun saveCacheData(accountId: String, hasSubPrescription: Boolean = false, supportCacheData: InterrogationResultData.SupportCacheData? = null) {
        this.interrogationSubCacheData?.also { model ->
            if (model.accountId == accountId) {
                model.apply {
                    if (!this.subPrescription) {
                        this.subPrescription = hasSubPrescription
                    }
                    supportCacheData?.also {
                        this.saveSupportData = supportCacheData
                    }
                }
            }
            // This runs whenever a record exists, even when the account did not match.
            persistSubCache()
        }

    }

    /**
     * 新增数量变化时显示通知
     */
    private fun showDiffCountNotification(integer: Int?) {
        DoctorApp.getInstance().catchLog(
            Log.INFO,
            "showDiffCountNotification"
        )
        // A null count, such as the one posted by destory, shows nothing.
        integer?.let {
            if (notificationEnable) {
                val context = DoctorApp.getInstance()
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val sound: Uri = Uri.parse("android.resource://" + DoctorApp.getInstance()
                        .packageName + "/" + R.raw.him)
                val contentText = "私家中医:您新增${it}位待接诊患者"
                val intent = IntentUtils.getIntent(
                        DoctorApp.getInstance(), SingleTaskActivity::class.java, "main")
                val intent1 = IntentUtils.getIntent(
                        DoctorApp.getInstance(), InterrogationTagActivity::class.java, "video/video_interrogation")
                intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

                // The main activity sits below the interrogation screen in the back stack, so Back
                // from the notification returns to main.
                val intents: Array<Intent> = arrayOf(intent, intent1)
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
                // its extras each time.
                val resultPendingIntent: PendingIntent? = PendingIntent.getActivities(DoctorApp.getInstance(), 0, intents, PendingIntent.FLAG_UPDATE_CURRENT)
                val notification = NotificationCompat.Builder(context, channelId)
                        .setContentTitle("私家中医")
                        .setContentText(contentText)
                        .setSmallIcon(R.mipmap.icon_logo)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(resultPendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setAutoCancel(true)
                        .setOngoing(false)


                // This sound applies only below Android O; on newer versions the channel sound
                // from initChannel is used.
                notification.setSound(sound)
                manager.notify(notificationId,
                        notification.build())
            }

        }
    }

    /**
     * 仅隐藏通知
     */
    private fun cancelNotification() {
        val context = DoctorApp.getInstance()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This removes only the notification and leaves notificationEnable as it is.
        manager.cancel(notificationId)
    }


}
