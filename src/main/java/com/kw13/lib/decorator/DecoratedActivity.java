/*
 * Hosts a BusinessActivity whose behaviour comes from a BusinessActivityDecorators collection
 * built from a Builder. bind must run before any lifecycle callback or getter here, since each
 * dereferences the decorators field without a null check. Lifecycle overrides call the superclass
 * first and then forward to the decorators. The layout getters ask the decorators first and fall
 * back to defaults: the CoreActivity status bar colour, the activity_recycler layout and a
 * LinearLayoutManager.
 */
package com.kw13.lib.decorator;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvitro.decorator.base_classes.AbstractDecorators;
import com.obvitro.decorator.exception.DecoratorNotFoundException;
import com.obvitro.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.CoreActivity;
import com.kw13.lib.R;
import com.kw13.lib.base.BusinessActivity;

import java.io.Serializable;

public class DecoratedActivity extends BusinessActivity {

    /**
     * This field holds the same object that getDecorators returns. It stays null until bind
     * succeeds.
     */
    public BusinessActivityDecorators decorators;

    /**
     * Passes BusinessActivityDecorators.class to the base builder. bind casts the result of
     * build() to that class.
     */
    public static class Builder extends AbstractDecorators.Builder<BusinessActivity, Decorator, Builder> {
        public Builder() {
            super(BusinessActivityDecorators.class);
        }
    }

    /**
     * The built collection is cast to BusinessActivityDecorators and then bound to this activity.
     */
    public final void bind(AbstractDecorators.Builder builder) {
        try {
            // Exceptions from building or binding are printed, and rethrown only when decorators is
            // still null. If build throws, decorators keeps its previous value.
            decorators = (BusinessActivityDecorators) builder.build();
            decorators.bind(this);
        } catch (Exception e) {
            e.printStackTrace();
            if (decorators == null) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * This is only a cast: a Serializable that is not a Builder raises ClassCastException.
     */
    public static Builder getBuilder(Serializable decorator) {
        return (Builder) decorator;
    }

    public final void unbind() {
        decorators.unbind();
    }

    public final BusinessActivityDecorators getDecorators() {
        return decorators;
    }

    /**
     * The exception signals that no decorator supplies a colour, so it is swallowed and the
     * app-wide default is used.
     */
    public int getStatusBarColor() {
        try {
            return decorators.getStatusBarColor();
        } catch (DecoratorNotFoundException e) {
        }
        return CoreActivity.getDefaultStatusBarColor();
    }

    /**
     * There are two fallbacks. First a view built by a decorator is used. Otherwise the layout
     * from getLayoutId is inflated with no parent, and that id may itself come from a decorator or
     * default to activity_recycler.
     */
    public View getLayoutView() {
        View view = decorators.getLayoutView();
        if (view != null) {
            return view;
        }
        return getLayoutInflater().inflate(getLayoutId(), null);
    }

    public int getLayoutId() {
        try {
            return decorators.getLayoutId();
        } catch (DecoratorNotFoundException e) {
        }
        return R.layout.activity_recycler;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        RecyclerView.LayoutManager manager = decorators.getLayoutManager();
        if (manager != null) return manager;
        return new LinearLayoutManager(this);
    }

    /**
     * Both paths give the same result: the decorator's adapter, or null when none supplies one.
     */
    public RecyclerView.Adapter getAdapter() {
        RecyclerView.Adapter adapter = decorators.getAdapter();
        if (adapter != null) return adapter;
        return null;
    }

    public void setupRecyclerView(RecyclerView recyclerView, WrapAdapter adapter, RecyclerView.Adapter trueAdapter) {
        decorators.setupRecyclerView(recyclerView, adapter, trueAdapter);
    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        decorators.onViewCreated(view, savedInstanceState);
    }

    public void onPreCreate() {
        decorators.onPreCreate();
    }

    public void onViewInflated(@NonNull View view) {
        decorators.onViewInflated(view);
    }

    public void hideNavBack() {
        decorators.hideNavBack();
    }

    public void setTitle(String title) {
        decorators.setTitle(title);
    }

    public void setSubTitle(String subTitle) {
        decorators.setSubTitle(subTitle);
    }

    /**
     * The superclass handles the result first. Then every decorator sees the same request and
     * result codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        decorators.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The superclass back handling runs before the decorators are notified, so they are
        // notified even after the activity has started finishing.
        super.onBackPressed();
        decorators.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        decorators.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decorators.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        decorators.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        decorators.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        decorators.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        decorators.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        decorators.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        decorators.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        decorators.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        decorators.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The result comes only from the decorators, not from the superclass: false unless some
        // decorator returns true.
        return decorators.onPrepareOptionsMenu(menu);
    }

}
