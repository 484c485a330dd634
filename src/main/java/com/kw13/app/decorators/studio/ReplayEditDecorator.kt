/*
 * Lets the user edit the online auto-reply text and submit it. onViewCreated fills the input with
 * the text passed by start and keeps a "length/1000" counter updated as the user types. save,
 * bound to the done button, rejects empty input, posts the text and, on success, returns the text
 * and its type as the activity result before finishing.
 */
package com.kw13.app.decorators.studio

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import butterknife.OnClick
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.extensions.gotoActivityForResult
import com.kw13.app.extensions.setResult
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.textWatch
import com.kw13.app.model.bean.AutoReplyBean

class ReplayEditDecorator  : TitleDecorator(){
    override fun getLayoutId(): Int {
        return R.layout.reply_eidt
    }

    companion object {
        fun start(activity: Activity, content:String) {
            val args = Bundle()
            args.putString("content", content)
            // The caller receives the result under request code 0.
            activity.gotoActivityForResult("studio/auto_reply_edit", 0, args)
        }
    }

    override fun getTitle(): String = "设置回复语"



    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = bundleArgs
        // start always puts "content", so a launch without that key throws here.
        val content = args.getString("content")!!
        activity.findViewById<EditText>(R.id.etInput).setText(content)
        // The counter shows the current length over 1000, for example "12/1000" for twelve
        // characters. It only displays the count and does not block longer input.
        activity.findViewById<TextView>(R.id.tvInputCount).text = "${activity.findViewById<EditText>(R.id.etInput).length()}/1000"
        activity.findViewById<EditText>(R.id.etInput).textWatch {
            onAfterTextChanged {
                activity.findViewById<TextView>(R.id.tvInputCount).text = "${activity.findViewById<EditText>(R.id.etInput).length()}/1000"
            }
        }
    }

    @OnClick(R.id.btnDone)
    fun save(){

        val rContent = activity.findViewById<EditText>(R.id.etInput).text.toString()

        // Empty input only shows a toast and sends no request.
        if (rContent.isEmpty()) {
            ToastUtils.show("请输入内容")
            return
        }


        // The text is always saved as TYPE_ONLINE with an empty third argument.
        DoctorHttp.api().setAutoRpContent(AutoReplyBean.Replay.TYPE_ONLINE,rContent,"")
                .compose(netTransformer())
                .doOnSubscribe{
                 showLoading()
                }
                .subscribe(simpleNetAction {
                    onSuccess {
                        hideLoading()
                        // The result extras "text" and "type" match what was just saved.
                        Intent().let {
                            it.putExtra("text",rContent)
                            it.putExtra("type",AutoReplyBean.Replay.TYPE_ONLINE)
                            this@ReplayEditDecorator.setResult(Activity.RESULT_OK,it)
                        }
                        activity.finish()
                    }

                    // On failure only the loading state is cleared, and the screen stays open with
                    // the input unchanged.
                    onError {
                        hideLoading()
                    }
                })
    }


}
