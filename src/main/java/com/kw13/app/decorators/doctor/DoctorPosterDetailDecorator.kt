/*
 * Shows a swipeable pager of poster images passed in through the bundle, counts how often each
 * pager position is viewed, and lets the user generate a share poster for the current image.
 * onViewCreated reads the title, image list and start index from bundleArgs, then wires up the
 * pager adapter, the page listener, the generate button and a one-time layout listener.
 * clickCounts is fed by page selection and by counts returned from the browse screen. It is
 * uploaded as JSON after a QR code is fetched and cleared only when that upload succeeds.
 */
package com.kw13.app.decorators.doctor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import butterknife.OnClick

import com.zenlenix.imageloader.ImageLoader
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.gotoActivityForResult
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toJson
import com.kw13.app.model.request.PosterClickLog
import com.kw13.app.model.response.DoctorPosterBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.buried.BuriedManager

class DoctorPosterDetailDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.BackInstigator {
    /**
     * Assigned in onViewCreated; the adapter, the button handler and buildClickLogJson all index
     * into it by pager position.
     */
    lateinit var images: ArrayList<DoctorPosterBean.ImageBean>
    @JvmField
    val clickCounts = SparseIntArray()
    fun countClick(position:Int){
        // SparseIntArray.get returns 0 for a missing key, so the first view stores 1; viewing
        // position 2 twice leaves 2 under key 2.
        clickCounts.put(position,clickCounts.get(position)+1)
    }

    fun hasNoClicks():Boolean{
        return clickCounts.size() == 0
    }

    fun buildClickLogJson():String{
        val array = ArrayList<PosterClickLog>()
        // Walks the stored positions in ascending key order and turns each one into an image id
        // with its count.
        for (i in 0 until clickCounts.size()) {
            val imgIndex = clickCounts.keyAt(i)
            val count = clickCounts.valueAt(i)
            array.add(PosterClickLog().also {
                it.image_id = images[imgIndex].id
                it.count = count
            })
        }
        // For counts {0:1, 3:2}, two entries result: images[0].id with count 1 and images[3].id
        // with count 2.
        return array.toJson()
    }


    @OnClick(R.id.back)
    fun back() {
        activity.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the one used to open the browse screen from a pager item.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // merge the view counts collected while browsing
            val resultList = data.getParcelableArrayListExtra<PosterListBrowseDecorator.BrowseImageEntity>("resultList") ?: arrayListOf()
            for (result in resultList) {
                // Browse counts are added to existing ones, so a position at 1 that was viewed 2
                // more times while browsing becomes 3.
                clickCounts.put(result.index,clickCounts.get(result.index)+result.count)
            }
            val selectIndex = data.getIntExtra("selectIndex", 0)
            // Jumps to the image last shown in the browser without animating; if the page changes,
            // the page listener counts it once more.
            activity.findViewById<ViewPager>(R.id.poster_vp).setCurrentItem(selectIndex,false)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_doctor_poster_detail

    override fun onBack(): Boolean {
        // Records the back event before returning false to the decorator's back handling.
        BuriedManager.onClickEven("a2074")
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = bundleArgs.getString("title")
        images = bundleArgs.getParcelableArrayList("list") ?: arrayListOf()
        // Kept as a var so the page listener can update it and the generate button reads the page
        // currently shown.
        var selectIndex = bundleArgs.getInt("index")
        // Counts the opening page here because setting currentItem below happens before the page
        // listener is added.
        countClick(selectIndex)
        activity.findViewById<TextView>(R.id.title_tv).text = title
        activity.findViewById<ViewPager>(R.id.poster_vp).apply {
            adapter = object : PagerAdapter() {
                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                    if (obj is View) {
                        container.removeView(obj)
                    }
                }

                override fun getCount(): Int {
                    return images.size
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val view = ImageView(container.context).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        // Each page is 1.5 times the screen width tall, for example 1620 px on a
                        // 1080 px wide screen.
                        layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                (DisplayUtils.getScreenWidth(activity) * 1.5).toInt()
                        )
                    }
                    ImageLoader.get(activity)
                            .placeholder(R.drawable.ic_doctor_poster_default)
                            .error(R.drawable.ic_doctor_poster_default)
                            .load(images[position].url)
                            .into(view)
                    container.addView(view)
                    view.onClick {
                        val bundle = Bundle()
                        // The browse screen receives every image URL as a Uri plus the tapped
                        // position, so it opens on the same image.
                        bundle.putParcelableArrayList("list", arrayListOf<Uri>().apply { addAll(images.map { Uri.parse(it.url) }) })
                        bundle.putInt("index", position)
                        activity.gotoActivityForResult("poster/poster_browse", 1, bundle)
                    }
                    // The ImageView itself is the page key, which isViewFromObject compares and
                    // destroyItem removes.
                    return view
                }

                override fun isViewFromObject(view: View, obj: Any): Boolean {
                    return view == obj
                }
            }
        }
        activity.findViewById<ViewPager>(R.id.poster_vp).currentItem = selectIndex

        activity.findViewById<ViewPager>(R.id.poster_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                selectIndex = position
                countClick(selectIndex)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

        })

        activity.findViewById<Button>(R.id.generation_poster).onClick {

            // Fetches a QR code for the image on screen; loading is shown on subscribe and hidden
            // when the request ends either way.
            DoctorHttp.api()
                    .getPosterShareDoctorQrCode(images[selectIndex].id)
                    .compose(netTransformer())
                    .doOnTerminate { hideLoading() }
                    .doOnSubscribe { showLoading() }
                    .subscribe(simpleNetAction<String> {
                        onSuccess { qr ->
                            if(!hasNoClicks()){
                                // Uploading the log does not hold up navigation; counts are
                                // cleared only if it succeeds, so a failed upload keeps them for
                                // the next generate.
                                DoctorHttp.api()
                                        .posterClickLog(
                                                "Click",
                                                buildClickLogJson()
                                        ).compose(netTransformer())
                                        .subscribe(simpleNetAction<Any> {
                                            onSuccess{
                                                clearClickCounts()
                                            }
                                        })
                            }
                            // Uses selectIndex as it is when the QR code arrives, which may differ
                            // from the page that was showing when the button was tapped.
                            DoctorPosterDecorator.actionStart(
                                    activity, images[selectIndex].url,images[selectIndex].id, qr
                            )
                        }
                    })
        }
        // vertically center the pager when the content is shorter than the scroll view
        activity.findViewById<ConstraintLayout>(R.id.poster_cl).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on its first call so the margin is adjusted only once after the initial
                // layout.
                activity.findViewById<ConstraintLayout>(R.id.poster_cl).viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (activity.findViewById<ConstraintLayout>(R.id.poster_cl).height < activity.findViewById<ScrollView>(R.id.poster_scroll_sl).height) {
                    val layoutParams = activity.findViewById<ViewPager>(R.id.poster_vp).layoutParams as ConstraintLayout.LayoutParams
                    // Centres the pager in the scroll view; with a 2000 px scroll view and a 1620
                    // px pager the top margin is 190 px.
                    layoutParams.topMargin = (activity.findViewById<ScrollView>(R.id.poster_scroll_sl).height - activity.findViewById<ViewPager>(R.id.poster_vp).height) / 2
                    activity.findViewById<ViewPager>(R.id.poster_vp).layoutParams = layoutParams
                }
            }
        })
    }

    fun clearClickCounts() {
        clickCounts.clear()
    }

    companion object {
        /**
         * Opens the detail screen with the title (null passed through safeValue), a copy of the
         * list as an ArrayList for the bundle, and the start index, which defaults to 0.
         */
        fun actionStart(
            context: Context,
            title:String?,
            imageList: List<DoctorPosterBean.ImageBean>,
            initIndex: Int = 0
        ) {
            IntentUtils.gotoActivity(
                    context, "doctor/poster_detail",
                    bundleOf(
                            "title" to title.safeValue(),
                            "list" to ArrayList(imageList),
                            "index" to initIndex
                    )
            )
        }
    }
}
