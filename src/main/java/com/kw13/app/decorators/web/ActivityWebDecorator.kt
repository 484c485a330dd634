/*
 * Shows a share button in the toolbar; each tap asks the loaded page for its share settings by
 * running shareConfig() in the WebView. The JSON reply is parsed into a map, and a WeChat share
 * dialog is built from it once and kept in shareDialog. The callback then shows that dialog. The
 * companion's open() builds the page URL for an activity and routes to this web screen.
 */
package com.kw13.app.decorators.web

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.zenlenix.utils.GsonUtils
import com.google.gson.reflect.TypeToken
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.decorators.doctor.ArticleShareDialog
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.zenlenix.utils.AppUtils
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.wxapi.WxShareBean

class ActivityWebDecorator: SimpleWebViewDecorator() {
    @JvmField
    var shareDialog: ArticleShareDialog? = null

    private fun runAfterUserInfoUpdate(callback: () -> Unit) {
        requestShareConfig(callback)
    }

    private fun requestShareConfig(callback: () -> Unit) {
        Log.i(TAG2,"javascript:shareConfig()")
        // The result arrives on the UI thread as the script's return value encoded as JSON. If the
        // page's function returns nothing, that is the text "null".
        webView.evaluateJavascript("javascript:shareConfig()") {
            Log.i(TAG2,"javascript:shareConfig() = $it")
            if (it.isNotNullOrEmpty()) {
                initShareDialog(it!!, callback)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.sub_title_iv).setImageResource(R.drawable.toolbar_share)
        view.findViewById<ImageView>(R.id.sub_title_iv).visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.sub_title_iv).onClick {
            runAfterUserInfoUpdate {
                shareDialog?.show()
            }
        }
    }

    /**
     * 根据网页 shareConfig() 返回的配置创建分享弹窗，然后执行回调
     */
    private fun initShareDialog(json: String?, callback: () -> Unit) {
        try {
            // The dialog is built only from the first config that parses. Later taps still query
            // the page, but their replies are ignored.
            if (null == shareDialog) {
                val type = object :
                    TypeToken<Map<String?, String?>>() {}.type
                // A reply of "null" makes Gson return null, so !! throws. The catch below logs it
                // and the callback never runs, so no dialog appears.
                val map: Map<String, String> = (if (json == null) null else GsonUtils.getGson().fromJson<Map<String, String>>(json, type))!!
                val wxShareBean = WxShareBean()
                wxShareBean.reqType = "page"
                wxShareBean.pageUrl = map["url"]
                wxShareBean.pageTitle = map["title"]
                wxShareBean.pageDescription = map["desc"]
                wxShareBean.bitmap = AppUtils.getAppIcon(activity)
                shareDialog = ArticleShareDialog.createForActivity(activity)
                shareDialog!!.wxShare = wxShareBean
                // Each handler shares the same stored bean, then closes the dialog.
                shareDialog!!.onShareToFriend = {
                    shareDialog!!.shareToFriend()
                    shareDialog!!.dismiss()
                }
                shareDialog!!.onShareToPyq = {
                    shareDialog!!.shareToPyq()
                    shareDialog!!.dismiss()
                }
            }
            callback.invoke()
        } catch (e: Exception) {
            Log.e(TAG2, e.message, e)
        }

    }

    companion object {

        const val TAG2 = "ActivityWeb"

        const val ROUTE_WEB_SHOW = "activity/webShow"

        /**
         * For example, activityId 42 gives h5Domain + "/doctor2/operateActivity?id=42".
         */
        fun open(context: Context, activityId: Int) {
            val b = Bundle()
            b.putString("URL", DoctorApp.getInstance().h5Domain + "/doctor2/operateActivity?id=" + activityId)
            b.putBoolean("showTitle", true)
            b.putBoolean("showClose", false)
            IntentUtils.gotoActivity(context, ROUTE_WEB_SHOW, b)
        }
    }
}
