/*
 * Edit form for adding an offline schedule number for one patient. It shows the patient header,
 * price, date, address and remark, then builds a ScheduleForm. initView sets the price filter and
 * sets up the address and remark input delegates. bindDataToView fills the form from an
 * AddScheduleBean and wires the address edit button to a region dialog. A selection there updates
 * both the shared address field and the shown text, and getSubmitData reads both. onActivityResult
 * is passed on to both input delegates so they can handle their own results.
 */
package com.kw13.app.decorators.schedule.delegate

import android.content.Intent
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.zenlenix.utils.DateUtils
import com.zenlenix.utils.ResourcesHelper
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.filter.StringInputFilter
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.decorators.schedule.OfflineScheduleAddressInputDialog
import com.kw13.app.extensions.loadPatientImg
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.show
import com.kw13.app.model.bean.AddScheduleBean
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.City
import com.kw13.app.model.bean.Province
import com.kw13.app.model.bean.Zone
import com.kw13.app.model.body.ScheduleForm
import com.kw13.app.util.AddressDialog
import com.kw13.app.view.dialog.TimeDialogStepF
import com.kw13.lib.base.BusinessActivity
import com.prolificinteractive.materialcalendarview.CalendarDay

import java.util.Date

class AddNumberDelegate(decorated: BusinessActivity, private val pageType: String? = "") : AbstractViewEditDelegate(decorated) {

    @BindView(R.id.consult_cost_input)
    lateinit var consultCostInput: TextView

    @BindView(R.id.tv_paid)
    lateinit var tvPaid: TextView

    @BindView(R.id.patient_avatar_show)
    lateinit var avatar: ImageView

    @BindView(R.id.patient_name_show)
    lateinit var patientName: TextView

    @BindView(R.id.patient_age_sex_show)
    lateinit var patientAgeSex: TextView

    @BindView(R.id.stat_show)
    lateinit var statShow: TextView

    /**
     * The address input gets its text from the dialog or from the bean, while its region ids come
     * from the address field.
     */
    @JvmField
    val addressInput = ScheduleInputDelegate(R.id.address_layout, "问诊地址", "去填写", "地址越详细越便于查找，现在", 0, 250, "请填写问诊地址", "UpdateOfflineScheduleAddress")

    @JvmField
    val commentInput = ScheduleInputDelegate(R.id.comment_layout, "备注", "选填信息", "备注为", 0, 250, "请填写问诊信息", "UpdateOfflineScheduleOther")

    /**
     * Holds the region ids sent on submit. It stays null until the bean has a province or the user
     * picks one, and then ids are sent as 0.
     */
    @JvmField
    var address: Address? = null

    override fun getLayoutRes(): Int {
        return R.layout.layout_addnumber_edit
    }

    /**
     * Runs on the address input's click callback and sets its edit button to open the region
     * dialog.
     */
    private fun dispatch(view: View) {
        addressInput.container.findViewById<TextView>(R.id.btn_edit).setOnClickListener { onAddressClick(it) }
    }

    /**
     * The dialog opens on the current address. The chosen parts are joined without separators, so
     * "浙江省", "杭州市", "西湖区", "文三路1号" shows as "浙江省杭州市西湖区文三路1号".
     */
    private fun onAddressClick(view: View) {
        AddressDialog.show(activity, address, object : OfflineScheduleAddressInputDialog.OnSelectListener {
            override fun onSelect(address: Address) {
                this@AddNumberDelegate.address = address
                val s = SafeValueUtils.getString(address.province) + SafeValueUtils.getString(address.city) + SafeValueUtils.getString(address.zone) + SafeValueUtils.getString(address.addressDetail)
                addressInput.update(s)
            }
        })
    }

    fun bindDataToView(bean: AddScheduleBean) {
        // A new time dialog is made on each bind.
        timeDialog = TimeDialogStepF()
        avatar.loadPatientImg(bean.avatar)
        patientName.text = bean.name
        patientAgeSex.text = "${safe(bean.sex)} ${safe("", bean.age, "岁")}"
        statShow.text = bean.state_name
        // Only "Processing" and "Complete" states use the theme color; every other state is gray.
        if (bean.state == "Processing" || bean.state == "Complete") {
            statShow.setTextColor(ResourcesHelper.getColor(R.color.theme))
        } else {
            statShow.setTextColor(ResourcesHelper.getColor(R.color.gray_a6a6))
        }
        consultCostInput.text = bean.price
        commentInput.content = bean.remark
        // The appointment date is parsed as year-month-day and pre-selected in the calendar.
        val dat: Date? = DateUtils.getDateByFormat(bean.appointment_time, DateUtils.dateFormatYMD)
        selectDaysManager.addDay(CalendarDay.from(dat))
        if (CheckUtils.isAvailable(bean.appointment_time)) {
            dateShow!!.text = bean.appointment_time
        } else {
            dateShow!!.text = "请选择日期"
        }
        // With no province, only the free-text address is shown and the address field is left as
        // it is, so the ids stay 0 until a region is picked.
        if (bean.province.isNullOrBlank()) {
            addressInput.content = bean.address
        } else {
            // The Address is rebuilt from the bean's ids, so an address the user doesn't change is
            // submitted with its original province, city and zone ids.
            addressInput.content = bean.province + bean.city + bean.zone + bean.address
            val address = Address()
            this@AddNumberDelegate.address = address
            address.provinceBean = Province(bean.province, bean.province_id)
            address.cityBean = City(bean.city, bean.city_id, bean.province_id)
            address.zoneBean = Zone(bean.zone, bean.zone_id, bean.city_id)
            address.addressDetail = bean.address
        }
        // The edit button is wired only after the bean's data is bound.
        addressInput.setOnClick { dispatch(it) }
    }

    override fun getSubmitData(): ScheduleForm {
        // The base form comes from the parent, and this form always sets peopleCount to 1.
        val entity = super.getSubmitData()
        entity.price = SafeValueUtils.getString(consultCostInput)
        entity.peopleCount = 1
        entity.address = this.address?.addressDetail
        // Each id falls back to 0 when address or that id is null.
        entity.city_id = (if (this.address?.cityId == null) 0 else this.address?.cityId)!!
        entity.province_id = (if (this.address?.provinceId == null) 0 else this.address?.provinceId)!!
        entity.zone_id = (if (this.address?.zoneId == null) 0 else this.address?.zoneId)!!
        entity.comment = commentInput.result
        return entity
    }

    override fun initView(parent: ViewGroup): View {
        val v = super.initView(parent)
        consultCostInput.filters = arrayOf<InputFilter>(StringInputFilter(Float.MAX_VALUE))
        tvPaid.show()
        addressInput.init(parent)
        commentInput.init(parent)
        return v
    }

    /**
     * The parent handles the result first, then each input delegate gets the same result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        addressInput.onActivityResult(requestCode, resultCode, data)
        commentInput.onActivityResult(requestCode, resultCode, data)
    }
}
