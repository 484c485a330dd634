/*
 * Implements the simple refresh layout's binding by storing each variable, setting a dirty bit and
 * requesting a rebind. executeBindings then clears the bits under the lock. It shows either the
 * content frame or the empty-state layout from showContent, writes the empty text, and pushes the
 * item list and item layout into the recycler through AdapterProvider. It observes no fields, so
 * only the four setters and full invalidation drive updates. The vertical divider is added only on
 * full invalidation.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.kw13.lib.databinding.adapter.AdapterProvider;

import java.util.List;

public class SimpleRefreshLayoutBindingImpl extends SimpleRefreshLayoutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is matched by id, so mapBindings finds all five views through their binding tags.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    public SimpleRefreshLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 binding slots, 0 to 4, as indexed in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public SimpleRefreshLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields; slot 0, the root, is the SwipeRefreshLayout.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        this.contentLayout.setTag(null);
        this.emptyLayout.setTag(null);
        this.emptyShow.setTag(null);
        this.recycler.setTag(null);
        this.refresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x10 is in every mask used by executeBindings (0x12, 0x11, 0x10, 0x1c), so a full
     * invalidation rebinds all views and adds the divider.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // emptyText
        if (26 == variableId) {
            setEmptyText((java.lang.String) variable);
        }
        // showContent
        else if (68 == variableId) {
            setShowContent((Boolean) variable);
        }
        // itemDatas
        else if (39 == variableId) {
            setItemDatas((java.util.List) variable);
        }
        // itemLayoutId
        else if (41 == variableId) {
            setItemLayoutId((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmptyText(@Nullable java.lang.String EmptyText) {
        this.mEmptyText = EmptyText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setShowContent(boolean ShowContent) {
        this.mShowContent = ShowContent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }
    @Override
    public void setItemDatas(@Nullable java.util.List ItemDatas) {
        this.mItemDatas = ItemDatas;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public void setItemLayoutId(int ItemLayoutId) {
        this.mItemLayoutId = ItemLayoutId;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String emptyText = mEmptyText;
        boolean showContentBooleanTrue = false;
        boolean showContent = mShowContent;
        List itemDatas = mItemDatas;
        int itemLayoutId = mItemLayoutId;

        // The empty layout always takes the opposite of showContent, e.g. showContent true shows
        // contentLayout and hides emptyLayout.
        if ((dirtyFlags & 0x12L) != 0) {
                // read !showContent
                showContentBooleanTrue = !showContent;
        }
        // batch finished
        if ((dirtyFlags & 0x12L) != 0) {
            AdapterProvider.setViewVisible(this.contentLayout, showContent);
            AdapterProvider.setViewVisible(this.emptyLayout, showContentBooleanTrue);
        }
        // The empty text is only rewritten when emptyText changed or on full invalidation.
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.emptyShow, emptyText);
        }
        // The divider is added only on full invalidation (0x10), not on each item change.
        if ((dirtyFlags & 0x10L) != 0) {
            AdapterProvider.setDividerItemDecoration(this.recycler, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL);
        }
        // 0x1c joins itemDatas (0x4), itemLayoutId (0x8) and full invalidation, so a change to
        // either one passes both current values to the recycler again.
        if ((dirtyFlags & 0x1cL) != 0) {
            AdapterProvider.setAdapterItems(this.recycler, null, itemLayoutId, itemDatas, null, null);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): emptyText
        flag 1 (0x2L): showContent
        flag 2 (0x4L): itemDatas
        flag 3 (0x8L): itemLayoutId
        flag 4 (0x10L): null
    flag mapping end*/
}
