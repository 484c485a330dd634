// Stand-in for RollViewPager (com.jude:rollviewpager): the page indicator of a RollPagerView; told the page count and
// the gravity once, then the current page on every change.
package com.jude.rollviewpager;

public interface HintView {
    void initView(int length, int gravity);

    void setCurrent(int current);
}
