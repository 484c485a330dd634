/*
 * Shows one patient history image full screen, with the date and time it was created. Callers open
 * it through start, which passes the image as a serializable bundle entry under IMAGE_ARG_KEY to
 * the route named there. onPreCreate reads the image back, and when it is absent it shows an error
 * toast and finishes.
 */
package com.kw13.app.decorators.doctor.consilia

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.zenlenix.utils.DateUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.R
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.onClick
import com.kw13.app.model.response.HistoryImgBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class PatientHistoryImgDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    companion object {
        const val IMAGE_ARG_KEY = "img"
        fun start(context: Context, image: HistoryImgBean.Image) {
            IntentUtils.gotoActivity(context, "patient/img/history/big", bundleOf(IMAGE_ARG_KEY to image))
        }
    }

    private var image: HistoryImgBean.Image? = null

    override fun onPreCreate() {
        super.onPreCreate()
        // A missing bundle and a missing entry both leave image null.
        image = bundleArgs?.getSerializable(IMAGE_ARG_KEY) as HistoryImgBean.Image?
        if (image == null) {
            ToastUtils.show("参数异常")
            decorated.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Skipped when image is null, which leaves only the back button wired.
        image?.let {
            // One parsed timestamp fills two fields: one shows the date and the other shows hours
            // and minutes.
            val date = DateUtils.getDateByFormat(it.created_at, DateUtils.dateFormatYMDHMSecond)
            view.findViewById<TextView>(R.id.tv_date).text = DateUtils.getStringByFormat(date, DateUtils.dateFormatYMDSecond)
            view.findViewById<TextView>(R.id.tv_time).text = DateUtils.getStringByFormat(date, DateUtils.dateFormatHM)

            view.findViewById<ImageView>(R.id.iv_img).loadImg(it.image)
        }

        view.findViewById<ImageView>(R.id.iv_back).onClick {
            decorated.finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_history_img
    }
}
