/*
 * Shows the doctor's current signature image and opens the signing screen through the to_write
 * click. The image is loaded from signature_pic when the view is created. On a successful load the
 * "no signature" text is hidden, and on failure it stays. The decorator is registered on RxBus
 * from onViewCreated until onDestroy. While registered, a "refreshSign" event reloads the image
 * after ToWriteDecorator stores a new path.
 */
package com.kw13.app.decorators.myself

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.OnClick

import com.zenlenix.imageloader.ImageLoader
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.gotoActivity

class WriteNameDecorator : TitleDecorator() {
    override fun getLayoutId(): Int = R.layout.activity_write_name
    override fun getTitle(): String = "电子签名"

    @OnClick(R.id.to_write)
    fun to_write(){
        gotoActivity("myself/to_write")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering here must be matched by the unregister in onDestroy, or the bus keeps
        // delivering events to this destroyed screen.
        RxBus.get().register(this)
        val doctor = DoctorApp.getDoctor()
        val url = doctor.signature_pic

        ImageLoader.get(activity).asBitmap().load(url).into(object : ImageLoader.Target<Bitmap>{
            override fun onLoadSuccess(bitmap: Bitmap?) {
                activity.findViewById<TextView>(R.id.not_name_tv).gone()
                activity.findViewById<ImageView>(R.id.name_iv).setImageBitmap(bitmap)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {}
        })

    }

    /**
     * The String payload is ignored. The event only triggers a reload of the freshly stored
     * signature_pic.
     */
    @Subscribe(tags = [Tag("refreshSign")])
    fun refreshSign(tmp: String){
        //重新刷新图片
        val doctor = DoctorApp.getDoctor()
        val url = doctor.signature_pic

        ImageLoader.get(activity).asBitmap().load(url).into(object : ImageLoader.Target<Bitmap>{
            override fun onLoadSuccess(bitmap: Bitmap?) {
                activity.findViewById<TextView>(R.id.not_name_tv).gone()
                activity.findViewById<ImageView>(R.id.name_iv).setImageBitmap(bitmap)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {}
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

}
