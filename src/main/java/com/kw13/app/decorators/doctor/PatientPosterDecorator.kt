/*
 * Drives a screen that shows poster images in a snapping DiscreteScrollView and lets the user
 * choose one. onViewCreated sets up the list and the scroll listener, then requests the app config
 * through ConfigUtils and passes its non-empty guest_poster URLs to loadPosters. loadPosters waits
 * for the first image to finish loading, then fills MyAdapter's shared list. The generate button
 * is disabled while the list scrolls and re-enabled when it settles. Its click handler ignores
 * taps closer together than the double-tap timeout, then emits the generation_get_patient_poster
 * event or shows a toast when no poster is available.
 */
package com.kw13.app.decorators.doctor

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.zenlenix.imageloader.ImageLoader
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.toast
import com.kw13.app.global.KwDataEvent
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

/**
 * 获客海报列表
 *
 */

class PatientPosterDecorator : BaseDecorator(), Decorator.InstigateGetStatusBarColor, Decorator.InstigateGetLayoutId {

    /**
     * Adapter whose items are image URLs. Each item is a bare ImageView with the poster as its
     * content.
     */
    class MyAdapter : RecyclerView.Adapter<MyAdapter.ViewHolder>() {

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * getItems returns this same list, not a copy. Callers add to it directly and must call
         * notifyDataSetChanged themselves, as loadPosters does.
         */
        internal val items: ArrayList<String> = ArrayList()

        fun getItems(): ArrayList<String> {
            return items
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val iv = holder.itemView as ImageView
            ImageLoader.get(iv).placeholder(R.drawable.ic_poster_default).error(R.drawable.ic_poster_default).load(items[position]).into(iv)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val context = parent.context
            // Items are 72% of the screen width with a 2:3 ratio. On a 1080 px wide screen, that
            // gives 777×1166 after truncation to Int.
            val width = (DisplayUtils.getScreenWidth(context) * 0.72f).toInt()
            val height = (DisplayUtils.getScreenWidth(context) * 0.72f * 1.5f).toInt()
            val iv = ImageView(context)
            iv.layoutParams = ViewGroup.LayoutParams(width, height)
            return ViewHolder(iv)
        }
    }

    companion object {
        /**
         * Opens this screen through the gotoActivity extension with the route string below.
         */
        fun actionStart(activity: Activity) {
            activity.gotoActivity("doctor/get_patient_poster")
        }
    }


    /**
     * Time of the previous tap in milliseconds. It starts at 0, so the first tap always passes the
     * debounce check.
     */
    private var lastClickTime = 0L

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.white)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity.findViewById<TextView>(R.id.toolbar_title).text = "获客海报"
        activity.findViewById<DiscreteScrollView>(R.id.poster_dsv).adapter = MyAdapter()
        // Disabling the generate button from scroll start to scroll end means a tap can only act
        // on the item that has settled in the centre.
        activity.findViewById<DiscreteScrollView>(R.id.poster_dsv).addScrollStateChangeListener(object : DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> {
            override fun onScrollEnd(currentItemHolder: RecyclerView.ViewHolder, adapterPosition: Int) {
                activity.findViewById<TextView>(R.id.generation_poster).isEnabled = true
            }

            override fun onScrollStart(currentItemHolder: RecyclerView.ViewHolder, adapterPosition: Int) {
                activity.findViewById<TextView>(R.id.generation_poster).isEnabled = false
            }

            override fun onScroll(scrollPosition: Float, currentPosition: Int, newPosition: Int, currentHolder: RecyclerView.ViewHolder?, newCurrent: RecyclerView.ViewHolder?) {}
        })
        // The centred item is drawn at full size, and items moving away shrink toward 0.8 scale
        // around their centre.
        activity.findViewById<DiscreteScrollView>(R.id.poster_dsv).setItemTransformer(ScaleTransformer.Builder()
                .setMaxScale(1.0f)
                .setMinScale(0.8f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.CENTER)
                .build())
        // Null or empty guest_poster entries are dropped before loading, so the adapter never
        // receives a blank URL.
        ConfigUtils.safeGetConfig(netLifecycleObserver, decorated) {
            val posters = ArrayList<String>()
            it.guest_poster.forEach { item ->
                if (item.isNotNullOrEmpty()) {
                    posters.add(item)
                }
            }
            loadPosters(posters)
        }
    }

    private fun loadPosters(posters: List<String>) {
        // With no URLs, nothing is loaded and the loading indicator is never shown, leaving the
        // list empty.
        if (posters.isNotNullOrEmpty()) {
            showLoading()
            // Only the first URL is preloaded. The success and failure callbacks both add the full
            // list and hide the loading indicator, so a broken first image does not block the
            // list.
            ImageLoader.get(activity).load(posters.first()).into(object : ImageLoader.Target<Drawable> {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    (activity.findViewById<DiscreteScrollView>(R.id.poster_dsv).adapter as MyAdapter).getItems().addAll(posters)
                    activity.findViewById<DiscreteScrollView>(R.id.poster_dsv).adapter!!.notifyDataSetChanged()
                    hideLoading()
                }

                override fun onLoadSuccess(drawable: Drawable?) {
                    (activity.findViewById<DiscreteScrollView>(R.id.poster_dsv).adapter as MyAdapter).getItems().addAll(posters)
                    activity.findViewById<DiscreteScrollView>(R.id.poster_dsv).adapter!!.notifyDataSetChanged()
                    hideLoading()
                }

            })
        }
    }

    @OnClick(R.id.generation_poster)
    fun generationPoster() {
        // lastClickTime is updated even when a tap is ignored. A run of rapid taps is therefore
        // ignored until a gap of at least the double-tap timeout.
        val lastTime = lastClickTime
        lastClickTime = System.currentTimeMillis()
        if (lastClickTime - lastTime < ViewConfiguration.getDoubleTapTimeout()) {
            return
        }
        // Requires both a current position and a non-empty list. Before loadPosters fills the
        // adapter, a tap falls through to the toast.
        if (activity.findViewById<DiscreteScrollView>(R.id.poster_dsv).currentItem != -1 &&
                !(activity.findViewById<DiscreteScrollView>(R.id.poster_dsv).adapter as MyAdapter).getItems().isEmpty()) {
            KwDataEvent.onEvent("generation_get_patient_poster", null)
        } else {
            toast("未选择海报")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_patient_poster
    }

}
