/*
 * Fetches the poster list from the cached API and shows a loading indicator until the request
 * ends. It fills a vertical list in which each row holds a horizontal strip of poster images.
 * Position 0 is a header row with a one-time swipe hint, and every other row is a titled category
 * with a detail link. Each row's inner image adapter is created once when the row view is built
 * and is reused across binds, so listeners added on a bind are kept in view tags and removed on
 * the next bind. Tapping an image opens a web page for template items, or a detail screen over the
 * row's non-template images.
 */
package com.kw13.app.view.fragment.poster

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.PreferencesUtils2
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.doctor.DoctorPosterDetailDecorator
import com.kw13.app.decorators.doctor.DoctorPosterImageAdapter
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.model.response.DoctorPosterBean
import com.kw13.app.model.response.LoadDoctorPoster
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.base.BusinessFragment
import com.kw13.lib.decorator.utils.IntentUtils

class PosterListFragment : BusinessFragment() {

    /**
     * On success this sets both the adapter and the layout manager on the fragment's list.
     * onFinish hides the loading indicator whether the request succeeded or failed.
     */
    private fun getPoster() {
        showLoading()

        DoctorHttp.cacheApi().posterList.compose(netTransformer<LoadDoctorPoster>()).subscribe(simpleNetAction {
            onSuccess {
                // Each successful response installs a new MyAdapter, so rows from an earlier load
                // are not kept.
                view!!.findViewById<RecyclerView>(R.id.recycler).adapter = MyAdapter().apply {
                    setData(DoctorPosterBean.translate(it))
                }
                view!!.findViewById<RecyclerView>(R.id.recycler).layoutManager = requireActivity().verticalLayoutManager()
            }
            onFinish {
                hideLoading()
            }
        })
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // The request runs every time the view is created, so recreating the view loads the list
        // again.
        getPoster()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_poster_list
    }


    /**
     * Only position 0 uses the header type, even if the data has a single item.
     */
    class MyAdapter : BaseRecyclerAdapter<DoctorPosterBean>() {
        var headerViewType: Int = 0
        val normalViewType: Int = 1

        override fun getItemViewType(position: Int): Int {
            if (position == 0) {
                return headerViewType
            }
            return normalViewType
        }

        /**
         * Header and normal rows share this layout. Each row gets a horizontal list with its own
         * DoctorPosterImageAdapter, and onBindViewHolder casts to that type when it binds the row.
         */
        override fun getView(parent: ViewGroup, viewType: Int): View {
            val view = parent.inflate(R.layout.item_doctor_poster)
            val recycler = view.findViewById<RecyclerView>(R.id.recycler)
            recycler.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(parent.context, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)
            recycler.addItemDecoration(MyAdapter.ItemDecoration())
            view.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            val adapter = DoctorPosterImageAdapter()
            recycler.adapter = adapter
            return view
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val view = holder.itemView
            val isHeaderType = getItemViewType(position) == headerViewType
            if (isHeaderType) {
                // The flag defaults to true, so the swipe hint shows until a rightward scroll in
                // the header clears it.
                val isFirst = PreferencesUtils2.getDefaultSp(view.context).getBoolean("is_first_in_article", true)
                if (isFirst) {
                    view.findViewById<FrameLayout>(R.id.fly_tip_holder).show()
                } else {
                    view.findViewById<FrameLayout>(R.id.fly_tip_holder).gone()
                }
                view.findViewById<TextView>(R.id.detail_tv).gone()
                view.findViewById<ImageView>(R.id.iv_tj_tip).show()
                view.findViewById<TextView>(R.id.title_tv).gone()
                val recycler = view.findViewById<RecyclerView>(R.id.recycler)
                val adapter = recycler.adapter as DoctorPosterImageAdapter
                adapter.setData((getItem(position).imageList))
                // drop the listener left over from the previous bind of this view
                if (recycler.tag != null) {
                    recycler.removeOnScrollListener(recycler.tag as RecyclerView.OnScrollListener)
                }
                // The listener keeps the isFirst value read on this bind. Once the flag is stored
                // as false, later scrolls still hide the hint and write false again, until the row
                // is bound again.
                val onScrollListener = object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        if (isFirst && dx > 0) {
                            val ivArrow = view.findViewById<ImageView>(R.id.iv_arrow)
                            ivArrow.animation?.cancel()
                            view.findViewById<FrameLayout>(R.id.fly_tip_holder).gone()
                            PreferencesUtils2.getDefaultSp(view.context).putBoolean("is_first_in_article", false)
                        }

                    }
                }
                recycler.addOnScrollListener(onScrollListener)
                // The tag holds this listener so the next bind of the same view can remove it
                // before adding its own.
                recycler.tag = onScrollListener

                val ivArrow = view.findViewById<ImageView>(R.id.iv_arrow)
                // The attach listener is only added while isFirst is true. After the hint is
                // dismissed, a rebind removes any old listener and adds none.
                if (ivArrow.tag != null) {
                    view.removeOnAttachStateChangeListener(ivArrow.tag as View.OnAttachStateChangeListener)
                }
                if (isFirst) {
                    val onAttachStateChangeListener = object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View?) {
                            val ivArrow = view.findViewById<ImageView>(R.id.iv_arrow)
                            val animation = AnimationUtils.loadAnimation(view.context, R.anim.translate_right)
                            // The arrow animation restarts each time the row is attached to the
                            // window, not only when it is bound.
                            ivArrow.startAnimation(animation)
                        }

                        override fun onViewDetachedFromWindow(v: View?) {

                        }

                    }
                    view.addOnAttachStateChangeListener(onAttachStateChangeListener)
                    ivArrow.tag = onAttachStateChangeListener
                }

            } else {
                // Normal rows hide the hint and the header badge, and show the category title and
                // the detail link.
                view.findViewById<FrameLayout>(R.id.fly_tip_holder).gone()
                view.findViewById<TextView>(R.id.detail_tv).show()
                view.findViewById<ImageView>(R.id.iv_tj_tip).gone()
                view.findViewById<TextView>(R.id.title_tv).show()
                view.findViewById<TextView>(R.id.title_tv).text = getItem(position).typeName
                val recycler = view.findViewById<RecyclerView>(R.id.recycler)
                val adapter = recycler.adapter as DoctorPosterImageAdapter
                adapter.setData((getItem(position).imageList))
                // The click handler uses the position from this bind. It opens the
                // "doctor/poster_list" route with the category's type_id and title.
                view.findViewById<TextView>(R.id.detail_tv).onClick {
                    val bundle = Bundle()
                    bundle.putInt("type_id", getItem(position).typeId)
                    bundle.putString("title", getItem(position).typeName)
                    IntentUtils.gotoActivity(holder.itemView.context, "doctor/poster_list", bundle)
                }
            }
            val recycler = holder.itemView.findViewById<RecyclerView>(R.id.recycler)
            val adapter = recycler.adapter as DoctorPosterImageAdapter
            // This is set for both row types and replaces the listener from the previous bind of
            // the same inner adapter.
            adapter.onItemClickListener = { pos, _ ->
                val list = ArrayList(getItem(position).imageList)
                val target = list[pos]
                if (target.style == "Template") {
                    // Template images open their h5_url in the share web screen instead of the
                    // detail screen.
                    val bundle = bundleOf("URL" to target.h5_url)
                    holder.itemView.context.gotoActivity("doctor/poster/share_web", bundle)
                } else {
                    // The detail screen only gets non-template images, so the tapped index is
                    // mapped into that filtered list. Example: [A, T, B] with T a template;
                    // tapping B (pos 2) gives newList [A, B] and index 1. indexOf uses equality,
                    // so if two items are equal the first match is used.
                    val newList = list.filter {
                        !(it.style == "Template")
                    }
                    val index = newList.indexOf(target)
                    DoctorPosterDetailDecorator.actionStart(holder.itemView.context, getItem(position).typeName, newList, index)
                }
            }
        }

        /**
         * Every image gets 20dp above and below and 10dp on the left. Only the last image gets
         * 10dp on the right, so both gaps and ends are 10dp. Example: with three images the
         * spacing reads 10, img, 10, img, 10, img, 10.
         */
        class ItemDecoration : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = DisplayUtils.dip2px(parent.context, 20)
                outRect.bottom = DisplayUtils.dip2px(parent.context, 20)
                // A view without an adapter position gives -1. It then matches itemCount - 1 only
                // when the adapter is empty.
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                outRect.left = DisplayUtils.dip2px(parent.context, 10)

                val adapter = parent.adapter

                // With no adapter attached, every item gets the right margin.
                if (adapter == null) {
                    outRect.right = DisplayUtils.dip2px(parent.context, 10)
                } else {
                    if (childAdapterPosition == adapter.itemCount - 1) {
                        outRect.right = DisplayUtils.dip2px(parent.context, 10)
                    }
                }
            }
        }
    }
}
