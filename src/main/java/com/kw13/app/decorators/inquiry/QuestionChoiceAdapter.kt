/*
 * Edits a list of choice strings in a RecyclerView that always ends with one extra "add" row after
 * the data rows. getItemCount adds that row, getItemViewType marks the last position as TYPE_ADD,
 * and onCreateViewHolder picks each row's layout from layoutResByType. Tapping add inserts an
 * empty choice and then calls onAddItem, and tapping a row's remove icon deletes that choice.
 * Typed text is written back into the data by a watcher that is added when a normal row is
 * attached to the window, kept in the EditText tag, and removed on detach.
 */
package com.kw13.app.decorators.inquiry

import android.text.TextWatcher
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.zenlenix.adapter.rvadapter.AbsBaseRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue

class QuestionChoiceAdapter : AbsBaseRVAdapter<String, UniversalRVVH>() {

    /**
     * Maps each view type constant to the layout that onCreateViewHolder inflates for it.
     */
    private val layoutResByType = SparseIntArray()

    /**
     * Called after an empty choice has been inserted and the adapter notified.
     */
    var onAddItem: (() -> Unit)? = null

    init {
        layoutResByType.put(TYPE_NORMAL, R.layout.item_choice_question_normal)
        layoutResByType.put(TYPE_ADD, R.layout.item_choice_question_add)
    }

    // One extra trailing row for the "add" button
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }


    override fun getItemViewType(position: Int): Int {
        // With 2 choices itemCount is 3, so positions 0 and 1 are TYPE_NORMAL and position 2 is
        // TYPE_ADD.
        return if (position == itemCount - 1) TYPE_ADD else TYPE_NORMAL
    }

    override fun onBindViewHolder(holder: UniversalRVVH, position: Int) {
        if (getItemViewType(position) == TYPE_ADD) {
            bindAdd(holder, position)
        } else {
            bindItem(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UniversalRVVH {
        val layoutRes = layoutResByType.get(viewType)
        return UniversalRVVH.getHolder(parent.context, parent, layoutRes)
    }


    private fun bindAdd(rvvh: UniversalRVVH, position: Int) {
        rvvh.getView<View>(R.id.lly_question_add).onClick {
            // The add row's position equals the data size, so the empty string goes at the end of
            // the data. With 2 choices it becomes index 2 and the add row moves to 3.
            addData(position, "")
            notifyItemInserted(position)
            notifyItemRangeChanged(position, itemCount - position)
            onAddItem?.invoke()
        }
    }

    private fun bindItem(rvvh: UniversalRVVH, position: Int) {
        // The remove listener below holds on to this position, so each removal or insertion
        // rebinds the rows after it to keep these positions current.
        val item = getItem(position)
        val editText = rvvh.getView<EditText>(R.id.et_text)
        editText.setText(item)
        editText.clearFocus()
        rvvh.setOnClickListener(R.id.iv_remove) {
            editText.clearFocus()
            // Removing index 0 of 3 choices shifts the others down. The range notify then rebinds
            // them, so their remove listeners use the new indices.
            datas.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, itemCount - position)
        }
    }

    override fun onViewAttachedToWindow(holder: UniversalRVVH) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemViewType == TYPE_NORMAL) {
            val editText = holder.getView<EditText>(R.id.et_text)
            val watcher = object: SimpleTextWatcher(){
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    super.onTextChanged(s, start, before, count)
                    // The position is read on each text change rather than when the watcher is
                    // attached, so edits still land on the right entry after rows above were added
                    // or removed.
                    mDatas[holder.adapterPosition] = s.toString().safeValue()
                }
            }
            editText.addTextChangedListener(watcher)
            // Kept on the view so it can be removed on detach
            editText.tag = watcher
        }
    }

    override fun onViewDetachedFromWindow(holder: UniversalRVVH) {
        super.onViewDetachedFromWindow(holder)
        if (holder.itemViewType == TYPE_NORMAL) {
            val editText = holder.getView<EditText>(R.id.et_text)
            // This is null when no watcher was stored, so the cast is nullable and removal is
            // skipped.
            val watcher = editText.tag as TextWatcher?
            if(watcher != null){
                editText.removeTextChangedListener(watcher)
            }
        }
    }

    companion object {
        /**
         * These values are also the keys in layoutResByType.
         */
        const val TYPE_NORMAL = 0
        const val TYPE_ADD = 1
    }

}
