/*
 * Pushes the toolbar's four bindable values into its views in batches. Each setter stores its
 * value, ORs its own bit into mDirtyFlags, notifies property listeners and requests a rebind.
 * executeBindings later snapshots and clears the flags under the same lock and touches only the
 * views whose inputs changed. The navigation icon falls back to ic_nav_back when none is given and
 * is hidden entirely when mHideNavigationIcon is true. Clicks reach the bound handler through one
 * reused NavigationOnClickListenerImpl, and bit 0x10, the rebind-all bit, is part of every mask.
 */
package com.kw13.app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.lib.listener.NavigationOnClickListener;

public class DatabindToolbarBindingImpl extends DatabindToolbarBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both are null, so all three views are located through their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    // listeners
    public NavigationOnClickListenerImpl mNavigationClickHandlerNavigationOnClickAndroidViewViewOnClickListener;

    public DatabindToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses three slots: 0 is the LinearLayout root, 1 the Toolbar and 2 the title TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public DatabindToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        this.toolbarTitle.setTag(null);
        setRootTag(root);
        // Must run after the view fields are assigned, because the scheduled executeBindings reads
        // toolbar and toolbarTitle.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone forces every branch in executeBindings, since each mask includes it.
                // This replaces the all-ones initial value.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a variable id to its setter, and an unknown id returns false. Id 31 must carry a
        // non-null Boolean, because it is unboxed.
        if (52 == variableId) {
            setNavigationIcon((Drawable) variable);
        }
        else if (79 == variableId) {
            setTitle((String) variable);
        }
        else if (31 == variableId) {
            setHideNavigationIcon((Boolean) variable);
        }
        else if (51 == variableId) {
            setNavigationClickHandler((NavigationOnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable NavigationIcon) {
        this.mNavigationIcon = NavigationIcon;
        synchronized(this) {
            // Bit 0x1 marks the icon. The lock keeps this OR from interleaving with the
            // read-and-clear in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // Property listeners hear of the change now, but the views update only on the scheduled
        // rebind.
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }
    @Override
    public void setHideNavigationIcon(boolean HideNavigationIcon) {
        this.mHideNavigationIcon = HideNavigationIcon;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setNavigationClickHandler(@Nullable NavigationOnClickListener NavigationClickHandler) {
        this.mNavigationClickHandler = NavigationClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the clear happen together, so a setter arriving during the view updates
        // leaves its bit set for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable navigationIcon = mNavigationIcon;
        java.lang.String title = mTitle;
        boolean hideNavigationIcon = mHideNavigationIcon;
        com.kw13.lib.listener.NavigationOnClickListener navigationClickHandler = mNavigationClickHandler;
        NavigationOnClickListenerImpl navigationClickListener = null;
        boolean navigationIconNull = false;
        android.graphics.drawable.Drawable shownNavigationIcon = null;

        // 0x15 covers the icon, the hide flag and a full rebind. Bit 0x20 marks the icon as shown
        // and 0x40 as hidden, and only 0x20 is tested later.
        if ((dirtyFlags & 0x15L) != 0) {
            if(hideNavigationIcon) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }
        // 0x18 covers the handler and a full rebind. With a null handler, navigationClickListener
        // stays null, and that null is what gets passed on below.
        if ((dirtyFlags & 0x18L) != 0 && navigationClickHandler != null) {
            // the listener wrapper is created once and reused
            if (mNavigationClickHandlerNavigationOnClickAndroidViewViewOnClickListener == null) {
                mNavigationClickHandlerNavigationOnClickAndroidViewViewOnClickListener = new NavigationOnClickListenerImpl();
            }
            navigationClickListener = mNavigationClickHandlerNavigationOnClickAndroidViewViewOnClickListener.setValue(navigationClickHandler);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            navigationIconNull = navigationIcon == null;
            if(navigationIconNull) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
        // Example: setNavigationIcon(null) with hide false gives flags 0x1, and 0x1 & 0x15 sets
        // 0x20. The null icon is then swapped for ic_nav_back, and that drawable is shown. Without
        // 0x20 the icon is nulled, which only matters when it is hidden anyway.
        if ((dirtyFlags & 0x20L) != 0) {
            // fall back to the default back icon when none is set
            if (navigationIconNull) {
                navigationIcon = getDrawableFromResource(toolbar, R.drawable.ic_nav_back);
            }
        }
        else {
            navigationIcon = null;
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // Hiding wins over any icon, including the ic_nav_back fallback.
            shownNavigationIcon = hideNavigationIcon ? null : navigationIcon;
            this.toolbar.setNavigationIcon(shownNavigationIcon);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            com.kw13.lib.databinding.adapter.AdapterProvider.setOnNavigationOnClickListener(this.toolbar, navigationClickListener);
        }
        // Example: setTitle alone gives 0x2, which misses both 0x15 and 0x18, so only the title
        // text is rewritten.
        if ((dirtyFlags & 0x12L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitle, title);
        }
    }
    // Listener Stub Implementations
    public static class NavigationOnClickListenerImpl implements com.kw13.lib.listener.NavigationOnClickListener{
        /**
         * Holds the wrapped handler, which setValue replaces on each rebind that sees a handler
         * change.
         */
        public com.kw13.lib.listener.NavigationOnClickListener value;
        public NavigationOnClickListenerImpl setValue(com.kw13.lib.listener.NavigationOnClickListener value) {
            this.value = value;
            // Returns null for a null handler, so no wrapper is installed in that case.
            return value == null ? null : this;
        }
        @Override
        public void navigationOnClick(android.view.View view) {
            // Forwards to the current handler, so a later setNavigationClickHandler takes effect
            // once the rebind has updated value.
            this.value.navigationOnClick(view); 
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): navigationIcon
        flag 1 (0x2L): title
        flag 2 (0x4L): hideNavigationIcon
        flag 3 (0x8L): navigationClickHandler
        flag 4 (0x10L): null
        flag 5 (0x20L): hideNavigationIcon ? null : (navigationIcon == null ? ic_nav_back : navigationIcon)
        flag 6 (0x40L): hideNavigationIcon ? null : (navigationIcon == null ? ic_nav_back : navigationIcon)
        flag 7 (0x80L): navigationIcon == null ? ic_nav_back : navigationIcon
        flag 8 (0x100L): navigationIcon == null ? ic_nav_back : navigationIcon
    flag mapping end*/
}
