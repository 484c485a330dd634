/*
 * Lets the user submit written feedback tagged with a category chosen from a server-supplied list.
 * Once the view exists, the category list is fetched: the first entry is preselected, and a
 * drop-down list is built for the category row. Tapping that row opens the list; picking an entry
 * updates the label and feedbackType, then closes it. Commit sends the typed text, the platform
 * "Android" and feedbackType, then closes the screen after the confirmation alert. Until the fetch
 * succeeds, typePopup stays null and tapping the category row does nothing.
 */
package com.kw13.app.decorators.myself

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.window.UserWindowCompat
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.FeedbackTypes
import com.kw13.lib.view.dialog.DialogFactory

class FeedbackDecorator : TitleDecorator() {
    override fun getTitle(): String {
        return "意见反馈"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    /**
     * Category sent by commit; it stays empty when the category fetch fails or has not returned
     * yet.
     */
    private var feedbackType:String=""

    /**
     * Assigned only on a successful category fetch; showPopup and dismissPopup check for null
     * before using it.
     */
    private var typePopup:PopupWindow? = null

    @OnClick(R.id.commit)
    fun commit(){
       val content= activity.findViewById<EditText>(R.id.input_et).text.toString()
        // Only content accepted by CheckUtils.isAvailable is submitted; otherwise an alert is
        // shown and no request is made.
        if (CheckUtils.isAvailable(content)){
            showLoading()
            DoctorHttp.api().submitAdvice(content,"Android",feedbackType)
                    .compose(netTransformer())
                    .subscribe(object : SimpleNetAction<Any>() {
                        override fun onSuccess(data: Any?) {
                            hideLoading()
                            // The activity finishes only from the alert's callback, so the screen
                            // stays open until the user dismisses it.
                            DialogFactory.alert(getDecorated().supportFragmentManager, "我们已经收到您的反馈，谢谢") {
                                getDecorated().finish()
                            }
                        }

                        override fun onError(e: Throwable) {
                            // Loading is hidden before delegating so the indicator clears whatever
                            // the base error handling does.
                            hideLoading()
                            super.onError(e)
                        }
                    })
        }else{
            DialogFactory.alert(getDecorated().supportFragmentManager, "反馈内容不能为空")
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var windowBgThemeColor = ContextCompat.getColor(activity,R.color.window_bg_theme)
        UserWindowCompat(activity).setNavigationBarColor(windowBgThemeColor)
    }


    @OnClick(R.id.rlyFeedBackType)
    fun onSelectType(){
        showPopup()
    }



    /**
     * Called once from onViewCreated; the loading indicator starts when the request is subscribed.
     */
    private fun initPopuWindow() {
        DoctorHttp.api().getGetSubmitAdviceType()
                .compose(netTransformer())
                .doOnSubscribe {
                    showLoading()
                }
                .subscribe(simpleNetAction<FeedbackTypes> {
                    onSuccess {
                        hideLoading()
                        // The first type is preselected
                        onTypeSelected(it!!.categories.first().safeValue())
                        val activity = getDecorated()
                        // Inflated without a parent; the layout's root view must be a RecyclerView
                        // for this cast to hold.
                        val rv = R.layout.layout_feedback_type_selector.inflate(activity,null,false) as RecyclerView
                        val adapter = object : UniversalRVAdapter<String?>(getDecorated(),R.layout.item_feedback_type){
                            override fun onBindViewHolder(holder: UniversalRVVH?, item: String?, position: Int) {
                                holder?.setText(R.id.tvFeedBackTypeName,item.safeValue())
                                // Tapping a row selects it, and onTypeSelected also closes the
                                // popup.
                                holder?.setOnClickListener {
                                    onTypeSelected(item.safeValue())
                                }
                            }
                        }
                        adapter.setData(it!!.categories)
                        rv.adapter = adapter


                        val v = PopupWindow(rv,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false)
                        // Outside touches and focus let a tap elsewhere or Back close the popup,
                        // which triggers the dismiss listener.
                        v.isOutsideTouchable = true
                        v.isFocusable = true
                        v.setOnDismissListener {
                            // Runs on every close, by selection or outside tap, restoring the
                            // right arrow that showPopup switched to the down arrow.
                            getDecorated().findViewById<ImageView>(R.id.ivArrow).setImageResource(R.drawable.ic_arror_black_right)
                        }
                        // Stored only after full setup, so showPopup never receives a half-built
                        // popup.
                        typePopup = v
                    }
                    onError {
                        // No popup is stored on failure, so the category row stays inert.
                        hideLoading()
                    }
                })
    }

    private fun showPopup(){
        typePopup?.let {
            if (!it.isShowing){
                // Anchors the list directly below the category row.
                it.showAsDropDown(getDecorated().findViewById<RelativeLayout>(R.id.rlyFeedBackType))
                getDecorated().findViewById<ImageView>(R.id.ivArrow).setImageResource(R.drawable.ic_arror_black_bottom)
            }
        }

    }

    /**
     * The preselection call runs before typePopup is assigned, so its dismissPopup has nothing to
     * close.
     */
    private fun onTypeSelected(type: String) {
        getDecorated().findViewById<TextView>(R.id.tvFeedBackType).text = type
        feedbackType =  type
        dismissPopup()
    }
    private fun dismissPopup() {
        typePopup?.let {
            if(it.isShowing){
                it.dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fetch starts here because its success handler looks up views that exist only after
        // the view is created.
        initPopuWindow()
    }

}
