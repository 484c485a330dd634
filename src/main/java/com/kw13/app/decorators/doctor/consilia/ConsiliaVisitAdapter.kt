/*
 * Backs a RecyclerView list of consilia entries in which text and prescription items become
 * editable EditText rows and image items become picture rows. Each text edit flows back into the
 * bound item through a watcher that is added when the row is attached and removed when it is
 * detached, so item values stay current with no separate save step. User actions are not handled
 * here but passed on through the nullable callbacks, which the owner must assign before they have
 * any effect. key and currentAdapterPosition are only written into view tags.
 */
package com.kw13.app.decorators.doctor.consilia

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.zenlenix.adapter.rvadapter.AbsBaseRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.imageloader.ImageLoader
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.ConsiliaAdapterInsertItem
import com.kw13.app.model.ConsiliaAdapterInsertType

class ConsiliaVisitAdapter(private val key: String, private val currentAdapterPosition: Int) : AbsBaseRVAdapter<ConsiliaAdapterInsertItem, UniversalRVVH>() {
    companion object {
        const val VIEW_TYPE_INPUT = 0
        const val VIEW_TYPE_IMG = 1
    }

    /**
     * Fires for real focus changes and also for taps on an input, and a tap always reports
     * hasFocus as true.
     */
    var onInputFocusChange: ((view: View, hasFocus: Boolean) -> Unit)? = null
    var onInputDelete: ((text: String) -> Unit)? = null
    var onDeleteImg: ((position: Int) -> Unit)? = null
    var onImgClick: ((uri: Uri) -> Unit)? = null

    private val viewTypeLayouts = mapOf(
            VIEW_TYPE_INPUT to R.layout.item_consilia_edit_diagnose_input,
            VIEW_TYPE_IMG to R.layout.item_consilia_edit_diagnose_img
    )

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item.type) {
            ConsiliaAdapterInsertType.Text, ConsiliaAdapterInsertType.Prescription -> VIEW_TYPE_INPUT
            ConsiliaAdapterInsertType.Img -> VIEW_TYPE_IMG
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UniversalRVVH {
        // Any view type that is not a key of viewTypeLayouts makes the !! throw here.
        val holder = UniversalRVVH.getHolder(parent.context, parent, viewTypeLayouts[viewType]!!)
        if (viewType == VIEW_TYPE_INPUT) {
            // These listeners are set once per holder and read no item, so they stay valid when
            // the holder is rebound to other positions.
            holder.getView<EditText>(R.id.et_text).run {
                setOnFocusChangeListener { view, hasFocus ->
                    handleInputFocusChange(view, hasFocus)
                }
                setOnClickListener {
                    handleInputClick(it)
                }
                setOnKeyListener { view, keyCode, event ->
                    handleInputKey(this, view, keyCode, event)
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: UniversalRVVH, position: Int) {
        val viewType = getItemViewType(position)
        when (viewType) {
            VIEW_TYPE_INPUT -> bindInput(holder, position)
            VIEW_TYPE_IMG -> bindImg(holder, position)
        }
    }

    override fun onViewAttachedToWindow(holder: UniversalRVVH) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemViewType == VIEW_TYPE_INPUT) {
            val editText = holder.getView<EditText>(R.id.et_text)
            val absoluteAdapterPosition = holder.absoluteAdapterPosition
            // The item is looked up at attach time, so the watcher writes into whichever item this
            // row shows when it comes on screen.
            val item = getItem(absoluteAdapterPosition)
            val textWatcher = object : SimpleTextWatcher() {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Every text change overwrites item.value, after passing it through safeValue.
                    item.value = safeValue(s.toString())
                }
            }
            editText.addTextChangedListener(textWatcher)

            // The input kind depends on key: "DiagnosesInputItem" when key equals "diagnoses", and
            // "HistoryInputItem" for any other key.
            editText.setTag(R.id.consilia_tag_input,
                    if ("diagnoses" == key) "DiagnosesInputItem" else "HistoryInputItem")
            // The watcher is kept in a tag so onViewDetachedFromWindow can remove exactly this
            // instance.
            editText.setTag(R.id.consilia_tag_text_watcher, textWatcher)
            editText.setTag(R.id.consilia_tag_adapter_target, key)
            editText.setTag(R.id.consilia_tag_adapter_position, currentAdapterPosition)
            editText.setTag(R.id.consilia_tag_item_position, absoluteAdapterPosition)
        }
    }

    override fun onViewDetachedFromWindow(holder: UniversalRVVH) {
        super.onViewDetachedFromWindow(holder)
        if (holder.itemViewType == VIEW_TYPE_INPUT) {
            val editText = holder.getView<EditText>(R.id.et_text)
            // Removing the watcher keeps a recycled EditText from writing text into the item it
            // showed before.
            val tag = editText.getTag(R.id.consilia_tag_text_watcher) as TextWatcher?
            if (tag != null) {
                editText.removeTextChangedListener(tag)
            }
        }
    }

    private fun bindInput(rvvh: UniversalRVVH, position: Int) {
        val item = getItem(position)
        val etText = rvvh.getView<EditText>(R.id.et_text)
        etText.setText(item.value)
        val hint = item.hint as String?
        if (CheckUtils.isAvailable(hint)) {
            etText.hint = hint
        }
    }

    private fun bindImg(rvvh: UniversalRVVH, position: Int) {
        val item = getItem(position)
        val ivImg = rvvh.getView<ImageView>(R.id.iv_img)
        // The image spans the screen width less 40dp; on a 1080px-wide screen at density 3 that is
        // 1080 - 120 = 960px.
        val imgWith = DisplayUtils.getScreenWidth(ivImg.context) - DisplayUtils.dip2px(ivImg.context, 40)
        val layoutParams = ivImg.layoutParams
        // An available value is the image source; otherwise the hint, cast to Uri, is turned into
        // a string.
        val url = if (CheckUtils.isAvailable(item.value)) item.value else (item.hint as Uri?).toString()
        ImageLoader.get(ivImg).asBitmap().load(url).into(ivImg, object : ImageLoader.Listener<Bitmap> {
            override fun onLoadSuccess(bitmap: Bitmap) {
                // Height keeps the bitmap's aspect ratio: a 2000x1000 bitmap gives scale 2.0, so a
                // 960px width gets a height of 480px.
                val scale = bitmap.width.toFloat() / bitmap.height
                if (layoutParams != null) {
                    layoutParams.height = (imgWith / scale).toInt()
                    ivImg.layoutParams = layoutParams
                }
            }

            override fun onLoadFailed() {

            }

        })
        // The delete button reports the position this row was bound at.
        rvvh.setOnClickListener(R.id.iv_delete) {
            handleImgDelete(position, it)
        }
        rvvh.setOnClickListener {
            handleImgClick(item, it)
        }
    }

    private fun handleImgClick(item: ConsiliaAdapterInsertItem, view: View) {
        // Uses the same source choice as bindImg: the value string parsed as a Uri, or else the
        // hint cast to Uri.
        val uri = if (CheckUtils.isAvailable(item.value)) {
            Uri.parse(item.value)
        } else {
            item.hint as Uri
        }
        onImgClick?.invoke(uri)
    }

    private fun handleImgDelete(position: Int, view: View) {
        onDeleteImg?.invoke(position)
    }

    private fun handleInputFocusChange(v: View, hasFocus: Boolean) {
        onInputFocusChange?.invoke(v, hasFocus)
    }

    private fun handleInputClick(v: View) {
        onInputFocusChange?.invoke(v, true)
    }

    private fun handleInputKey(editText: EditText, v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only ACTION_DOWN counts, so one press reports once rather than again on key up. The key
        // listener runs before the EditText handles the key, so the text passed on is the text
        // before deletion, and an empty string means delete was pressed in an empty field.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
            val text = editText.text.toString()
            onInputDelete?.invoke(text)
        }
        return false // 不要拦截输入
    }
}
