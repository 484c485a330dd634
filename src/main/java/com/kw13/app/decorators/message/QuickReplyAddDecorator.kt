/*
 * Drives the screen that creates a new quick reply or edits an existing one, using a
 * QuickReplyViewModel taken from the hosting activity. onViewCreated reads the mode, group and
 * text or template from the bundle, fills the view model, binds the layout and then requests the
 * group list. When the list arrives it builds the group picker, picks a default group and focuses
 * the input 300 ms later. The submit menu item calls the view model's add or update depending on
 * whether a template was loaded. A true publishSuccess posts "quick_reply_change" on RxBus and
 * finishes the activity.
 */
package com.kw13.app.decorators.message

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.hwangjr.rxbus.RxBus
import com.kw13.app.R
import com.kw13.app.databinding.ActivityQuickReplyAddBinding
import com.kw13.app.dialog.BottomItemDialog
import com.kw13.app.model.bean.DialogItem
import com.kw13.app.model.bean.MessageTemplate
import com.kw13.app.model.response.QuickReplyClassify
import com.kw13.app.viewmodel.QuickReplyViewModel
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class QuickReplyAddDecorator :BaseDecorator(),Decorator.InstigateGetLayoutId,Decorator.IMenuDecorator{

    /**
     * 选择分组选择器
     */
    private lateinit var dialog:BottomItemDialog

    /**
     * 主线程用来做延时
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int {

        return R.layout.activity_quick_reply_add
    }

    override fun inflateMenu(toolbar: Toolbar) {

        toolbar.inflateMenu(R.menu.menu_quick_reply_add)
    }

    /**
     * 当前快捷回复分组的viewmodel
     */
    private lateinit var viewModel: QuickReplyViewModel

    override fun onDestroy() {

        // Removing pending callbacks stops a delayed focusInput from touching the view after the
        // page is destroyed.
        this.mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {

        when(menuItem.itemId){
            // template is set only in edit mode, so whether it is present decides between update
            // and add.
            R.id.menu_item_submit -> {
                //如果编辑对象不存在则按照新建处理
                if(null == this.template){
                    this.viewModel.addQuickReply()
                }else{
                    //编辑已经存在的快捷回复
                    this.viewModel.updateQuickReply(this.template!!)
                }
            }
        }
        // Returns false for every item, including submit.
        return false
    }

    /**
     * 显示快捷回复分组选择器
     */
    @Suppress("UNUSED_PARAMETER")
    fun changeClassify(view: View){

        //点开textview分组选择器
        if(this::dialog.isInitialized) this.dialog.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.decorated.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        //打开后显示加载
        this.showLoading()

        // The title uses the edit string in both modes. The view model comes from the activity's
        // ViewModelProvider, so it outlives configuration changes and is shared with anything else
        // using this activity's store.
        this.decorators.setTitle(this.activity.getString(R.string.quick_reply_title_edit))

        //获得分组视图模型
        this.viewModel = ViewModelProvider(this.activity).get(QuickReplyViewModel::class.java)

        //通知viewmodel网络请求的生命周期
        this.viewModel.lifecycle = this.netLifecycleObserver

        //获得进入的类型（编辑or添加）
        val type = this.bundleArgs.getInt(typeKey, typeCreate)

        //进入的分组
        val classify = this.bundleArgs.getParcelable<QuickReplyClassify>(classifyKey)
        //如果是编辑
        if(type == typeEdit){

            //编辑的快捷语对象
            this.template = this.bundleArgs.getParcelable(dataKey)
            // A missing type key means create. Edit mode requires a MessageTemplate under dataKey,
            // because of the non-null assertion here.
            this.viewModel.content.postValue(this.template!!.content)
        }else {
            //添加快捷语取得编辑框需要带的字符（如果带的话）
            val text  = this.bundleArgs.getString(textKey)
            // In create mode the text is optional, so null content may be posted.
            this.viewModel.content.postValue(text)
        }

        //绑定View数据与合理的viewmodel
        val binding = ActivityQuickReplyAddBinding.bind(view)
        // Setting handlers to this lets the layout's bindings call this decorator's public
        // methods, such as changeClassify.
        binding.handlers = this
        binding.viewModel = this.viewModel
        binding.lifecycleOwner = this.activity
        binding.maxLength = this.activity.resources.getInteger(R.integer.quick_replay_max_length)

        // Runs on every emission of the list. Each time it rebuilds the picker, resets the default
        // group and refocuses the input. Until the first emission the picker does not exist, and
        // changeClassify does nothing.
        this.viewModel.classifyList.observe(this.activity,{ items ->

            //建立快捷回复分组选择器
            this.dialog = BottomItemDialog(this.activity
                    ,this.activity.getString(R.string.quick_reply_classify_title)
                    , items,
                    object : BottomItemDialog.OnItemClickListener {
                        //改变选择器中的分组
                        override fun onItemClick(item: DialogItem) {

                            // The cast assumes every DialogItem in classifyList is a
                            // QuickReplyClassify.
                            this@QuickReplyAddDecorator.viewModel.changeClassify(item as QuickReplyClassify)
                        }
                    })

            //取消加载
            this.hideLoading()

            //如果有分组则自动设置上一页使用的分组或第一个分组为默认分组
            if(items.isNotEmpty()){
                // If the page was opened with group X, X is selected even when the list lacks it;
                // with no group passed, the first item is selected. An empty list leaves
                // classifyData untouched.
                if(null == classify){
                    this.viewModel.classifyData.postValue(items[0])
                }else{
                    this.viewModel.classifyData.postValue(classify)
                }
            }

            // Focus runs 300 ms later on the main thread, after the picker is built and the
            // default group is posted.
            this.mainHandler.postDelayed(
                {
                focusInput(binding)
            },300)
        })

        this.viewModel.refresh.observe(this.activity,{isLoading ->

            //显示或隐藏加载
            if(isLoading)
                this.showLoading()
            else
                this.hideLoading()
        })

        // Only a true value acts; a false emission leaves the page open.
        this.viewModel.publishSuccess.observe(this.activity,{
            //成功后回传事件，并关闭页面
            if(it){
                RxBus.get().post("quick_reply_change","")
                this.activity.finish()
            }
        })

        //获取所有分组
        this.viewModel.getClassify()
    }

    /**
     * Puts the cursor after the last character, for example at index 12 for 12 characters, then
     * asks the input method to show the keyboard for that field.
     */
    private fun focusInput(binding: ActivityQuickReplyAddBinding) {
        //获取焦点
        binding.input.requestFocus()
        //光标展示到最后面
        binding.input.setSelection(binding.input.text.length)
        (this.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).run {
            //唤醒键盘
            showSoftInput(binding.input, 0)
        }
    }

    //当前编辑的对象
    private var template:MessageTemplate? = null

    companion object{

        //页面名称
        const val replyRoute = "message/reply/add"

        //参数名称
        const val typeKey = "type"
        const val dataKey = "data"
        const val classifyKey = "classify"
        const val textKey = "text"

        //创建为0
        const val typeCreate = 0
        //编辑为1
        const val typeEdit  =1

        /**
         * 打开快捷回复添加，content可为空
         */
        fun addReply(context: Context,classify: QuickReplyClassify? = null,content:String? = null){

            // Both optional arguments may be null. Their keys are still put in the bundle with
            // null values, so onViewCreated falls back to the first group and no prefilled text.
            IntentUtils.gotoActivity(context, replyRoute,
                bundleOf(typeKey to typeCreate, classifyKey to classify, textKey
                    to content))
        }

        /**
         * 打开快捷回复编辑
         */
        fun editReply(context: Context, classify: QuickReplyClassify? = null, data: MessageTemplate? = null){

            // Edit mode needs data to be non-null, because onViewCreated asserts the template is
            // present.
            IntentUtils.gotoActivity(context, replyRoute, bundleOf(typeKey to typeEdit, classifyKey to classify, dataKey to data))
        }
    }
}
