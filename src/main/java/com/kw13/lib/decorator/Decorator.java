/*
 * Defines the base class for pluggable behaviours attached to a BusinessActivity, along with the
 * small capability interfaces that those behaviours and their host can implement. Every lifecycle,
 * menu, result and RecyclerView hook here has an empty body. A subclass overrides only the hooks
 * it needs; an unoverridden hook does nothing, and onPrepareOptionsMenu returns false. Sibling
 * decorators are reached through getDecorators, which narrows the inherited collection to
 * BusinessActivityDecorators. The nested interfaces are contracts only, and nothing in this class
 * implements or calls them.
 */
package com.kw13.lib.decorator;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obvitro.decorator.base_classes.AbstractDecorator;
import com.obvitro.recyclerviewtools.adapter.WrapAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.kw13.lib.base.BusinessActivity;

import rx.Observable;

abstract public class Decorator extends AbstractDecorator<BusinessActivity>{

    /**
     * Unchecked downcast of the inherited decorators field: a null field yields null, and a field
     * of any other type throws ClassCastException here.
     */
    public final BusinessActivityDecorators getDecorators(){
        return (BusinessActivityDecorators) decorators;
    }

    /**
     * Declares no methods, so it can serve only as a type tag.
     */
    public interface DataInstigator {

    }
    /**
     * 分页
     */
    public interface LoadingInstigator {
        //显示重新加载
        void showLoading();

        //隐藏loading状态
        void hideLoading();

        //重置页码
        void resetPage();

        /**
         * Receives a flag saying whether another page may be requested.
         */
        void canLoadMore(boolean b);
    }

    /**
     * 请求 fetch的实现者
     */
    public interface RequestInstigator {
        String getRequestId();

        void loadMore(int requestId);

        void reload();
    }

    public interface ISubmitMenuClick{
        void onSubmitMenuClick(String route );
    }

    public interface SecurityCodeInstigator {
        /**
         * Returns a raw rx.Observable, so subscribers see untyped items and must cast them
         * themselves.
         */
        Observable requestSecurityCode(String phone);
    }

    public interface WeixinLoginInstigator {

        //发起微信登录
        void weixinLogin(String openId);
    }

    public interface SecurityCodeDecorator {
        void setupSecurityCodeButton(EditText phoneEditText, TextView securityCodeButton);
    }


    public interface PasswordToggleDecorator {
        void setupPasswordToggle(EditText editText, CheckBox checkBox);
    }

    public interface KeyDownInstigator {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    public interface BackInstigator {
        /**
         * @return true 已处理,
         * false 继续点击
         */
        boolean onBack();
    }

    public interface IMenuDecorator {
        /**
         * Paired toolbar menu contract: one method fills the given Toolbar, and the other answers
         * clicks on its items with a boolean.
         */
        void inflateMenu(Toolbar toolbar);

        boolean onMenuItemClick(MenuItem item);
    }



    public interface ISearchDecorator {

        /**
         * Receives the current filter text; clearing the filter is a separate call rather than an
         * empty string.
         */
        void onFilterText(String text);
        void onClearTextFilter();
    }

    public interface ISearchInstigator {
        void setSearchQuery(String filterText);
    }

    public interface InstigateGetStatusBarColor {
        int getStatusBarColor();
    }

    public interface InstigateGetAdapter {
        RecyclerView.Adapter getAdapter();
    }

    public interface InstigateGetLayoutId {
        int getLayoutId();
    }

    public interface InstigateGetLayoutManager {
        RecyclerView.LayoutManager getLayoutManager();
    }

    public interface InstigateGetLayoutView {
        View getLayoutView();
    }

    public interface IToolsInstigator{
        /**
         * The second argument is a delay in milliseconds, as its parameter name states.
         */
        void setUnableUntilDelay(View view, long delayMillis);
    }

    public interface ITabChangeInstigator {
        void onTabChange(int modeTab);
    }

    public interface IPageChangeInstigator {
        /**
         * Receives both the previous page index and the new position, so an implementer can react
         * to the transition.
         */
        void OnPageChanged(int lastPageIndex, int position);
    }


    public interface INetWorkStateChangeInstigator {
        void onNetWorkStateChange();
    }

    public interface ITabsInstigator {
        int getTabGroupId();
    }

    /**
     * Each badge method comes in two forms, one taking a tab index and one without; the index-free
     * forms name no tab.
     */
    public interface ITabSwitchInstigator {
        void initBadgeView(int tabIndex);

        void showBadge();

        void hideBadge();

        void switchTab(int tabIndex);

        void setBadgeCount(int badgeCount);

        void setBadgeCount(int tabIndex, int badgeCount);

        void showBadge(int tabIndex);

        void hideBadge(int tabIndex);
    }

    /**
     * Supplies the content of a completion screen: an image resource, three texts, two button
     * labels, and click listeners for the left and right buttons.
     */
    public interface  ISubmitCompleteView{
        public int getStateImageResource();

        public String getTips();

        public String getSubTips();

        public String getLeftBtnText();

        public String getRightBtnText();

        public View.OnClickListener onLeftBtnClick();

        public View.OnClickListener onRightBtnClick();

    }
    public interface IInflateSubmitCompleteView {
        /**
         * Receives a view together with a ViewStub, so the completion layout can be inflated
         * lazily into the stub.
         */
        public void inflateSubmitCompleteView(final View view, ViewStub stub);

    }

    public interface HeaderInstigator {
        /**
         * The header is described by an int id, and the created CollapsingToolbarLayout is then
         * handed back through onHeaderCreated.
         */
        int getHeaderId();
        void onHeaderCreated(CollapsingToolbarLayout header);
    }

    /**
     * Title, subtitle and back-button hooks are no-ops by default.
     */
    public void setTitle(String title) {
    }

    public void setSubTitle(String subTitle) {

    }

    public void hideNavBack() {
    }

    /**
     * Empty default, like every lifecycle hook below.
     */
    public void onPreCreate() {

    }

    public void onViewInflated(@NonNull View inflated) {

    }

    public void onViewCreated(@NonNull View contentView, Bundle savedInstanceState) {

    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    public void onBackPressed() {
    }

    public void onResume() {
    }
    public void onPause() {
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public void onStart(){}

    public void onStop(){}

    public void onSaveInstanceState(Bundle outState){}

    public void onRestoreInstanceState(Bundle savedInstanceState){}

    public void onConfigurationChanged(Configuration newConfig){}

    /**
     * Receives both the wrapping adapter and the raw adapter it wraps, so a decorator can work
     * with either layer.
     */
    public void setupRecyclerView(RecyclerView recyclerView, WrapAdapter wrapperAdapter, RecyclerView.Adapter rawAdapter) {
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data){}

    /**
     * Both arrays are annotated non-null.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){}
}
