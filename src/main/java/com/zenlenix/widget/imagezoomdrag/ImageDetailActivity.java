/*
 * Shows a full-screen, swipeable set of images given as string paths. Callers build the launch
 * Intent with the getMyStartIntent overloads, which all end in one that stores the start page, the
 * path list and whether to show indicator dots. onCreate reads those extras back, hands the list
 * to MyPagerAdapter, builds the dots and jumps to the start page, and onPageSelected then keeps
 * the highlighted dot in step with the current page. The adapter inflates one page view per path
 * up front, loads a page's image when the pager attaches it and clears it when the page is
 * detached.
 */
package com.zenlenix.widget.imagezoomdrag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlenix.R;
import com.zenlenix.utils.ImageLoader;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageDetailActivity extends Activity implements View.OnClickListener,
        View.OnLongClickListener, ViewPager.OnPageChangeListener {

    public static final int RES_PATH = 0;
    public static final int String_PATH = 1;

    ZoomDragImageViewPager viewPager;
    ImageView[] dots;

    /**
     * The varargs array is copied into an ArrayList because the Intent extra takes an
     * ArrayList<String>.
     */
    public static Intent getMyStartIntent(Context context, int pos, String... screenshots) {
       return getMyStartIntent(context, pos, new ArrayList<>(Arrays.asList(screenshots)));
    }

    /**
     * viewGroup 默认显示指示器
     */
    public static Intent getMyStartIntent(Context context, int pos, List<String> screenshots) {
        return getMyStartIntent(context, pos, new ArrayList<>(screenshots));
    }

    public static Intent getMyStartIntent(Context context, int pos, List<String> screenshots, boolean showViewGroup) {
        return getMyStartIntent(context, pos, new ArrayList<>(screenshots), showViewGroup);
    }

    public static Intent getMyStartIntent(Context context, int pos, ArrayList<String> screenshots) {
        return getMyStartIntent(context, pos, screenshots, true);
    }

    /**
     * The keys "pos", "screenshots" and "showViewGroup" must match the ones read in onCreate;
     * renaming one side alone makes onCreate fall back to 0, null and true.
     */
    public static Intent getMyStartIntent(Context context, int pos, ArrayList<String> screenshots, boolean showViewGroup) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("pos", pos);
        intent.putStringArrayListExtra("screenshots", screenshots);
        intent.putExtra("showViewGroup", showViewGroup);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_activity);
        int pos = getIntent().getIntExtra("pos", 0);
        // This is null when the extra is missing; the adapter then has zero pages and no dots are
        // built.
        ArrayList<String> screenshots = getIntent().getStringArrayListExtra("screenshots");
        boolean showViewGroup = getIntent().getBooleanExtra("showViewGroup", true);
        viewPager = (ZoomDragImageViewPager) findViewById(R.id.vp);
        viewPager.setDrawingCacheBackgroundColor(Color.WHITE);
        viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        viewPager.setAdapter(new MyPagerAdapter(this, screenshots));
        viewPager.addOnPageChangeListener(this);
        // Only the pages next to the current one stay attached, so images are loaded just for
        // those and released by destroyItem for the rest.
        viewPager.setOffscreenPageLimit(1);
        if (screenshots != null && showViewGroup) {
            addDots(screenshots.size(), pos);
        }
        // addDots has already marked pos, so the highlight is right even if setCurrentItem does
        // not call onPageSelected, for example when pos is 0 and the pager already shows page 0.
        viewPager.setCurrentItem(pos);
    }

    private void addDots(int num, int pos) {
        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
        // The dots array exists only for more than one image; with num 1 the loop builds a view
        // but adds nothing, so no lone dot appears and onPageSelected sees null.
        if (num > 1) {
            dots = new ImageView[num];
        }
        for (int i = 0; i < num; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp.
            params.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(params);
            if (dots != null) {
                dots[i] = imageView;

                if (i == pos) {
                    dots[i].setBackgroundResource(R.drawable.guid_activity_dot_selected);
                } else {
                    dots[i].setBackgroundResource(R.drawable.guid_activity_dot_normal);
                }
                viewGroup.addView(dots[i]);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A click on the page image, id content_iv, closes the gallery.
        if (v.getId() == R.id.content_iv) {
            finish();
        }
    }

    /**
     * position is rewritten each time the page is attached, and loadImage and destroyItem look up
     * the page's path through it.
     */
    public static class ViewHolder {
        int position;
        ZoomDragImageIV image;
        ProgressBar progressBar;

        void setPosition(int position) {
            this.position = position;
        }
    }

    public static class MyPagerAdapter extends PagerAdapter {
        /**
         * The caller's list is copied, so later changes to it do not change the page count.
         */
        final ArrayList<String> screenshots = new ArrayList<>();
        final Context context;
        final List<View> pageViews = new ArrayList<>();

        public MyPagerAdapter(Context context, ArrayList<String> screenshots) {
            this.context = context;
            if (screenshots != null) {
                this.screenshots.addAll(screenshots);
                // One view is made per path, so an index into pageViews equals the page position,
                // which instantiateItem, destroyItem and getItem rely on.
                for (int i = 0, len = screenshots.size(); i < len; i++) {
                    pageViews.add(createPageView(context));
                }
            }
        }

        @Override
        public int getCount() {
            return screenshots.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself.
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = pageViews.get(position);
            ViewHolder holder = (ViewHolder) view.getTag();
            // The pending load for this page's path is cancelled and the drawable dropped before
            // the view leaves the container, so a detached page keeps no bitmap.
            ImageLoader.cancelTag(screenshots.get(holder.position));
            holder.image.setImageDrawable(null);
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            final ViewHolder holder = (ViewHolder) view.getTag();
            // The position must be set before loadImage, which reads the path through it.
            holder.setPosition(position);
            loadImage(holder);
            container.addView(view);
            return view;
        }

        private void loadImage(final ViewHolder holder) {
            String url = screenshots.get(holder.position);
            final ZoomDragImageIV image = holder.image;
            // Both callbacks hide the spinner. On success the zoom matrix is also reset so the new
            // bitmap starts at its default fit, while on error the image stays empty.
            ImageLoader.get().fit().centerInside().load(url).into(holder.image, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                    image.resetImageMatrix();
                }

                @Override
                public void onError() {
                    holder.progressBar.setVisibility(View.GONE);
                }
            });
        }

        protected View createPageView(Context context) {
            View view = View.inflate(context, R.layout.image_detail_lay, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.image = (ZoomDragImageIV) view.findViewById(R.id.content_iv);
            // Each page image gets its own drag and zoom listener, so zoom state is not shared
            // between pages.
            viewHolder.image.dragAndZoomTouchListener = new DragAndZoomTouchListener(viewHolder.image);
            viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.pb);
            view.setTag(viewHolder);
            return view;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        public View getItem(int position) {
            return pageViews.get(position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        v.getId();
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is reset first and then the one for the new page is highlighted. For example,
        // moving from page 0 to page 2 clears dot 0 and marks dot 2. dots is null when the
        // indicator is hidden or there is only one image.
        if (dots != null) {
            for (int i = 0; i < dots.length; i++) {
                dots[i].setBackgroundResource(R.drawable.guid_activity_dot_normal);
                if (position == i) {
                    dots[position].setBackgroundResource(R.drawable.guid_activity_dot_selected);
                }

            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
