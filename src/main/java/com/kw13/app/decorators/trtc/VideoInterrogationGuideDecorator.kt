/*
 * Shows the video consultation guide screen, or skips straight to the call screen when the shared
 * interrogation state is already "connect" or "calling". On the normal path it makes the status
 * bar transparent with dark icons, binds the layout with this decorator as its click handler, and
 * loads today's consultation count. That response also supplies the doctorId that
 * startInterrogation later sends. Starting succeeds into VideoInterrogationDecorator, and server
 * code 500005 instead opens JoinProhibitDialog, whose tappable text leads to CallDialog.
 */
package com.kw13.app.decorators.trtc

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.zenlenix.network.ResponseCodeException
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.textview.LinkMovementMethod
import com.zenlenix.window.UserWindowCompat
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.databinding.ActivityVideoInterrogationGuideBinding
import com.kw13.app.databinding.DialogPrivateDoctorProhibitBinding
import com.kw13.app.decorators.myself.CallDialog
import com.kw13.app.decorators.patient.TreatmentHistoryDecorator
import com.kw13.app.extensions.netJavaTransformer
import com.kw13.app.model.bean.DoctorBean
import com.kw13.app.model.response.InterrogateCountToday
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

/**
 * 视频问诊说明页
 */
class VideoInterrogationGuideDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    /**
     * Opens this screen through IntentUtils with a route string, not an activity class.
     */
    companion object {
        fun openActivity(context: Context) {
            IntentUtils.gotoActivity(context, "video/interrogate/guide")
        }
    }

    /**
     * Stays 0 until loadInterrogateCount succeeds, so tapping interrogate before that sends 0 as
     * the id.
     */
    private var doctorId: Int = 0

    /**
     * Assigned only on the normal branch of onViewCreated, so it stays uninitialized when the
     * screen forwards straight to the call page.
     */
    lateinit var binding: ActivityVideoInterrogationGuideBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //问诊状态为正在通话中、呼叫中，直接进入通话页面
        val state = InterrogationDataUtil.getInstance().state.value
        // The state must be available and be one of the two in-call values; any other value, such
        // as a missing one, shows the guide.
        if (CheckUtils.isAvailable(state) && (state == "connect" || state == "calling")) {
            VideoInterrogationDecorator.start(decorated)
            // Finishing removes the guide so Back from the call page does not return here.
            decorated.finish()
        } else {
            //设置状态栏没有颜色，设置状态栏字体黑色
            val window = UserWindowCompat(activity)
            window.statusBarTransparent()
            window.setLightStatusBars(true)

            // Binding happens before loadInterrogateCount, because its onSuccess writes
            // binding.count.
            binding = ActivityVideoInterrogationGuideBinding.bind(view)
            // 设置 生命周期所有者
            binding.lifecycleOwner = this
            // Lets the layout bind its buttons to exit, history and interrogate on this decorator.
            binding.handlers = this

            loadInterrogateCount()
        }
    }

    private fun loadInterrogateCount() {
        // With no current doctor it returns silently, leaving the count unset and doctorId at 0.
        val doctor = DoctorApp.getDoctor() ?: return
        DoctorHttp.jApi().getInterrogateCountToday(doctor.id)
                .compose(netLifecycleObserver.netJavaTransformer())
                .doOnSubscribe { showLoading() }
                .doOnTerminate { hideLoading() }
                .subscribe(object : SimpleNetAction<InterrogateCountToday>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // After the base error handling runs, the guide closes rather than staying
                        // open without a count.
                        activity.finish()
                    }

                    override fun onSuccess(data: InterrogateCountToday?) {
                        // A null body changes nothing; otherwise the count goes to the layout and
                        // the id is kept for startInterrogation.
                        data?.let {
                            binding.count = it.count
                            doctorId = it.doctorId
                            // The same id is also written to the DoctorBean.privateDoctorId field.
                            DoctorBean.privateDoctorId = it.doctorId
                        }
                    }

                })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_interrogation_guide
    }

    /**
     * The unused View parameter gives the method the signature the layout's click binding calls
     * with.
     */
    fun exit(view: View) {
        activity.finish()
    }

    fun history(view: View) {
        TreatmentHistoryDecorator.openActivity(activity)
    }

    fun interrogate(view: View) {
        startInterrogation()
    }

    /**
     * 开始视频问诊
     */
    private fun startInterrogation() {
        DoctorHttp.jApi().startInterrogate(doctorId, 0)
                .compose(netLifecycleObserver.netJavaTransformer())
                .doOnSubscribe { showLoading() }
                .doOnTerminate { hideLoading() }
                .subscribe(object : SimpleNetAction<Any>() {
                    override fun onError(e: Throwable?) {
                        // Only a ResponseCodeException with code 500005 opens the prohibit dialog;
                        // every other error goes to the base handler.
                        if (e is ResponseCodeException ) {
                            if (e.code == 500005) {
                                JoinProhibitDialog(this@VideoInterrogationGuideDecorator).show()
                            } else {
                                super.onError(e)
                            }
                        } else {
                            super.onError(e)
                        }
                    }

                    override fun onSuccess(data: Any?) {
                        // On success the call screen opens and the guide closes.
                        VideoInterrogationDecorator.start(activity!!)
                        activity.finish()
                    }
                })
    }

    /**
     * Built on the decorator's activity, so it shows over the guide screen.
     */
    class JoinProhibitDialog(decorator: VideoInterrogationGuideDecorator) : Dialog(decorator.activity) {
        init {
            // A transparent window background lets the inflated layout's own shape show.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_private_doctor_prohibit, null)
            setContentView(view)

            val binding = DialogPrivateDoctorProhibitBinding.bind(view)
            binding.closeListener = View.OnClickListener { dismiss() }

            val content = context.getString(R.string.private_doctor_prohibit)
            val spannableString = SpannableString(content)
            // The clickable span covers character 16 to the end of the string resource, so that
            // text must be longer than 16 characters or setSpan throws.
            spannableString.setSpan(ServiceSpan(this, decorator.decorated), 16, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.tip.text = spannableString
            // Keeps a tap on the span from painting a highlight behind the text.
            binding.tip.highlightColor = Color.TRANSPARENT
            // Without a link movement method, the TextView never routes taps to the ClickableSpan.
            binding.tip.movementMethod = LinkMovementMethod.getInstance()
        }

        /**
         * Keeps the dialog so it can be dismissed, and the activity whose lifecycle observer
         * CallDialog needs.
         */
        internal class ServiceSpan(private val dialog: JoinProhibitDialog, private val activity: BusinessActivity) : ClickableSpan() {
            override fun onClick(widget: View) {
                dialog.dismiss()
                CallDialog(activity, activity.kwLifecycleObserver).show()
            }

            /**
             * Sets both the link color and the text color to the same resource and removes the
             * underline, so the span looks like colored text, not a link.
             */
            override fun updateDrawState(ds: TextPaint) {
                val color = ContextCompat.getColor(dialog.context, R.color.private_doctor_refuse_tip)
                ds.linkColor = color
                ds.color = color
                ds.isUnderlineText = false
            }
        }
    }
}
