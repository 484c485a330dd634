/*
 * A horizontally scrolling strip of tab views, placed in one inner LinearLayout, that keeps track
 * of a single selected index. Each tab is styled either with its colours and indicator view or
 * through its onSelect and onUnSelect hooks. When a ViewPager is set, tab clicks move the pager,
 * and page changes restyle the tabs and notify the TabSelectListener. The first tab added is
 * selected automatically, so the index is -1 only while there are no tabs.
 */
package com.kw13.app.decorators.inquiry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SimpleTabLayout extends HorizontalScrollView {

  public interface TabSelectListener {
    void onSelected(int index);
  }

  /**
   * A tab's views and styling. A colour of 0 or a missing title or indicator view means the hooks
   * are called instead of the built-in styling.
   */
  public static class Tab {

    /**
     * this view is the tab item's root view.
     */
    public final View rootView;
    public TextView titleView;
    public int unSelectColor;
    public int selectColor;
    public View indicatorView;
    public boolean useSelfUnSelect;
    public boolean useSelfSelect;

    /**
     * Fields not set keep Java defaults: 0 colours and null views, which the layout treats as not
     * set.
     */
    public static class Builder {

      @NotNull
      public final View rootView;
      public TextView titleView;
      public int unSelectColor;
      public int selectColor;
      public View indicatorView;
      public boolean useSelfUnSelect;
      public boolean useSelfSelect;

      public Builder(@NotNull View rootView) {
        this.rootView = rootView;
      }



      public Builder setTitleView(@NotNull TextView titleView) {
        this.titleView = titleView;
        return this;
      }


      public Builder setUnSelectColor(int unSelectColor) {
        this.unSelectColor = unSelectColor;
        return this;
      }

      public Builder setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        return this;
      }

      public Builder setIndicatorView(@NotNull View indicatorView) {
        this.indicatorView = indicatorView;
        return this;
      }


      public Builder setUseSelfUnSelect(boolean useSelfUnSelect) {
        this.useSelfUnSelect = useSelfUnSelect;
        return this;
      }

      public Builder setUseSelfSelect(boolean useSelfSelect) {
        this.useSelfSelect = useSelfSelect;
        return this;
      }

      public Tab build() {
        return new Tab(rootView, titleView, indicatorView, unSelectColor, selectColor, useSelfUnSelect, useSelfSelect);
      }
    }

    public Tab(View rootView, TextView titleView, View indicatorView, int unSelectColor, int selectColor, boolean useSelfUnSelect, boolean useSelfSelect) {
      this.rootView = rootView;
      this.titleView = titleView;
      this.indicatorView = indicatorView;
      this.unSelectColor = unSelectColor;
      this.selectColor = selectColor;
      this.useSelfUnSelect = useSelfUnSelect;
      this.useSelfSelect = useSelfSelect;
    }

    public void setUnSelectColor(int unSelectColor) {
      this.unSelectColor = unSelectColor;
    }

    public void setSelectColor(int selectColor) {
      this.selectColor = selectColor;
    }

    public void setIndicatorView(View indicatorView) {
      this.indicatorView = indicatorView;
    }

    public void setTextView(TextView titleView){
      this.titleView = titleView;
    }

    /**
     * Empty here. These are called when the built-in styling does not apply, so a subclass
     * overriding them can style the tab itself.
     */
    public void onUnSelect() {
    }

    public void onSelect() {
    }
  }

  public List<Tab> tabs = new ArrayList<>();
  /**
   * -1 means no tab is selected, which happens only before the first addTab.
   */
  public int selectedIndex = -1;
  public LinearLayout tabContainer;
  public ViewPager viewPager;
  public TabSelectListener selectListener;
  private ViewPager.OnPageChangeListener pageChangeListener;

  public SimpleTabLayout(Context context) {
    this(context, null);
  }

  public SimpleTabLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SimpleTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The container is the scroll view's only child. Its width wraps its content, so a row of tabs
    // wider than the view scrolls.
    tabContainer = new LinearLayout(context);
    tabContainer.setOrientation(LinearLayout.HORIZONTAL);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    super.addView(tabContainer, params);
  }

  /**
   * Styles targetTab as selected, then styles the tab at the current selectedIndex as unselected.
   * Callers must update selectedIndex only after this call. Callers must also not pass the tab
   * that is already selected, or it would end up styled as unselected.
   */
  private void updateTabSelection(Tab targetTab) {
    if (targetTab.useSelfSelect) {
      targetTab.onSelect();
    } else {
      TextView titleView = targetTab.titleView;
      if (titleView == null) {
        targetTab.onSelect();
      } else {
        final int selectColor = targetTab.selectColor;
        View indicatorView = targetTab.indicatorView;
        if (selectColor == 0 || indicatorView == null) {
          targetTab.onSelect();
        } else {
          titleView.setTextColor(selectColor);
          indicatorView.setVisibility(VISIBLE);
        }
      }
    }

    if (selectedIndex != -1) {
      Tab toUnSelected = tabs.get(selectedIndex);
      if (toUnSelected.useSelfUnSelect) {
        toUnSelected.onUnSelect();
      } else {
        TextView titleView = toUnSelected.titleView;
        if (titleView == null) {
          toUnSelected.onUnSelect();
        } else {
          final int unSelectColor = toUnSelected.unSelectColor;
          View indicatorView = toUnSelected.indicatorView;
          if (unSelectColor == 0 || indicatorView == null) {
            toUnSelected.onUnSelect();
          } else {
            titleView.setTextColor(unSelectColor);
            indicatorView.setVisibility(GONE);
          }

        }
      }

    }
  }

  public void addTab(Tab tab) {
    addTab(tab, tabContainer.getChildCount(),false);
  }

  public void addTab(Tab tab, int position) {
      addTab(tab, position,false);
  }

  public void addTab(Tab tab,boolean selected){
    addTab(tab, tabContainer.getChildCount(),selected);
  }

  public void addTab(Tab tab, int position,boolean selected) {
    tabContainer.addView(tab.rootView, position);
    tabs.add(position, tab);
    // The stored index is shifted before restyling so it still points at the old selected tab.
    // Example: tabs [A, B] with B selected at 1; addTab(C, 0, true) gives [C, A, B], shifts the
    // index to 2 and unselects B there, then sets it to 0.
    if (selectedIndex != -1 && position <= selectedIndex) {
      selectedIndex++;
    }

    // When nothing is selected yet the tab list was empty, so the new tab sits at 0.
    if (!selected && selectedIndex == -1) {
      updateTabSelection(tab);
      selectedIndex = 0;
    } else if(selected){
      updateTabSelection(tab);
      selectedIndex = position;
    }


    // setCurrentItem is called without a smooth scroll, so the pager jumps to the selected page.
    if (viewPager != null && selectedIndex != -1) {
      viewPager.setCurrentItem(selectedIndex, false);
    }
    // Rebound on each add, because inserting tabs shifts positions and the click listeners capture
    // their index.
    bindPageListener();
  }

  public Tab getTab(int index) {
    return tabs.get(index);
  }

  public int getTabCount() {
    return tabs.size();
  }

  public void setOnSelectListener(TabSelectListener selectListener) {
    this.selectListener = selectListener;
  }

  public void setViewPager(ViewPager viewPager) {
    this.viewPager = viewPager;
    if (selectedIndex != -1) {
      viewPager.setCurrentItem(selectedIndex, false);
    }
    bindPageListener();
  }

  private void bindPageListener() {
    // Without a pager no click listeners are set, so tabs respond to taps only after setViewPager.
    if (viewPager == null) return;
    // keep a single page listener, this method runs on every addTab
    if (pageChangeListener != null) {
      viewPager.removeOnPageChangeListener(pageChangeListener);
    }
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int i) {
        // Restyling is skipped when the page is already the selected one, because
        // updateTabSelection would then unselect it. The listener is still notified.
        if (i != selectedIndex) updateTabSelection(tabs.get(i));
        selectedIndex = i;
        if (selectListener != null) {
          selectListener.onSelected(selectedIndex);
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    };
    viewPager.addOnPageChangeListener(pageChangeListener);

    // Each click listener captures the tab's current position. Clicking the selected tab does
    // nothing; any other tab moves the pager, and onPageSelected then restyles the tabs.
    for (int i = 0; i < tabs.size(); i++) {
      int index = i;
      tabs.get(i).rootView.setOnClickListener(v -> {
        if (index == selectedIndex) return;
       viewPager.setCurrentItem(index,false);
      });
    }
  }
}
