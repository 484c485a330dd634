/*
 * Shows a swipeable pager of image URIs passed in the arguments, counts how often each page is
 * selected, and hands those counts back with the last selected index when the user goes back.
 * onViewCreated reads the "list" and "index" arguments, builds the pager, and attaches a page
 * listener that updates countClick and currentIndex. The adapter's save action goes through
 * saveImageWithPermission. That method requests storage permission only below Android Q, then
 * calls downloadAndSaveImage, which fetches the image as a file and writes it to the gallery off
 * the main thread. finishWithResult turns the sparse counts into parcelable BrowseImageEntity
 * items for the caller.
 */
package com.kw13.app.decorators.doctor

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseIntArray
import android.view.View
import android.view.WindowManager

import androidx.viewpager.widget.ViewPager

import com.zenlenix.imageloader.ImageLoader
import com.zenlenix.utils.BitmapHandle
import com.zenlenix.utils.BitmapUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.R
import com.kw13.app.extensions.setResult
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.utils.PermissionUtils
import com.kw13.lib.widget.imagezoomdrag.ImageScaleActivity

import java.io.File

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PosterListBrowseDecorator : BaseDecorator(), Decorator.BackInstigator, Decorator.InstigateGetLayoutId {

    /**
     * Page index returned as selectIndex; it starts from the "index" argument and then follows
     * each selected page.
     */
    private var currentIndex = 0
    /**
     * Maps page position to the number of times that page was selected; the starting page is not
     * counted because the listener is attached after setCurrentItem.
     */
    private val imageCounts = SparseIntArray()

    /**
     * Back always finishes the activity with the browse result attached before returning.
     */
    override fun onBack(): Boolean {
        finishWithResult()
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // A missing list gives an empty pager instead of a crash.
        val images = bundleArgs.getParcelableArrayList<Uri>("list") ?: ArrayList()
        currentIndex = bundleArgs.getInt("index", 0)
        val pager = view as ViewPager
        val adapter = ImageScaleActivity.ImagePageAdapter(activity, images, false)
        adapter.setSaveImageLister {
            // The current item is read at click time, so the image saved is whichever page is
            // visible.
            val currentImageUri = adapter.getItemData(pager.currentItem)
            saveImageWithPermission(currentImageUri)
        }
        pager.drawingCacheBackgroundColor = Color.WHITE
        pager.overScrollMode = ViewPager.OVER_SCROLL_NEVER
        // Keeps one page loaded on each side so the neighbouring images are ready when swiping.
        pager.offscreenPageLimit = 1
        pager.adapter = adapter
        // The initial jump is not animated, and it happens before the listener is added, so it is
        // not counted as a selection.
        pager.setCurrentItem(currentIndex, false)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                countClick(position)
                currentIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun saveImageWithPermission(uri: Uri) {
        // From Android Q on, this code skips the storage permission request; older versions must
        // ask first and show the failure toast if the user denies it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            downloadAndSaveImage(uri)
        } else {
            PermissionUtils.request(activity, PermissionUtils.PERMISSION_TYPE_STORAGE, object : PermissionUtils.OnPermissionResult {
                override fun onPermissionGranted() {
                    downloadAndSaveImage(uri)
                }

                override fun onPermissionDenied() {
                    ToastUtils.show("保存失败")
                }
            })
        }
    }

    private fun downloadAndSaveImage(uri: Uri) {
        // The loading view stays up until the download fails or the gallery write terminates,
        // whichever path runs.
        showLoading()
        ImageLoader.get(activity).asFile().load(uri.toString()).into(object : ImageLoader.Target<File> {
            override fun onLoadSuccess(file: File) {
                // Writing to the gallery runs on the io scheduler. doOnTerminate hides the loading
                // view on both success and error, and errors are printed and toasted.
                Observable.just(file)
                        .subscribeOn(Schedulers.io())
                        .map { f ->
                            BitmapUtils.saveToGallery(
                                    activity, f, "export_" + System.currentTimeMillis(), BitmapHandle.Optimization.CURRENT
                            )
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate { hideLoading() }
                        .subscribe({ ToastUtils.show("保存成功") }, {
                            it.printStackTrace()
                            ToastUtils.show("保存失败")
                        })
            }

            // A failed download shows the failure toast and clears the loading view itself, since
            // the Rx chain never starts in this case.
            override fun onLoadFailed(errorDrawable: Drawable) {
                ToastUtils.show("保存失败")
                hideLoading()
            }
        })
    }

    /**
     * SparseIntArray iterates keys in ascending order, so the list is sorted by page index; for
     * example, selecting page 2 twice and page 0 once gives [(0,1),(2,2)].
     */
    private fun finishWithResult() {
        val browseList = ArrayList<BrowseImageEntity>()
        for (i in 0 until imageCounts.size()) {
            browseList.add(BrowseImageEntity(imageCounts.keyAt(i), imageCounts.valueAt(i)))
        }
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("resultList", browseList)
            putExtra("selectIndex", currentIndex)
        })
        activity.finish()
    }

    private fun countClick(position: Int) {
        // A position with no entry reads as 0, so its first selection stores 1.
        imageCounts.put(position, imageCounts[position] + 1)
    }

    /**
     * Parcelable pair of page index and selection count; the parcel constructor must read the
     * fields in the same order writeToParcel writes them.
     */
    class BrowseImageEntity(val index: Int, val count: Int) : Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel?, flags: Int) {
            parcel?.writeInt(index)
            parcel?.writeInt(count)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<BrowseImageEntity> {
            override fun createFromParcel(parcel: Parcel) = BrowseImageEntity(parcel)

            override fun newArray(size: Int): Array<BrowseImageEntity?> = arrayOfNulls(size)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_poster_list_browse
}
