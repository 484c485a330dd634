/*
 * Shows a three-column grid of picked photo Uris followed by an add-photo cell and a guide cell
 * that previews an example image. The view builds its MyAdapter in init and exposes the adapter's
 * own list through photoList, so callers read and replace photos there. The adapter works out each
 * position's cell kind from the list size and leaves out the add cell once nine photos are held.
 * Deleting a photo goes through a confirm dialog and then refreshes the whole grid.
 */
package com.kw13.app.decorators.prescription.tackpic

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.widget.WholeShowRV
import com.kw13.app.R
import com.kw13.app.binding.ViewAttrAdapter
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.show
import com.kw13.app.global.KwDataEvent
import com.kw13.lib.base.ImageHelper
import com.kw13.lib.utils.KwMultiImageSelector
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick

class TakePicRecyclerView @JvmOverloads
        constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) : WholeShowRV(context, attrs, defStyle) {
    lateinit var myAdapter: MyAdapter

    // The getter returns the adapter's live list, not a copy, so later removals show up in it.
    var photoList: List<Uri>
        get() = myAdapter.photoList2
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            // The copy is taken before clearing, so that passing the getter's own list back in is
            // not emptied before addAll runs.
            val items = ArrayList(value)
            myAdapter.photoList2.clear()
            myAdapter.photoList2.addAll(items)
            myAdapter.notifyDataSetChanged()
        }

    init {
        val array = context?.obtainStyledAttributes(attrs, R.styleable.TakePicRecyclerView, defStyle, 0)
        // Styleable index 0 chooses the add-cell drawable; with no attrs or no such attribute, the
        // default add-photo image is used.
        val addImageRes = array?.getResourceId(0, R.drawable.ic_take_prescribe_add_photo) ?: R.drawable.ic_take_prescribe_add_photo
        array?.recycle()
        myAdapter = MyAdapter(addImageRes)
        setAdapter(myAdapter)
        // Three columns match the item width computed in onCreateViewHolder.
        setLayoutManager(GridLayoutManager(context, 3, RecyclerView.VERTICAL, false))
        setPadding(DisplayUtils.dip2px(context, 11), 0,
                DisplayUtils.dip2px(context, 11), DisplayUtils.dip2px(context, 20))
    }

    // Keeps photos first in position order, then the add cell when not full, then the guide cell.
    class MyAdapter(private @DrawableRes val addImageRes: Int) : RecyclerView.Adapter<MyAdapter.ViewHolder>() {
        /**
         * Caps the photo count and is also handed to the selector as its limit.
         */
        private val maxCount = 9
        val photoList2 = ArrayList<Uri>()

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val photo_iv: ImageView = itemView.findViewById(R.id.photo_iv)
            val delete_iv: View = itemView.findViewById(R.id.delete_iv)
            val guide_btn: View = itemView.findViewById(R.id.guide_btn)

            init {
                // Rounds the photo corners with the radius_6 dimension, once per holder rather
                // than on each bind.
                ViewAttrAdapter.setRoundRectCrop(photo_iv, itemView.resources.getDimension(R.dimen.radius_6))
            }
        }

        /**
         * Example: 4 photos give 6 items (4 photos, add, guide), while 9 photos give 10 (9 photos,
         * guide).
         */
        override fun getItemCount(): Int {
            val count = (if (isFull()) {
                maxCount
            } else {
                photoList2.size + 1 //添加一个添加照片
            }) + 1 //添加一个用法在线指导
            return count
        }

        @SuppressLint("NotifyDataSetChanged")
        private fun removeAt(position: Int) {
            photoList2.removeAt(position)
            notifyDataSetChanged()
        }

        private fun startSelector(context: Context) {
            // The context must be an AppCompatActivity or the cast throws; the current photos go
            // along with the limit.
            KwMultiImageSelector.startMulti(context as AppCompatActivity, maxCount, photoList2)
        }

        private fun previewImages(position: Int) {
            ImageHelper.previewImages(photoList2, position)
        }

        private fun showExampleImage() {
            ImageHelper.previewResImage(R.drawable.pic_prescription_example)
            KwDataEvent.onEvent("take_pic_view_eg", null)
        }

        /**
         * Only a size equal to maxCount counts as full.
         */
        private fun isFull() = photoList2.size == maxCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val context = parent.context
            // Screen width minus 21dp twice and 1dp twice, split three ways; e.g. 1080px at
            // density 3 gives (1080 - 126 - 6) / 3 = 316px square.
            val itemSize = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 21) * 2 - DisplayUtils.dip2px(context,1) * 2) / 3
            val layoutParams = ViewGroup.LayoutParams(itemSize, itemSize)
            val view = parent.inflate(R.layout.item_take_precribe_select_photo)
            view.layoutParams = layoutParams
            return ViewHolder(view)
        }

        /**
         * The position equal to the photo count is the guide cell when full, or the add cell
         * otherwise, with the guide cell one position after it.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (isFull()) {
                if (position == photoList2.size) {
                    bindGuideItem(holder)
                } else {
                    bindPhotoItem(holder,position)
                }
            } else {
                if (position == photoList2.size) {
                    bindAddItem(holder, position)
                } else if (position == photoList2.size + 1) {
                    bindGuideItem(holder)
                } else {
                    bindPhotoItem(holder, position)
                }
            }
        }

        private fun bindPhotoItem(holder: ViewHolder, position: Int) {
            // Both overlays are set on each bind because a recycled holder may come from another
            // cell kind.
            holder.delete_iv.show()
            holder.guide_btn.gone()
            holder.photo_iv.onClick {
                previewImages(position)
            }
            holder.delete_iv.onClick {
                DialogFactory.confirm((holder.itemView.context as AppCompatActivity)
                        .supportFragmentManager, "提示", "是否删除该图片？", "否", "是", object : OnOkCancelClick {
                    override fun onOk() {
                        // Removes by the position captured when this holder was bound.
                        removeAt(position)
                    }

                    override fun onCancel() {

                    }

                })
            }
            holder.photo_iv.loadImg(photoList2[position].toString())
        }

        /**
         * Tapping either the image or the button previews the example drawable and logs an event.
         */
        private fun bindGuideItem(holder: ViewHolder) {
            holder.guide_btn.show()
            holder.delete_iv.gone()
            holder.photo_iv.onClick {
                showExampleImage()
            }
            holder.guide_btn.onClick {
                showExampleImage()
            }
            holder.photo_iv.setImageResource(R.drawable.ic_prescription_example_out)
        }

        /**
         * The add cell shows addImageRes and opens the multi-image selector when tapped.
         */
        private fun bindAddItem(holder: ViewHolder, position: Int) {
            holder.delete_iv.gone()
            holder.guide_btn.gone()
            holder.photo_iv.onClick {
                startSelector(holder.itemView.context)
            }
            holder.photo_iv.setImageResource(addImageRes)
        }

    }
}
