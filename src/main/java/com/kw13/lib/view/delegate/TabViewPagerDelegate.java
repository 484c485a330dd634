/*
 * Drives a horizontal RecyclerViewPager of fragment pages linked to a TabLayout, for a screen that
 * supplies the fragment manager, the page list and a page-change callback through ITabViewPager.
 * Callers set arguments, object arguments and a start index before onViewCreated, which then finds
 * the pager and tabs by id, builds the PageAdapter, links the tabs and scrolls to the start page.
 * The adapter creates each page fragment by reflection from its PageVo class, gives it an argument
 * bundle on first creation and keeps it in a position-keyed cache. onActivityResult reads that
 * cache to reach the current page's fragment. PageVo carries each page's fragment class and tab
 * title and can be written to a Parcel.
 */
package com.kw13.lib.view.delegate;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.app.DLog;
import com.zenlenix.utils.ViewUtils;
import com.google.android.material.tabs.TabLayout;
import com.kw13.lib.R;
import com.kw13.lib.fixbug.TabLayoutSupport;
import com.kw13.lib.view.iview.ITabViewPager;
import com.lsjwzh.widget.recyclerviewpager.FragmentStatePagerAdapter;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TabViewPagerDelegate extends SimpleViewDelegate {

    private final ITabViewPager host;
    private RecyclerViewPager pager;

    /**
     * -1 means no start page was chosen, and setupTabs then skips the scroll.
     */
    private int initIndex = -1;
    private final FragmentActivity activity;
    private PageAdapter adapter;
    private Bundle arguments;
    private Parcelable objArguments;

    public TabViewPagerDelegate(FragmentActivity activity, ITabViewPager host) {
        this.activity = activity;
        this.host = host;
    }

    /**
     * Stored for the adapter that initViews builds later; if the adapter already exists it is
     * updated too, but fragments that already have arguments keep their old bundle, because
     * getItem only fills arguments when a fragment has none.
     */
    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
        if (adapter != null) {
            adapter.setArguments2(arguments);
        }
    }

    /**
     * Same pattern as setArguments, for a single Parcelable that pages receive under
     * "obj_arguments".
     */
    public void setObjArgs(Parcelable objArguments) {
        this.objArguments = objArguments;
        if (adapter != null) {
            adapter.setObjArguments(objArguments);
        }
    }

    /**
     * Only read in setupTabs, so it must be set before onViewCreated to take effect.
     */
    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initViews must run first because setupTabs needs the pager and adapter it creates.
        initViews();
        setupTabs();
    }

    private void initViews() {
        pager = (RecyclerViewPager) ViewUtils.getView(activity, R.id.viewpager);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        // The page list is read once here and the adapter fixes its page count from its size, so
        // later changes to the list are not seen.
        adapter = new PageAdapter(host.getCurrentFragmentManager(), host.getPageVos());
        // Hands over values that were set before the view existed.
        adapter.setObjArguments(objArguments);
        adapter.setArguments2(arguments);
        pager.setAdapter(adapter);


        pager.setHasFixedSize(false);

        pager.setHorizontalScrollBarEnabled(false);

        // Clears every offset so pages sit edge to edge with no gaps.
        pager.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.setEmpty();
            }
        });

        // Passes the pager's two page positions to the host unchanged.
        pager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int i, int i1) {
                host.OnPageChanged(i, i1);
            }
        });
    }

    private void setupTabs() {
        // The adapter is passed along with the pager so the tabs can use its page titles and
        // count.
        TabLayoutSupport.setupWithViewPager((TabLayout) ViewUtils.getView(activity, R.id.tabs), pager, adapter);
        if (initIndex != -1) {
            // Jumps without animation; for example initIndex 2 shows the third page first.
            pager.scrollToPosition(initIndex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the fragment of the page the pager currently shows.
        Fragment visibleFragment = adapter.fragmentCache.get(pager.getCurrentPosition());
        // Null when the current position has no cached fragment yet, in which case the result is
        // dropped.
        if (visibleFragment != null) {
            visibleFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    static class PageAdapter extends FragmentStatePagerAdapter implements TabLayoutSupport.ViewPagerTabLayoutAdapter {
        /**
         * Holds whichever fragment getItem returned last, which need not be the page on screen.
         */
        Fragment currentFragment;
        private final ArrayList<PageVo> pageVos;
        /**
         * Fixed at construction from the page list size.
         */
        private final int count;
        /**
         * Insertion-ordered, so the first key is the oldest entry; putting an existing position
         * again keeps its original place.
         */
        private final LinkedHashMap<Integer, Fragment> fragmentCache;
        private Bundle arguments;
        private Parcelable objArguments;

        PageAdapter(FragmentManager fm, ArrayList<PageVo> pageVos) {
            super(fm);
            this.pageVos = pageVos;
            this.count = pageVos.size();
            fragmentCache = new LinkedHashMap<>(count);
        }

        public void setArguments2(Bundle arguments) {
            this.arguments = arguments;
        }

        public void setObjArguments(Parcelable objArguments) {
            this.objArguments = objArguments;
        }

        @Override
        public Fragment getItem(int position, Fragment.SavedState savedState) {
            Fragment fragment;

            // Reuses the fragment built earlier for this position, so the same instance and its
            // arguments come back.
            if (fragmentCache.containsKey(position)) {
                fragment = fragmentCache.get(position);

            } else {
                fragment = createFragment(position);
            }
            DLog.e("TabViewPagerDelegate", "getItem:" + position + " from cache " + fragmentCache.containsKey(position));

            // A page with no saved state gets arguments only once: a bundle with "index" set to
            // the position, plus nested "arguments" and "obj_arguments" when those are set. For
            // example position 1 with a Bundle set yields index 1 and that Bundle under
            // "arguments".
            if (savedState == null) {
                if (fragment.getArguments() == null) {
                    Bundle args = new Bundle();
                    args.putInt("index", position);
                    if (arguments != null) {
                        args.putBundle("arguments", arguments);
                    }
                    if (objArguments != null) {
                        args.putParcelable("obj_arguments", objArguments);
                    }
                    fragment.setArguments(args);
                }
            } else {
                // When the pager supplies saved state, the fragment is restored from it instead of
                // receiving new arguments.
                fragment.setInitialSavedState(savedState);
            }

            fragmentCache.put(position, fragment);
            currentFragment = fragment;
            return fragment;
        }

        private Fragment createFragment(int position) {
            Fragment fragment = null;
            // newInstance needs the page class to have an accessible no-argument constructor.
            Class<? extends Fragment> clz = pageVos.get(position).fClz;
            if (clz == null) {
                return null;
            }
            try {
                // On a reflection failure the stack trace is printed and null is returned.
                fragment = clz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return fragment;
        }

        @Override
        public void onDestroyItem(int position, Fragment fragment) {
            // drop the oldest cached entries beyond the page count
            while (fragmentCache.size() > count) {
                // Keys are copied to an array to take the first, oldest entry; each pass removes
                // one.
                Object[] objects = fragmentCache.keySet().toArray();
                fragmentCache.remove(objects[0]);
            }
        }

        @Override
        public String getPageTitle(int position) {
            return pageVos.get(position).title;
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /**
     * Describes one page: the fragment class to instantiate and its tab title.
     */
    public static class PageVo implements Parcelable {
        public Class<? extends Fragment> fClz;
        public String title;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Class is Serializable, so it is written that way; the Parcel constructor reads the
            // fields back in this same order.
            dest.writeSerializable(this.fClz);
            dest.writeString(this.title);
        }

        public PageVo(Class<? extends Fragment> fClz, String title) {
            this.fClz = fClz;
            this.title = title;
        }

        public PageVo() {
        }

        protected PageVo(Parcel in) {
            // Unchecked cast of the class written first by writeToParcel.
            this.fClz = (Class<? extends Fragment>)in.readSerializable();
            this.title = in.readString();
        }

        /**
         * Parcelable needs this creator to rebuild single PageVo objects and arrays from a Parcel.
         */
        public static final Creator<PageVo> CREATOR = new Creator<PageVo>() {
            @Override
            public PageVo createFromParcel(Parcel source) {
                return new PageVo(source);
            }

            @Override
            public PageVo[] newArray(int size) {
                return new PageVo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "PageVo{" +
                    "fClz=" + fClz +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
