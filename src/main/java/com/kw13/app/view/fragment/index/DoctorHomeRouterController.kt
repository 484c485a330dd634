/*
 * Maps home-screen router strings to destinations. Five routes get their own handling along with a
 * tracking click event. Any other string goes to the generic activity router, and any exception it
 * throws is swallowed. The private-doctor route chains two requests: it fetches the service status
 * first, and only a status of 1 leads to a second query that chooses between the private service
 * screen and the video interrogation guide. Any other status opens the private service screen with
 * that status. Each request shows the activity's loading indicator while it runs.
 */
package com.kw13.app.view.fragment.index

import android.app.Activity
import android.content.Context
import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.network.SimpleNetAction
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.decorators.doctor.DoctorPosterArticleDecorator
import com.kw13.app.decorators.doctor.PrivateDoctorServiceDecorator
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.decorators.trtc.VideoInterrogationGuideDecorator
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.extensions.netJavaTransformer
import com.kw13.app.global.KwDataEvent
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.buried.BuriedManager

object DoctorHomeRouterController {
	private fun handlePrivateService(context: Context, obj: Any?) {
		// The private-service flow needs a BusinessActivity for loading and a KwLifecycleObserver
		// for the request; if either is missing, the tap does nothing.
		if (context is BusinessActivity && obj != null && obj is KwLifecycleObserver) {
			fetchPrivateDoctorStatus(context, obj) { status ->
				if (status == 1) {
					showPrivateDialogIfNeeded(context, obj) { isShow ->
						if (isShow) {
							PrivateDoctorServiceDecorator.openActivity(context, status)
						} else {
							VideoInterrogationGuideDecorator.openActivity(context)
						}
					}
				} else {
					PrivateDoctorServiceDecorator.openActivity(context, status)
				}
			}
		}
	}

	/**
	 * 查询是否需要弹出私人医生弹窗
	 */
	private fun showPrivateDialogIfNeeded(activity: BusinessActivity, observer: KwLifecycleObserver, function: (Boolean) -> Unit) {
		// When getDoctor returns null, no request is made and function is never called.
		val doctor = DoctorApp.getDoctor()
		if (doctor != null) {
			DoctorHttp.jApi().isPrivateDoctorDialogShow(doctor.id, "APPROVED")
				.compose(observer.netJavaTransformer<Boolean?>())
				.doOnSubscribe { showDialogLoading(activity) }
				.doOnTerminate { hideDialogLoading(activity) }
				.subscribe(object : SimpleNetAction<Boolean?>() {
					// On failure the callback is not invoked, so no screen opens.
					override fun onError(err: Throwable) {
						err.printStackTrace()
					}

					override fun onSuccess(result: Boolean?) {
						// A null result counts as false, which opens the video guide.
						function(result ?: false)
					}
				})
		}
	}

	private fun showDialogLoading(activity: BusinessActivity) {
		activity.showLoading()
	}

	private fun hideDialogLoading(activity: BusinessActivity) {
		activity.hideLoading()
	}

	/**
	 * observer matters only for the private-service route; it is passed as Any and its type is
	 * checked in handlePrivateService.
	 */
	fun gotoRouter(context: Context, router: String, observer: Any? = null) {
		when (router) {
			"prescribe/choose" -> {
				// This cast requires context to be an Activity for this route.
				PrescriptionOpenHelper.startSharePrescription(context as Activity)
				BuriedManager.onClickEven("a2044", null, true)
				return
			}
			"taskhall" -> {
				KwDataEvent.onEvent("home_banner_taskhall", null)
				BuriedManager.onClickEven("a2053", null, true)
				SimpleWebViewDecorator.openTaskHome(context)
				return
			}
			"silver_bean_mall" -> {
				BuriedManager.onClickEven("a2046", null, true)
				SimpleWebViewDecorator.openMarket(context)
				return
			}
			"doctor/get_patient_poster" -> { //生成分享海报
				DoctorPosterArticleDecorator.actionStart(context)
				BuriedManager.onClickEven("a2048", null, true)
				return
			}
			"doctor/private/service" -> { //私人医生服务
				BuriedManager.onClickEven("a2050", null, true)
				handlePrivateService(context, observer)
				return
			}
		}
		// Routes not matched above go to IntentUtils, and any exception it throws is ignored.
		try {
			IntentUtils.gotoActivity(context, router)
		} catch (e: Exception) {
		}
	}

	/**
	 * 查询私人医生服务状态
	 */
	private fun fetchPrivateDoctorStatus(activity: BusinessActivity, observer: KwLifecycleObserver, function: (Int) -> Unit) {
		val doctor = DoctorApp.getDoctor()
		if (doctor != null) {
			DoctorHttp.jApi().getPrivateDoctorStatus(doctor.id)
				.compose(observer.netJavaTransformer<Int?>())
				.doOnSubscribe { showStatusLoading(activity) }
				.doOnTerminate { hideStatusLoading(activity) }
				.subscribe(object : SimpleNetAction<Int?>() {
					override fun onError(err: Throwable) {
						err.printStackTrace()
					}

					override fun onSuccess(result: Int?) {
						// A null status becomes -1, which is not 1, so the private service screen
						// opens with -1.
						function(result ?: -1)
					}
				})
		}
	}

	private fun hideStatusLoading(activity: BusinessActivity) {
		activity.hideLoading()
	}

	private fun showStatusLoading(activity: BusinessActivity) {
		activity.showLoading()
	}
}
