/*
 * Shows poster categories as a single-choice list. The click handler set in init calls checked,
 * which moves checkedPosition, refreshes the old and new rows and reports the new index to
 * itemSelectListener. Each holder reads checkedPosition when it binds, so the selection is kept in
 * the adapter and not in the row views.
 */
package com.kw13.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.databinding.ItemPosterClassify2Binding
import com.kw13.app.decorators.prescription.online.SecretePosterDecorator
import com.kw13.app.listener.OnItemSelectListener

class PosterClassify2Adapter(list: List<SecretePosterDecorator.PosterClassify>) :
    BaseAdapter<PosterClassify2Adapter.PosterClassifyViewHolder, SecretePosterDecorator.PosterClassify>(list) {

    inner class PosterClassifyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemPosterClassify2Binding.bind(view)
        fun onBind(position: Int, data: SecretePosterDecorator.PosterClassify) {
            // The checked flag is derived from the adapter's checkedPosition;
            // executePendingBindings applies both values now instead of on a later frame.
            binding.checked = checkedPosition == position
            binding.name = data.name
            binding.executePendingBindings()
        }
    }

    /**
     * Starts at 0, so the first row shows as checked before any click, and refresh sets it back to
     * 0.
     */
    private var checkedPosition = 0
    var itemSelectListener: OnItemSelectListener? = null

    init {
        setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, view: View) {
                checked(position)
            }
        })
    }

    /**
     * Public, so callers can also select a row from code; it takes the same path as a click.
     */
    fun checked(position: Int) {
        // Choosing the row that is already checked does nothing, and the listener is not called
        // again.
        if (position == checkedPosition) return
        val oldPosition = checkedPosition
        checkedPosition = position
        if (oldPosition >= 0) notifyItemChanged(oldPosition) //通知刷新旧选
        notifyItemChanged(checkedPosition) //通知刷新新选
        itemSelectListener?.onItemSelect(checkedPosition)
    }

    override fun refresh(list: List<SecretePosterDecorator.PosterClassify>?) {
        // Reset before super.refresh so a new list starts with index 0 checked; itemSelectListener
        // is not told about this reset.
        checkedPosition = 0
        super.refresh(list)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): PosterClassifyViewHolder {
        return PosterClassifyViewHolder(inflater.inflate(R.layout.item_poster_classify_2, parent, false))
    }

    override fun onBindViewHolder(holder: PosterClassifyViewHolder, position: Int, data: SecretePosterDecorator.PosterClassify) {
        holder.onBind(position, data)
    }
}
