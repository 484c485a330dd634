/*
 * Describes one task entry: its type code, a task value, display texts, a price, and several flags
 * that decide which red dot, popups and novice hints to show. getDialogDesc maps the type to a
 * fixed dialog text, and the companion holds the type and status codes plus the Parcelable
 * CREATOR. Parcel writing and reading follow the same field order, which differs from the
 * declaration order: title comes first and task_value is near the end.
 */
package com.kw13.app.model.bean

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class Task() : Parcelable {
    var task_value: String? = null
    var title: String? = null
    var desc: String? = null
    var price: String? = null
    // 是否需要显示红点
    var is_need_reward_icon_tip = false
    // 任务类型
    /**
     * 1、FirstInvitationDoctor邀请医生首次注册
     * 2、ClickNoviceInviteDoctorTipPopups 邀请医生首次注册 进行中-》完成
     * 3、ClickNoviceGuideTipPopups 新手引导首次注册 进行中-》完成
     * 4、FirstForwardTeaching转发教学文章
     * 5、FirstCompleteConsult完成咨询
     * 6、FirstCompletePrescription完成开方
     * 7、FirstAddPatient 新增患者
     */
    var type: String? = null

    // 是否需要提示弹窗
    var is_need_popup = false

    // 是否需要奖励的弹窗
    var is_need_reward_popup = false

    // 是否可以完成推荐教学文章 展示新手引导
    var show_novice_guide_tip = false

    // 是否可以完成邀请 展示新手引导
    var show_novice_invite_doctor_tip = false
    /**
     * Only three types produce text: first doctor invitation, verification success and first
     * completed prescription. Any other type, including null, yields an empty string, so an empty
     * result means there is no description.
     */
    fun getDialogDesc(): String {
        return when (type) {
            Task.TYPE_FIRST_INVITE_DOCTOR -> {
                "医生认证通过之后到账任务红包可在：我的-积分-积分历史查看"
            }
            Task.TYPE_VERIFY_SUCCESS -> {
                "资质审核通过之后到账任务红包可在：我的-积分-积分历史查看"
            }
            Task.TYPE_FIRST_COMPLETE_PRESCRIPTION -> {
                "患者支付之后到账任务红包可在：我的-积分-积分历史查看"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * This field order is the parcel layout: title, desc, price, reward-dot flag, type, popup
     * flag, reward-popup flag, guide flag, task_value, then invite flag. Each boolean goes out as
     * one byte, 1 or 0, and any change here needs the same change in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(price)
        parcel.writeByte(if (is_need_reward_icon_tip) 1 else 0)
        parcel.writeString(type)
        parcel.writeByte(if (is_need_popup) 1 else 0)
        parcel.writeByte(if (is_need_reward_popup) 1 else 0)
        parcel.writeByte(if (show_novice_guide_tip) 1 else 0)
        parcel.writeString(task_value)
        parcel.writeByte(if (show_novice_invite_doctor_tip) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        desc = parcel.readString()
        price = parcel.readString()
        // Any nonzero byte reads as true, which matches the 1 written for true.
        is_need_reward_icon_tip = parcel.readByte() != 0.toByte()
        type = parcel.readString()
        is_need_popup = parcel.readByte() != 0.toByte()
        is_need_reward_popup = parcel.readByte() != 0.toByte()
        show_novice_guide_tip = parcel.readByte() != 0.toByte()
        task_value = parcel.readString()
        show_novice_invite_doctor_tip = parcel.readByte() != 0.toByte()
    }

    companion object {
        const val TYPE_REGISTER_SUCCESS = "RegisterSuccess"

        // 邀请医生
        const val TYPE_FIRST_INVITE_DOCTOR = "FirstInvitationDoctor"

        // 完成认证
        const val TYPE_VERIFY_SUCCESS = "VerifySuccess"

        // 完成处方
        const val TYPE_FIRST_COMPLETE_PRESCRIPTION = "FirstCompletePrescription"

        // 学习 完成
        const val TYPE_FIRST_FORWARD_TEACHING = "FirstForwardTeaching"

        // 咨询 完成
        const val TYPE_FIRST_COMPLETE_CONSULT = "FirstCompleteConsult"

        // 新增患者 完成
        const val TYPE_FIRST_ADD_PATIENT = "FirstAddPatient"

        // 打开新手引导的弹窗
        const val TYPE_POPUP = "ClickNoviceGuideTipPopups"

        // 打开邀请医生的弹窗
        const val TYPE_POPUP_MINE = "ClickNoviceInviteDoctorTipPopups"

        // 取消厂商的弹窗
        const val TYPE_MANU_TIP = "ConfirmCancelSpecManuTip"

        // 推荐文章 新手引导
        const val TYPE_WRITE_PATIENT_ARTICLE = "writePatientArticle"

        // 银豆等级奖励
        const val TYPE_SILVER_BEAN_LEVEL = "SilverBeanLevelReward"

        // 未完成
        const val STATUS_UN_FINISHED = "Unfinished"// 未完成

        // 点击完成 完成 领取奖励
        const val STATUS_FINISHED = "FinishedClickRewardPopups"// 点击完成 完成 领取奖励

        // 新手任务弹框点击完成
        const val STATUS_POPUP_FINISHED = "Finished"// 新手任务弹框点击完成


        /**
         * JvmField exposes CREATOR as a static field on Task, which is the name the Parcelable
         * mechanism looks up.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Task> {
            override fun createFromParcel(parcel: Parcel): Task {
                return Task(parcel)
            }

            override fun newArray(size: Int): Array<Task?> {
                return arrayOfNulls(size)
            }

        }
    }
}
