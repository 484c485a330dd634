/*
 * Fans calls from a decorated activity out to the decorators held by the base class, always in
 * list order. Lifecycle callbacks and a few setup calls go to every decorator. Feature calls go
 * only to decorators that implement the matching nested Decorator interface, checked with
 * instanceof on each call. Single-answer getters ask getInstigator for the one decorator of a
 * given type and return its answer, or null, zero or an exception when there is none. Boolean
 * dispatchers stop at the first decorator that returns true, so earlier decorators in the list
 * take precedence over later ones.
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

import com.obvitro.decorator.base_classes.AbstractDecorators;
import com.obvitro.decorator.exception.DecoratorNotFoundException;
import com.obvitro.recyclerviewtools.adapter.WrapAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.kw13.lib.base.BusinessActivity;

import rx.Observable;

/**
 * The type parameters tie the collection to BusinessActivity hosts, Decorator elements and
 * DecoratedActivity.Builder, whose build result DecoratedActivity.bind casts back to this class.
 */
public final class BusinessActivityDecorators extends AbstractDecorators<BusinessActivity, Decorator, DecoratedActivity.Builder> {

    /**
     * Each type that a method below looks up with getInstigator appears in this array, and
     * getNonComposable hands it to the base class; broadcast-only interfaces such as
     * LoadingInstigator or ITabSwitchInstigator are absent.
     */
    public static final Class[] nonComposableDecorators = new Class[]{Decorator.InstigateGetStatusBarColor.class, Decorator.InstigateGetLayoutView.class, Decorator.InstigateGetLayoutId.class, Decorator.InstigateGetLayoutManager.class, Decorator.InstigateGetAdapter.class, Decorator.SecurityCodeInstigator.class, Decorator.RequestInstigator.class, Decorator.HeaderInstigator.class, Decorator.ISubmitCompleteView.class, Decorator.ITabsInstigator.class};

    /**
     * Callers must handle the InstantiationException and IllegalAccessException declared by the
     * base constructor.
     */
    public BusinessActivityDecorators(DecoratedActivity.Builder builder) throws InstantiationException, IllegalAccessException {
        super(builder);
    }

    /**
     * This is a required value. With no InstigateGetLayoutId decorator it throws
     * DecoratorNotFoundException instead of returning a default. DecoratedActivity.getLayoutId
     * catches that and falls back to its own layout.
     */
    public final int getLayoutId() {
        Decorator.InstigateGetLayoutId instigator = (Decorator.InstigateGetLayoutId) getInstigator(Decorator.InstigateGetLayoutId.class);
        if (instigator == null) {
            throw new DecoratorNotFoundException();
        }
        return instigator.getLayoutId();
    }

    /**
     * This is optional: null means no decorator supplies a manager, and
     * DecoratedActivity.getLayoutManager then creates a LinearLayoutManager.
     */
    public final RecyclerView.LayoutManager getLayoutManager() {
        Decorator.InstigateGetLayoutManager instigator = (Decorator.InstigateGetLayoutManager) getInstigator(Decorator.InstigateGetLayoutManager.class);
        if (instigator != null) {
            return instigator.getLayoutManager();
        }
        return null;
    }

    /**
     * Null when no decorator supplies a ready view; DecoratedActivity.getLayoutView then inflates
     * the resource from getLayoutId instead.
     */
    public final View getLayoutView() {
        Decorator.InstigateGetLayoutView instigator = (Decorator.InstigateGetLayoutView) getInstigator(Decorator.InstigateGetLayoutView.class);
        if (instigator != null) {
            return instigator.getLayoutView();
        }
        return null;
    }

    /**
     * This throws like getLayoutId when no decorator is found. DecoratedActivity.getStatusBarColor
     * catches it and returns the CoreActivity default.
     */
    public final int getStatusBarColor() {
        Decorator.InstigateGetStatusBarColor instigator = (Decorator.InstigateGetStatusBarColor) getInstigator(Decorator.InstigateGetStatusBarColor.class);
        if (instigator == null) {
            throw new DecoratorNotFoundException();
        }
        return instigator.getStatusBarColor();
    }

    /**
     * This is a broadcast: every ITabChangeInstigator in the list receives the same index, in list
     * order. When none is present the call does nothing.
     */
    public final void onTabChange(int index) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.ITabChangeInstigator) {
                ((Decorator.ITabChangeInstigator) decorator).onTabChange(index);
            }
        }
    }

    /**
     * Each ISearchInstigator receives the query. ISearchDecorator implementers are not reached
     * here unless they also implement this interface.
     */
    public final void setSearchQuery(String query) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.ISearchInstigator) {
                ((Decorator.ISearchInstigator) decorator).setSearchQuery(query);
            }
        }
    }

    /**
     * Both values are passed through unchanged; this method does not convert between page and
     * rawPage.
     */
    public final void OnPageChanged(int page, int rawPage) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.IPageChangeInstigator) {
                ((Decorator.IPageChangeInstigator) decorator).OnPageChanged(page, rawPage);
            }
        }
    }

    /**
     * This targets ISearchDecorator, a different interface from the ISearchInstigator used by
     * setSearchQuery, so a decorator implementing only one of them receives only that interface's
     * calls.
     */
    public final void onFilterText(String newText) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.ISearchDecorator) {
                ((Decorator.ISearchDecorator) decorator).onFilterText(newText);
            }
        }
    }

    /**
     * This goes to the same ISearchDecorator set as onFilterText.
     */
    public final void onClearTextFilter() {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.ISearchDecorator) {
                ((Decorator.ISearchDecorator) decorator).onClearTextFilter();
            }
        }
    }

    /**
     * Each IMenuDecorator inflates into the same toolbar in list order, so items from earlier
     * decorators are added first.
     */
    public final void inflateMenu(Toolbar toolbar) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.IMenuDecorator) {
                ((Decorator.IMenuDecorator) decorator).inflateMenu(toolbar);
            }
        }
    }

    /**
     * Only the first handler wins. With A returning false and B returning true, A is asked, B is
     * asked and true is returned, and any later IMenuDecorator never sees the click. False means
     * no decorator consumed it.
     */
    public final boolean onMenuItemClick(MenuItem item) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.IMenuDecorator) {
                if (((Decorator.IMenuDecorator) decorator).onMenuItemClick(item))
                    return true;
            }

        }
        return false;
    }

    /**
     * Unlike onMenuItemClick, every ISubmitMenuClick receives the platform string and there is no
     * early stop.
     */
    public final void onSubmitMenuClick(String platform) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.ISubmitMenuClick) {
                ((Decorator.ISubmitMenuClick) decorator).onSubmitMenuClick(platform);
            }

        }
    }
    /**
     * canLoadMore, hideLoading, resetPage and showLoading all target LoadingInstigator, so one
     * decorator implementing it receives the whole loading-state protocol.
     */
    public final void canLoadMore(boolean can) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.LoadingInstigator) {
                ((Decorator.LoadingInstigator) decorator).canLoadMore(can);
            }
        }
    }

    public final void hideLoading() {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.LoadingInstigator) {
                ((Decorator.LoadingInstigator) decorator).hideLoading();
            }
        }
    }

    /**
     * This carries no state. Each INetWorkStateChangeInstigator must query the current network
     * state itself.
     */
    public final void onNetWorkStateChange() {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.INetWorkStateChangeInstigator) {
                ((Decorator.INetWorkStateChangeInstigator) decorator).onNetWorkStateChange();
            }
        }
    }

    public final void resetPage() {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.LoadingInstigator) {
                ((Decorator.LoadingInstigator) decorator).resetPage();
            }
        }
    }

    public final void showLoading() {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.LoadingInstigator) {
                ((Decorator.LoadingInstigator) decorator).showLoading();
            }
        }
    }

    /**
     * Every PasswordToggleDecorator is given the same EditText and CheckBox. If two are present,
     * both attach their handling to these views.
     */
    public final void setupPasswordToggle(EditText editText, CheckBox showPass) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.PasswordToggleDecorator) {
                ((Decorator.PasswordToggleDecorator) decorator).setupPasswordToggle(editText, showPass);
            }
        }
    }



    /**
     * There is no instanceof filter: setupRecyclerView is declared on Decorator itself, so each
     * decorator is called. Both the WrapAdapter and the inner adapter are forwarded as received.
     */
    public final void setupRecyclerView(RecyclerView recyclerView, WrapAdapter wrapAdapter, RecyclerView.Adapter adapter) {
        for (int i = 0; i < size; i++) {
            decorators.get(i).setupRecyclerView(recyclerView, wrapAdapter, adapter);
        }
    }

    /**
     * Only the single HeaderInstigator found by getInstigator is told. With none, the header is
     * left untouched and no error is raised.
     */
    public final void onHeaderCreated(CollapsingToolbarLayout mCollapsingToolbarLayout) {
        Decorator.HeaderInstigator instigator = (Decorator.HeaderInstigator) getInstigator(Decorator.HeaderInstigator.class);
        if (instigator != null) {
            instigator.onHeaderCreated(mCollapsingToolbarLayout);
        }
    }

    /**
     * Each IInflateSubmitCompleteView receives the same parent view and ViewStub, in list order.
     */
    public final void inflateSubmitCompleteView(View btnAndLayoutParent, ViewStub stub) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.IInflateSubmitCompleteView) {
                ((Decorator.IInflateSubmitCompleteView) decorator).inflateSubmitCompleteView(btnAndLayoutParent, stub);
            }
        }
    }
    /**
     * This returns the shared static array itself, not a copy.
     */
    @Override
    public final Class[] getNonComposable() {
        return nonComposableDecorators;
    }

    /**
     * Returns null when no SecurityCodeInstigator is present, so callers must check before
     * subscribing.
     */
    public final Observable requestSecurityCode(String phone) {
        Decorator.SecurityCodeInstigator instigator = (Decorator.SecurityCodeInstigator) getInstigator(Decorator.SecurityCodeInstigator.class);
        if (instigator != null) {
            return instigator.requestSecurityCode(phone);
        } else {
            return null;
        }
    }

    /**
     * The button setup goes to every SecurityCodeDecorator. The request itself, in
     * requestSecurityCode, goes to the one SecurityCodeInstigator.
     */
    public final void setupSecurityCodeButton(EditText phone, TextView button) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.SecurityCodeDecorator) {
                ((Decorator.SecurityCodeDecorator) decorator).setupSecurityCodeButton(phone, button);
            }
        }
    }

    /**
     * The code string is forwarded untouched to every WeixinLoginInstigator.
     */
    public final void weixinLogin(String code) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.WeixinLoginInstigator) {
                ((Decorator.WeixinLoginInstigator) decorator).weixinLogin(code);
            }
        }
    }

    /**
     * Returns 0 when no ISubmitCompleteView decorator exists, which stands for no image here.
     */
    public final int getStateImageResource() {
        Decorator.ISubmitCompleteView instigator = (Decorator.ISubmitCompleteView) getInstigator(Decorator.ISubmitCompleteView.class);
        if (instigator != null) {
            return instigator.getStateImageResource();
        }
        return 0;
    }

    /**
     * This getter and the five after it each look up the ISubmitCompleteView decorator afresh and
     * return null when none is registered. The view built from them must therefore tolerate
     * missing text.
     */
    public final String getTips() {
        Decorator.ISubmitCompleteView instigator = (Decorator.ISubmitCompleteView) getInstigator(Decorator.ISubmitCompleteView.class);
        if (instigator != null) {
            return instigator.getTips();
        }
        return null;
    }

    public final String getSubTips() {
        Decorator.ISubmitCompleteView instigator = (Decorator.ISubmitCompleteView) getInstigator(Decorator.ISubmitCompleteView.class);
        if (instigator != null) {
            return instigator.getSubTips();
        }
        return null;
    }

    public final String getLeftBtnText() {
        Decorator.ISubmitCompleteView instigator = (Decorator.ISubmitCompleteView) getInstigator(Decorator.ISubmitCompleteView.class);
        if (instigator != null) {
            return instigator.getLeftBtnText();
        }
        return null;
    }

    public final String getRightBtnText() {
        Decorator.ISubmitCompleteView instigator = (Decorator.ISubmitCompleteView) getInstigator(Decorator.ISubmitCompleteView.class);
        if (instigator != null) {
            return instigator.getRightBtnText();
        }
        return null;
    }

    /**
     * The listener comes from the decorator. A null result means no decorator supplied one.
     */
    public final View.OnClickListener onLeftBtnClick() {
        Decorator.ISubmitCompleteView instigator = (Decorator.ISubmitCompleteView) getInstigator(Decorator.ISubmitCompleteView.class);
        if (instigator != null) {
            return instigator.onLeftBtnClick();
        }
        return null;
    }

    public final View.OnClickListener onRightBtnClick() {
        Decorator.ISubmitCompleteView instigator = (Decorator.ISubmitCompleteView) getInstigator(Decorator.ISubmitCompleteView.class);
        if (instigator != null) {
            return instigator.onRightBtnClick();
        }
        return null;
    }

    /**
     * From here the lifecycle and title methods are called on every decorator without type checks,
     * because Decorator declares them all. The order is list order.
     */
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        for (int i = 0; i < size; i++) {
            decorators.get(i).onViewCreated(view, savedInstanceState);
        }
    }

    public final void hideNavBack() {
        for (int i = 0; i < size; i++) {
            decorators.get(i).hideNavBack();
        }
    }

    public final void setTitle(String title) {
        for (int i = 0; i < size; i++) {
            decorators.get(i).setTitle(title);
        }
    }

    public final void setSubTitle(String subTitle) {
        for (int i = 0; i < size; i++) {
            decorators.get(i).setSubTitle(subTitle);
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < size; i++) {
            decorators.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every decorator is notified and none can stop the others. Consumable back handling goes
     * through onBack.
     */
    public final void onBackPressed() {
        for (int i = 0; i < size; i++) {
            decorators.get(i).onBackPressed();
        }
    }

    public final void onConfigurationChanged(Configuration newConfig) {
        for (int i = 0; i < size; i++) {
            decorators.get(i).onConfigurationChanged(newConfig);
        }
    }

    /**
     * The first KeyDownInstigator returning true consumes the event and later ones are skipped.
     * False lets the caller treat the key as unhandled.
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.KeyDownInstigator) {
                if (((Decorator.KeyDownInstigator) decorator).onKeyDown(keyCode, event))
                    return true;
            }
        }
        return false;
    }

    public final void onCreate(@Nullable Bundle savedInstanceState) {
        for (int i = 0; i < size; i++) {
            decorators.get(i).onCreate(savedInstanceState);
        }
    }

    /**
     * DecoratedActivity forwards this unchanged.
     */
    public final void onPreCreate() {
        for (int i = 0; i < size; i++) {
            decorators.get(i).onPreCreate();
        }
    }

    public final void onViewInflated(@NonNull View view) {
        for (int i = 0; i < size; i++) {
            decorators.get(i).onViewInflated(view);
        }
    }

    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (int i = 0; i < size; i++) {
            decorators.get(i).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        for (int i = 0; i < size; i++) {
            decorators.get(i).onRestoreInstanceState(savedInstanceState);
        }
    }

    public final void onSaveInstanceState(Bundle outState) {
        for (int i = 0; i < size; i++) {
            decorators.get(i).onSaveInstanceState(outState);
        }
    }

    public final void onDestroy() {
        for (int i = 0; i < size; i++) {
            decorators.get(i).onDestroy();
        }
    }

    public final void onStart() {
        for (int i = 0; i < size; i++) {
            decorators.get(i).onStart();
        }
    }

    public final void onStop() {
        for (int i = 0; i < size; i++) {
            decorators.get(i).onStop();
        }
    }

    public final void onPause() {
        for (int i = 0; i < size; i++) {
            decorators.get(i).onPause();
        }
    }

    public final void onResume() {
        for (int i = 0; i < size; i++) {
            decorators.get(i).onResume();
        }
    }

    /**
     * This stops at the first decorator returning true, so decorators after it are not asked to
     * prepare the menu at all. False results only when every decorator returns false.
     */
    public final boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < size; i++) {
            if (decorators.get(i).onPrepareOptionsMenu(menu)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same short-circuit as onKeyDown, limited to BackInstigator. True tells the caller a
     * decorator consumed the back action.
     */
    public final boolean onBack() {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.BackInstigator) {
                if (((Decorator.BackInstigator) decorator).onBack())
                    return true;
            }
        }
        return false;
    }

    /**
     * switchTab and all the badge methods below target ITabSwitchInstigator, so a single
     * implementing decorator receives both tab switching and badge state.
     */
    public final void switchTab(int index) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.ITabSwitchInstigator) {
                ((Decorator.ITabSwitchInstigator) decorator).switchTab(index);
            }
        }
    }

    public final void showBadge() {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.ITabSwitchInstigator) {
                ((Decorator.ITabSwitchInstigator) decorator).showBadge();
            }
        }
    }

    /**
     * The index overloads pass the tab index through. The no-index versions leave the choice of
     * tab to the decorator.
     */
    public final void showBadge(int index) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.ITabSwitchInstigator) {
                ((Decorator.ITabSwitchInstigator) decorator).showBadge(index);
            }
        }
    }

    public final void hideBadge() {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.ITabSwitchInstigator) {
                ((Decorator.ITabSwitchInstigator) decorator).hideBadge();
            }
        }
    }

    public final void hideBadge(int index) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.ITabSwitchInstigator) {
                ((Decorator.ITabSwitchInstigator) decorator).hideBadge(index);
            }
        }
    }

    public final void initBadgeView(int index) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.ITabSwitchInstigator) {
                ((Decorator.ITabSwitchInstigator) decorator).initBadgeView(index);
            }
        }
    }

    public final void setBadgeCount(int count) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.ITabSwitchInstigator) {
                ((Decorator.ITabSwitchInstigator) decorator).setBadgeCount(count);
            }
        }
    }

    public final void setBadgeCount(int index, int count) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.ITabSwitchInstigator) {
                ((Decorator.ITabSwitchInstigator) decorator).setBadgeCount(index, count);
            }
        }
    }

    /**
     * The button and delay in milliseconds go unchanged to each IToolsInstigator.
     */
    public final void setUnableUntilDelay(View button, long millis) {
        for (int i = 0; i < size; i++) {
            Decorator decorator = decorators.get(i);
            if (decorator instanceof Decorator.IToolsInstigator) {
                ((Decorator.IToolsInstigator) decorator).setUnableUntilDelay(button, millis);
            }
        }
    }

    /**
     * Null when no decorator supplies an adapter. DecoratedActivity.getAdapter then also returns
     * null.
     */
    public final RecyclerView.Adapter getAdapter() {
        Decorator.InstigateGetAdapter instigator = (Decorator.InstigateGetAdapter) getInstigator(Decorator.InstigateGetAdapter.class);
        if (instigator != null) {
            return instigator.getAdapter();
        }
        return null;
    }

    /**
     * getRequestId, loadMore and reload all use the one RequestInstigator. Each returns null or
     * does nothing when it is absent.
     */
    public final String getRequestId() {
        Decorator.RequestInstigator instigator = (Decorator.RequestInstigator) getInstigator(Decorator.RequestInstigator.class);
        if (instigator != null) {
            return instigator.getRequestId();
        }
        return null;
    }

    /**
     * The page number is forwarded as given. With no RequestInstigator nothing is loaded and no
     * error is raised.
     */
    public final void loadMore(int page) {
        Decorator.RequestInstigator instigator = (Decorator.RequestInstigator) getInstigator(Decorator.RequestInstigator.class);
        if (instigator != null) {
            instigator.loadMore(page);
        }
    }

    public final void reload() {
        Decorator.RequestInstigator instigator = (Decorator.RequestInstigator) getInstigator(Decorator.RequestInstigator.class);
        if (instigator != null) {
            instigator.reload();
        }
    }

    /**
     * Returns 0 when no HeaderInstigator is present.
     */
    public final int getHeaderId() {
        Decorator.HeaderInstigator instigator = (Decorator.HeaderInstigator) getInstigator(Decorator.HeaderInstigator.class);
        if (instigator != null) {
            return instigator.getHeaderId();
        }
        return 0;
    }

    /**
     * Returns 0 when no ITabsInstigator is present, the same fallback as getHeaderId.
     */
    public final int getTabGroupId() {
        Decorator.ITabsInstigator instigator = (Decorator.ITabsInstigator) getInstigator(Decorator.ITabsInstigator.class);
        if (instigator != null) {
            return instigator.getTabGroupId();
        }
        return 0;
    }
}
