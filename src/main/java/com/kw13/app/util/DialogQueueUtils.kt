/*
 * Turns server data into DialogQueueModel lists for DialogQueue, filtering out items already seen
 * according to the default preferences. Each model's callback runs when its dialog is dismissed
 * and records that it was seen. Activities and activity summaries store a timestamp and come back
 * once per calendar day, while notices store a flag and are shown only once. Guide-task dialogs
 * are not filtered and instead report each dismissal to the caller's callback.
 */
package com.kw13.app.util

import com.zenlenix.utils.PreferencesUtils2
import com.kw13.app.DoctorApp
import com.kw13.app.decorators.activity.ActivityDialog
import com.kw13.app.decorators.activity.ActivitySummaryDialog
import com.kw13.app.decorators.guide.GuideDialog
import com.kw13.app.dialog.NoticeDialog
import com.kw13.app.model.bean.Activity
import com.kw13.app.model.bean.ActivitySummary
import com.kw13.app.model.bean.DialogQueueModel
import com.kw13.app.model.bean.GuideTask
import com.kw13.app.model.response.NoticeActivity

import java.util.ArrayList
import java.util.Calendar

class DialogQueueUtils {

    companion object {
        /**
         * Preference keys embed the id, so id 5 gives Activity_5, Activity_Summary5 and
         * NoticeActivity_5, and each item and dialog kind is tracked separately.
         */
        private fun activityKey(activityId: Int) = "Activity_$activityId"

        internal fun summaryKey(activityId: Int) = "Activity_Summary$activityId"

        internal fun noticeKey(activityId: Int) = "NoticeActivity_$activityId"

        /**
         * 构建活动弹窗
         */
        fun buildActivityDialogs(data: List<Activity>, activity: android.app.Activity): List<DialogQueueModel> {
            val filterList = mutableListOf<Activity>()
            for (item in data){
                val time = PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).getLong(activityKey(item.activity_id), 0L)
                // A stored 0 means never dismissed; otherwise the item returns only on a different
                // calendar day, so one dismissed at 23:50 yesterday shows again at 00:10 today.
                if (item.canShow() && (time == 0L || !isSameDay(time))){
                    filterList.add(item)
                }
            }

            val list: MutableList<DialogQueueModel> = ArrayList(filterList.size)
            for (item in filterList){
                val dialog = ActivityDialog(activity, item)
                // The timestamp is written on dismissal, not on creation, so an item that is
                // queued but never shown stays eligible.
                list.add(DialogQueueModel(dialog) {
                    PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).putLong(activityKey(item.activity_id), System.currentTimeMillis())
                })
            }
            return list
        }

        /**
         * 构建活动小结弹窗
         */
        fun buildActivitySummaryDialogs(data: List<ActivitySummary>, activity: android.app.Activity): List<DialogQueueModel> {
            val filterList = mutableListOf<ActivitySummary>()
            for (item in data){
                val time = PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).getLong(summaryKey(item.activity_id), 0L)
                // Same daily rule as activities, gated by is_show instead of canShow.
                if (item.is_show && (time == 0L || !isSameDay(time))){
                    filterList.add(item)
                }
            }

            val list: MutableList<DialogQueueModel> = ArrayList(filterList.size)
            for (item in filterList){
                val dialog = ActivitySummaryDialog(activity, item)
                list.add(DialogQueueModel(dialog) {
                    PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).putLong(summaryKey(item.activity_id), System.currentTimeMillis())
                })
            }
            return list
        }

        /**
         * 构建引导任务弹窗
         */
        fun buildGuideTaskDialogs(data: GuideTask, activity: android.app.Activity, callback: (String, String?) -> Unit): List<DialogQueueModel> {
            val list: MutableList<DialogQueueModel> = mutableListOf()
            // registerSuccess must be non-null here; the reward popup is added only when that step
            // asks for one.
            if (data.registerSuccess!!.is_need_reward_popup) {
                val dialog = GuideDialog(activity, data.registerSuccess!!)
                list.add(DialogQueueModel(dialog) {
                    callback("RegisterSuccess", null)
                })
            }
            data.silverBeanLevelReward?.let {
                for(item in it) {
                    val dialog = GuideDialog(activity, item)
                    list.add(DialogQueueModel(dialog){
                        // Each level reward reports its own task_value so the caller can tell
                        // which reward was dismissed.
                        callback("SilverBeanLevelReward", item.task_value)
                    })
                }
            }
            return list
        }

        /**
         * 构建通知弹窗
         */
        fun buildNoticeDialogs(data: List<NoticeActivity>, activity: android.app.Activity): List<DialogQueueModel> {

            // 过滤已显示过的通知
            val filterList = mutableListOf<NoticeActivity>()
            for (item in data){
                // The key being present is enough on its own, whatever its stored value, so a
                // notice is shown at most once.
                if (!PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).containsKey(noticeKey(item.id))){
                    filterList.add(item)
                }
            }

            val list: MutableList<DialogQueueModel> = ArrayList(filterList.size)
            for (item in filterList){
                val dialog = NoticeDialog(activity, item.id, item.title)
                list.add(DialogQueueModel(dialog) {
                    PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).putBoolean(noticeKey(item.id), true)
                })
            }

            return list
        }

        /**
         * Compares calendar year, month and day in the device's default time zone, not elapsed
         * time: 00:01 and 23:59 of one day match, while 23:59 and 00:01 the next day do not.
         */
        private fun isSameDay(timeMillis: Long): Boolean {

            val current = Calendar.getInstance()

            val target = Calendar.getInstance()
            target.timeInMillis = timeMillis

            val yearC = current.get(Calendar.YEAR)
            val monthC = current.get(Calendar.MONTH)
            val dayC = current.get(Calendar.DAY_OF_MONTH)

            val yearT = target.get(Calendar.YEAR)
            val monthT = target.get(Calendar.MONTH)
            val dayT = target.get(Calendar.DAY_OF_MONTH)

            return yearC == yearT && monthC == monthT && dayC == dayT
        }
    }
}
