/*
 * Sets up an activity that shows fragments as tabs in a view pager. configFor turns a router
 * config map into Bundle extras for the initial index and the page list. onPreCreate builds a
 * TabViewPagerDelegate whose initial index and pages come back out of the activity intent through
 * getInitIndexFromIntent and getPageVos. Page changes are passed on to the other decorators.
 */
package com.kw13.lib.decorators;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.obvitro.router.AbstractRouter;
import com.obvitro.router.RouterUtils;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.model.AppInfo;
import com.kw13.lib.view.delegate.TabViewPagerDelegate;
import com.kw13.lib.view.iview.ITabViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabViewPagerDecorator extends BaseDecorator implements ITabViewPager {
    /**
     * activity config的key
     * 配置类似:
     * "TabViewPagerDecorator": {
     * "index": 1,
     * "pages": [
     * {"title": "...", "fragment": "..."}
     * ]}
     */
    public static boolean configFor(AbstractRouter<Bundle, Bundle>.RouteContext _$, Object data, Bundle result) {
        // Non-map data returns false; any map returns true, even when both keys are missing or
        // invalid.
        if (!(data instanceof Map)) return false;
        HashMap config = (HashMap) data;
        Object indexObj = config.get("index");
        Object pagesObj = config.get("pages");
        if (indexObj != null) {
            try {
                // The index may arrive as a number or a string, so 1 and "1" both become 1;
                // String.valueOf(1.0) is "1.0", which parseInt rejects, so that value is dropped
                // and KEY_INDEX stays unset.
                result.putInt(KEY_INDEX, Integer.parseInt(String.valueOf(indexObj)));
            } catch (NumberFormatException ignored) {
            }
        }
        if (pagesObj instanceof List) {
            List<HashMap<String, String>> pages = (ArrayList<HashMap<String, String>>) pagesObj;
            ArrayList<TabViewPagerDelegate.PageVo> pageVos = new ArrayList<>(pages.size());
            for (HashMap page : pages) {
                TabViewPagerDelegate.PageVo pageVo = new TabViewPagerDelegate.PageVo();
                pageVo.title = (String) page.get("title");
                String fClzName = (String) page.get("fragment");
                // The fragment name is resolved by RouterUtils together with the app package name
                // plus ".view.fragment".
                pageVo.fClz = RouterUtils.classForName(AppInfo.get().packageName + ".view.fragment", fClzName);
                pageVos.add(pageVo);
            }
            // KEY_PAGEVOS is written only when "pages" is a list; otherwise the intent carries no
            // page list.
            result.putParcelableArrayList(KEY_PAGEVOS, pageVos);
        }
        return true;
    }


    //region Intent Extra Key
    /**
     * 启动Intent指定初始页
     */
    public static final String KEY_INDEX = "TabViewPagerDecorator.KEY_INDEX";
    /**
     * 启动Intent创建页面，页面页签集合
     */
    public static final String KEY_PAGEVOS = "TabViewPagerDecorator.KEY_PAGEVOS";


    //endregion

    @Override
    public void onPreCreate() {
        TabViewPagerDelegate delegate = new TabViewPagerDelegate(getDecorated(), this);
        delegate.setObjArgs(getObjArgs());
        delegate.setArguments(getBundleArgs());
        // The delegate gets -1 when the intent has no KEY_INDEX.
        delegate.setInitIndex(getInitIndexFromIntent());
        addViewDelegate(delegate);
    }

    private int getInitIndexFromIntent() {
        return getDecorated().getIntent().getIntExtra(KEY_INDEX, -1);
    }

    @Override
    public FragmentManager getCurrentFragmentManager() {
        return getDecorated().getSupportFragmentManager();
    }

    @Override
    public ArrayList<TabViewPagerDelegate.PageVo> getPageVos() {
        // The list is read from the intent on each call and is null when configFor stored no
        // pages.
        return getDecorated().getIntent().getParcelableArrayListExtra(KEY_PAGEVOS);
    }


    @Override
    public void OnPageChanged(int previousIndex, int currentIndex) {
        // Forwarding lets other decorators on the same activity react to tab switches.
        getDecorators().OnPageChanged(previousIndex, currentIndex);
    }
}
