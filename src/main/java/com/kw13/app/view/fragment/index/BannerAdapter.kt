/*
 * Feeds banner items to a looping pager. Each page inflates a banner layout, loads the item's
 * image with rounded corners and a default drawable, and forwards taps to onItemClickListener.
 * getRealCount reports the list size, so the positions passed to getView are expected to index
 * into banners.
 */
package com.kw13.app.view.fragment.index

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.zenlenix.utils.DisplayUtils
import com.jude.rollviewpager.RollPagerView
import com.jude.rollviewpager.adapter.LoopPagerAdapter
import com.kw13.app.R
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.model.response.GetHomeConfig

class BannerAdapter(viewPager: RollPagerView, imgs: List<GetHomeConfig.BannerItem>) : LoopPagerAdapter(viewPager) {

	/**
	 * Read on each getView and getRealCount call, so replacing it changes what later pages show; a
	 * position must stay below its size.
	 */
	internal var banners: List<GetHomeConfig.BannerItem> = imgs
	override fun getView(container: ViewGroup, position: Int): View {
		val v = R.layout.item_home_banner.inflate(container.context, container, false)
		val banner = banners[position]

		val imageView = v.findViewById<ImageView>(R.id.image_show)
		// The radius is 8 dp converted to pixels for the container's display, giving 16px at a
		// density of 2.
		ImageViewAttrAdapter.loadRoundImage(imageView,
				banner.image,
				ContextCompat.getDrawable(v.findViewById<ImageView>(R.id.image_show).context, R.drawable.ic_banner_default),
				DisplayUtils.dip2px(v.findViewById<ImageView>(R.id.image_show).context, 8).toFloat())

		// The listener is read at tap time, so one assigned after the pages are built still gets
		// clicks; with none set, a tap does nothing.
		v.onClick {
			if (onItemClickListener != null)
				onItemClickListener!!.onItemClick(banner)
		}
		return v
	}

	override fun getRealCount(): Int {
		return banners.size
	}

	var onItemClickListener: OnItemClickListener? = null

	interface OnItemClickListener {
		fun onItemClick(item: GetHomeConfig.BannerItem)
	}
}
