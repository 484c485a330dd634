/*
 * Holds the home screen's state as LiveData: a fixed menu list and a date caption built at
 * construction, doctor info and derived counts, banner config, and the latest assistant message.
 * Setting doctorBean drives the rest. An observer copies its three counts into their own LiveData,
 * and workSpaceTitle maps it to a caption. The two fetch methods subscribe to observables supplied
 * by the caller and write the results into LiveData. Construction calls setValue and loads
 * drawables, so it must run on the main thread with BaseApp already created.
 */
package com.kw13.app.view.fragments

import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.zenlenix.app.BaseApp
import com.zenlenix.utils.DateUtils
import com.kw13.app.R
import com.kw13.app.extensions.getResDrawable
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.successNetAction
import com.kw13.app.model.bean.DoctorBean
import com.kw13.app.model.response.GetHomeConfig
import com.kw13.app.model.response.GetPatientChat
import com.kw13.lib.databinding.KwViewModel
import java.util.Calendar
import java.util.Objects
import rx.Observable

class HomeVM : KwViewModel<Objects>() {

    class ItemMenu(
        val type: Int,
        val title: String,
        val icon: Drawable
    ) {
        /**
         * Chosen once from type at construction. SETTING and any type without a branch get null,
         * so they carry no event id.
         */
        var eventId :String? = when(type){
            HomeVM.ADD_PATIENT -> "home_doctor_into_add_patient"
            HomeVM.PRESCRIBE -> "enter_prescribe"
            HomeVM.INQUIRY -> "to_inquiry"
            HomeVM.DOCTOR_POSTER -> "into_get_patient_poster"
            HomeVM.SCHEDULE -> "into_schedule"
            HomeVM.NOTICE -> "to_notice"
            else ->null
        }
    }


    val menusList: MutableLiveData<List<ItemMenu>> = MutableLiveData()

    //处方
    val pscripNumberLD: MutableLiveData<Int> = MutableLiveData()

    //待复诊患者
    val followUpNumber: MutableLiveData<Int> = MutableLiveData()

    //诊所患者数量
    val patientNumber: MutableLiveData<Int> = MutableLiveData()


    //医生信息
    val doctorBean: MutableLiveData<DoctorBean> = MutableLiveData()


    //广告Banner
    val bannerImage: MutableLiveData<List<GetHomeConfig.BannerItem>?> = MutableLiveData()
    val h5Domain: MutableLiveData<String?> = MutableLiveData()
    val h5PayEnable: MutableLiveData<Boolean?> = MutableLiveData()

    /**
     * Recomputed on each doctorBean change while observed. A bean named "王" gives "王医生工作室", and a
     * null bean gives an empty string.
     */
    val workSpaceTitle: LiveData<String> =
        Transformations.map(doctorBean, ::toWorkSpaceTitle)

    val lastAssistantMessage :MutableLiveData<String?> = MutableLiveData();

    val dateTime: String

    init {


        val menus = arrayOf(
            ItemMenu(
                ADD_PATIENT,
                "添加患者",
                R.drawable.ic_home_add_patient.getResDrawable(BaseApp.getInstance())!!
            ),
            ItemMenu(
                PRESCRIBE,
                "开方",
                R.drawable.ic_home_choose_meidcine.getResDrawable(BaseApp.getInstance())!!
            ),
            ItemMenu(
                INQUIRY,
                "问诊单",
                R.drawable.ic_home_inquiry.getResDrawable(BaseApp.getInstance())!!
            ),
            ItemMenu(
                DOCTOR_POSTER,
                "患教图文",
                R.drawable.ic_home_article.getResDrawable(BaseApp.getInstance())!!
            ),
            ItemMenu(
                SCHEDULE,
                "预约放号",
                R.drawable.ic_home_scheduler.getResDrawable(BaseApp.getInstance())!!
            ),
            ItemMenu(
                NOTICE,
                "公告",
                R.drawable.ic_home_notice.getResDrawable(BaseApp.getInstance())!!
            ),
            ItemMenu(
                SETTING,
                "设置",
                R.drawable.ic_home_settings.getResDrawable(BaseApp.getInstance())!!
            )
        )
        // Assigned with setValue, so the list is available as soon as the view model exists.
        menusList.value = listOf<ItemMenu>(*menus);


        val allInOneCalendar = Calendar.getInstance();
        val weekNumber = DateUtils.getWeekNumber(allInOneCalendar);
        val showWeek = weekNumber.replace("周", "星期")
        // Calendar.MONTH is zero-based, so March reads 2 and becomes 3.
        val month = allInOneCalendar.get(Calendar.MONTH)+1
        val day = allInOneCalendar.get(Calendar.DAY_OF_MONTH)

        // Fixed at construction and not refreshed later. For example, March 5 with a weekday
        // string "周三" yields "3月5日 星期三".
        dateTime = "" + month + "月" + day + "日 " + showWeek;

        // observeForever is tied to no lifecycle. It fires on every doctorBean update, and no
        // update arrives until a value is first set.
        doctorBean.observeForever {
            updateDoctorCounts(it)
        }

    }

    private fun toWorkSpaceTitle(bean: DoctorBean?): String {
        return if (bean != null) bean.name + "医生工作室" else ""
    }

    fun fetchConfigData(observable: Observable<GetHomeConfig>) {
        // setValue requires the main thread, so the observable must deliver its success there.
        observable.subscribe(simpleNetAction<GetHomeConfig>() {
            onSuccess { data ->
                bannerImage.value = data.advertisement
                h5Domain.value = data.h5_domain
                h5PayEnable.value = (data.h5_pay_enable)
            }
        })
    }

    /**
     * 更新医生的各个数量信息
     */
    private fun updateDoctorCounts(bean: DoctorBean?) {
        // A null bean leaves the three counts at their previous values.
        bean?.let { value ->
            followUpNumber.value = (value.follow_up_count);
            patientNumber.value = (value.patient_count);
            pscripNumberLD.value = (value.prescriptionCount);
        }
    }

    fun getLastAssistantMessage(observable: Observable<GetPatientChat>) {
        observable.subscribe(successNetAction<GetPatientChat>() {
            val msg = it.msg
            // A null or empty list leaves lastAssistantMessage unchanged. Otherwise only the final
            // message is used: a "notification" message shows its title, and any other type shows
            // its content.
            if(isNotNullOrEmpty(msg)){
                val messageBean = msg.last()
                if("notification" == messageBean.type){
                    lastAssistantMessage.value = messageBean.title
                }else{
                    lastAssistantMessage.value = messageBean.content
                }
            }
        })
    }

    companion object {
        /**
         * ItemMenu compares its type against these values to pick an event id, so changing a value
         * changes which id a menu item gets.
         */
        const val ADD_PATIENT = 0;
        const val PRESCRIBE = 1;
        const val INQUIRY = 2;
        const val DOCTOR_POSTER = 4;
        const val SCHEDULE = 5;
        const val NOTICE = 6;
        const val SETTING = 7;
    }


}
