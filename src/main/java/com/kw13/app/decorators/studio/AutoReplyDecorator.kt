/*
 * Runs the auto-reply settings screen. It loads the on/off state and the reply list from
 * DoctorHttp, shows the list through AutoReplyAdapter and toggles the state by tapping the icon.
 * Editing a row opens an online or offline editor activity. The edited text, image and type come
 * back through onActivityResult and update the matching adapter item. mAdapter is a lateinit set
 * in onViewCreated, so it must exist before any result arrives.
 */
package com.kw13.app.decorators.studio

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.window.UserWindowCompat
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.AutoReplyBean
import com.kw13.app.model.bean.AutoReplyBean.Replay
import com.kw13.lib.utils.buried.BuriedManager

class AutoReplyDecorator : TitleDecorator() {
    lateinit var mAdapter: AutoReplyAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_auto_reply
    }

    override fun getTitle(): String {
        return "自动回复"
    }

    @OnClick(R.id.auto_reply_iv)
    fun changeAutoReplyState() {
        showLoading()
        // The request asks for the opposite of the icon's current selected state: selected sends
        // "N" and unselected sends "Y". The icon's isSelected flag is the only local record of the
        // state.
        DoctorHttp.api().setAutoReplyState(if (activity.findViewById<ImageView>(R.id.auto_reply_iv).isSelected) "N" else "Y")
                .compose(netTransformer())
                .subscribe(simpleNetAction {
                    onSuccess {
                        // The icon flips only after the server accepts the change, so a failed
                        // request leaves it as it was. The analytics events fire only when the new
                        // state is on.
                        activity.findViewById<ImageView>(R.id.auto_reply_iv)!!.isSelected = !activity.findViewById<ImageView>(R.id.auto_reply_iv)!!.isSelected
                        if (activity.findViewById<ImageView>(R.id.auto_reply_iv)!!.isSelected) {
                            KwDataEvent.onEvent("open_auto_reply", null)
                            BuriedManager.onClickEven("a2026")
                        }
                        RxBus.get().post("refresh_doctor", "")
                    }
                    onFinish {
                        // The loading indicator is hidden here whether the request succeeds or
                        // fails.
                        hideLoading()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            val text = data.getStringExtra("text");
            val type = data.getStringExtra("type")
            val img = data.getStringExtra("img");
            // Results without a usable type are ignored. Otherwise the first item with that type
            // gets the new content and image. If no item matches, nothing changes, but the list is
            // still redrawn.
            if (CheckUtils.isAvailable(type)) {
                val replay = mAdapter.datas.firstOrNull { it.type == type }
                replay?.content = text
                replay?.image = img
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserWindowCompat(activity).setNavigationBarColor(ContextCompat.getColor(activity,
                R.color.window_bg_theme))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = AutoReplyAdapter(decorated)
        mAdapter.onEditClick = {
            openReplayEditor(it)
        }
        val rvReplayList = view.findViewById<RecyclerView>(R.id.rvReplayList)
        rvReplayList.adapter = mAdapter;
        rvReplayList.layoutManager = LinearLayoutManager(decorated)

        DoctorHttp.api()
                .getAutoReplyState()
                .compose(netTransformer())
                .doOnSubscribe {
                    // Loading is shown when the request is subscribed, not before the call is
                    // built.
                    showLoading()
                }
                .subscribe(simpleNetAction<AutoReplyBean> {
                    onSuccess {
                        hideLoading()
                        mAdapter.setData(it.list)
                        mAdapter.notifyDataSetChanged()
                        // isY turns the server's auto_reply flag into the icon's starting selected
                        // state.
                        view.findViewById<ImageView>(R.id.auto_reply_iv)!!.isSelected = isY(it.auto_reply)
                    }
                    onError {
                        hideLoading()
                        ToastUtils.show("数据加载异常")
                        // A failed load shows a toast and closes the screen rather than leaving an
                        // empty list.
                        activity.finish()
                    }
                })
    }


    private fun openReplayEditor(replay: Replay) {
        // Online replies open ReplayEditDecorator with the text only. Every other type opens the
        // offline editor with both text and image.
        if (replay.type == Replay.TYPE_ONLINE) {
            ReplayEditDecorator.start(decorated as Activity, replay.content)
        } else {
            ReplayOfflineEditDecorator.start(decorated as Activity, replay.content, replay.image)
        }
    }
}
