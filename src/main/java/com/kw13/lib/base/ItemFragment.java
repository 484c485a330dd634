/*
 * Tracks whether the fragment is really on screen by combining hide/show changes with pause and
 * resume, and turns them into onShow and onHide callbacks for subclasses.
 */
package com.kw13.lib.base;

public abstract class ItemFragment extends BusinessFragment {

    // 当前是否处于显示状态,使用 isShow() 判断
    public boolean shown;

    public boolean isShow() {
        return shown;
    }

    //Fragment被隐藏或者显示时调用
    @Override
    public void onSafeHiddenChanged(boolean hidden) {
        super.onSafeHiddenChanged(hidden);
        shown = !hidden;
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
    }

    @Override
    public void onSafePause() {
        super.onSafePause();
        // Pause and resume count only while the fragment is not hidden. A hidden fragment that
        // pauses or resumes changes nothing, so onHide is not fired twice and onShow does not fire
        // while it is hidden.
        if (!isHidden()) {
            shown = false;
            onHide();
        }
    }

    @Override
    public void onSafeResume() {
        super.onSafeResume();
        if (!isHidden()) {
            shown = true;
            onShow();
        }
    }


    /**
     * Fragment显示时调用
     */
    public void onShow() {
    }

    /**
     * Fragment隐藏时调用
     */
    public void onHide() {
    }
}
