/*
 * Lets the user draw a signature and uploads it as a JPEG. Touching the start label sets isStart,
 * hides the label and shows the drawing canvas. The user must do this before committing. Commit
 * copies the canvas into an offscreen bitmap and rejects it if every pixel is white. Otherwise it
 * writes the bitmap to the app's external pictures folder and sends it with
 * KwUploadUtils.sendWriteName. On success it stores the returned path as the doctor's
 * signature_pic and posts a "refreshSign" bus event.
 */
package com.kw13.app.decorators.myself

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView

import butterknife.OnClick

import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorApp
import com.kw13.app.KwUploadUtils
import com.kw13.app.R
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toast

import java.io.File
import java.io.FileOutputStream

class ToWriteDecorator : TitleDecorator() {
    /**
     * Only the start label's touch listener sets this, so commit is refused until that label has
     * been touched.
     */
    var isStart = false
    override fun getLayoutId(): Int = R.layout.activity_to_write

    override fun getTitle(): String = "电子签名"
    @OnClick(R.id.commit_tv)
    fun commit_tv() {
        if(!isStart){
          toast("请先完成签名")
          return
        }
        val bitmap = Bitmap.createBitmap(activity.findViewById<MyCanvas>(R.id.paint_mc).width, activity.findViewById<MyCanvas>(R.id.paint_mc).height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Drawing the view into the bitmap gives pixels that can be checked and then compressed.
        activity.findViewById<MyCanvas>(R.id.paint_mc).draw(canvas)
        if(!hasSignature(bitmap)){
            toast("请先完成签名")
            return
        }
        // The file name is fixed, so each commit overwrites the same file.
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),"name.jpg")
        val stream = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        stream.close()
        bitmap.recycle()
        KwUploadUtils.sendWriteName(Uri.fromFile(file), netTransformer(), simpleNetAction {
            onSuccess{
                toast("上传成功")
                // The path is stored before the event is posted because the "refreshSign"
                // subscriber in WriteNameDecorator reads signature_pic to reload its image.
                DoctorApp.getDoctor().signature_pic = it.path
                RxBus.get().post("refreshSign","")
            }
            onFinish{
                // The local JPEG is only an upload source, so it is removed once the request
                // finishes.
                file.delete()
            }
        })

    }

    // Any pixel that is not pure white counts as a signature stroke
    private fun hasSignature(bitmap: Bitmap): Boolean {
        for (x in 0 until bitmap.width)
            for (y in 0 until bitmap.height) {
                // The scan stops at the first other pixel, so a blank canvas costs width × height
                // reads.
                if (bitmap.getPixel(x, y) != Color.WHITE) return true
            }
        return false
    }

    @OnClick(R.id.finish_tv)
    fun finish_tv() {
        activity.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        // Any touch event on the label switches to drawing mode, and returning true consumes it.
        activity.findViewById<TextView>(R.id.start_tv).setOnTouchListener { _, event ->
            isStart = true
          activity.findViewById<TextView>(R.id.start_tv).gone()
          activity.findViewById<MyCanvas>(R.id.paint_mc).show()
            return@setOnTouchListener true
        }


    }
}
