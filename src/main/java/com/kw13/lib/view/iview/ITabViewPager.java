/*
 * Host contract for TabViewPagerDelegate: it supplies the fragment manager and page list for the
 * adapter and receives old and new page positions.
 */
package com.kw13.lib.view.iview;

import androidx.fragment.app.FragmentManager;

import com.kw13.lib.view.delegate.TabViewPagerDelegate;

import java.util.ArrayList;

public interface ITabViewPager {
    FragmentManager getCurrentFragmentManager();
    ArrayList<TabViewPagerDelegate.PageVo> getPageVos();

    void OnPageChanged(int oldPosition, int newPosition);
}
