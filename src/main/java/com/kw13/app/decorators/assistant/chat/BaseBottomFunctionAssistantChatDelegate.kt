/*
 * Base for chat delegates that show a bottom grid of function buttons. onViewCreated attaches the
 * subclass's RecyclerView to the shared FunctionAdapter in a four-column grid and fills it with
 * the subclass's beans. Subclasses supply the view, the beans and the click mapping.
 * changeShowLines switches the adapter between four fixed rows and the full list, and keeps the
 * selected state of show_function_iv in step.
 */
package com.kw13.app.decorators.assistant.chat

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.base.BaseDecorator

abstract class BaseBottomFunctionAssistantChatDelegate(
    protected val decorator: BaseDecorator
) : BaseAssistantChatDelegate() {
    /**
     * Created with the delegate, so subclasses can set adapter.listener at any time.
     */
    protected val adapter = FunctionAdapter()
    /**
     * Set only in onViewCreated, which must run before anything reads recycler.
     */
    private lateinit var recycler: RecyclerView
    private var functionIv: ImageView? = null

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        functionIv = view?.findViewById(R.id.show_function_iv)
        recycler = getRecyclerView(decorator.activity)
        recycler.adapter = adapter
        recycler.layoutManager = GridLayoutManager(decorator.activity, 4, GridLayoutManager.VERTICAL, false)
        adapter.list = getBottomFunctionBeanList()
        adapter.notifyDataSetChanged()
    }

    class FunctionAdapter : BaseRecyclerAdapter<BottomFunctionBean>() {
        var isSingle = true
        var listener: (Int) -> Unit = {}

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean = getItem(position)
            holder.itemView.findViewById<ImageView>(R.id.label_iv).setImageResource(bean.resId)
            holder.itemView.findViewById<TextView>(R.id.item_tv).text = bean.tag
            // The lambda reads listener when the row is tapped, so a listener set after binding is
            // still used.
            holder.itemView.setOnClickListener { listener.invoke(position) }
        }

        override fun getView(parent: ViewGroup, viewType: Int): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.item_message_function, null, false)
        }

        override fun getItemCount(): Int {
            // With isSingle true exactly 4 items show, one grid line at four columns; otherwise
            // every item in list shows.
            return if (isSingle) 4 else list.size
        }
    }


    abstract fun getRecyclerView(activity: Activity): RecyclerView

    abstract fun getBottomFunctionBeanList(): ArrayList<BottomFunctionBean>

    abstract fun setOnFunctionClickListener(action: (String) -> Unit)


    /**
     * Returns the new isSingle value: starting from true, one call shows the full list, selects
     * functionIv and returns false.
     */
    fun changeShowLines(): Boolean {
        adapter.isSingle = !adapter.isSingle
        adapter.notifyDataSetChanged()
        functionIv?.let { it.isSelected = !it.isSelected }
        return adapter.isSingle
    }

    fun hideFunctionIv() {
        functionIv?.visibility = View.GONE
    }

    fun showFunctionIv() {
        functionIv?.visibility = View.VISIBLE
    }



}
