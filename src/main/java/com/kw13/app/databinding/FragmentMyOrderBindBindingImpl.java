/*
 * Binds a layout holding a list, an empty-state text, a refresh view and a tips view to three
 * variables: a LiveData list, a FilterOrderEvent filter and an item layout id. setFilter, setList
 * and LiveData change callbacks set bits in mDirtyFlags and request a rebind. executeBindings
 * later copies and clears those bits under the instance lock and updates only the views whose
 * inputs changed. The list drives both the empty text (together with the filter) and the
 * recycler's visibility, while the filter affects only the empty text.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kw13.app.R;

public class FragmentMyOrderBindBindingImpl extends FragmentMyOrderBindBinding  {

    /**
     * Null, because no included layouts are merged into this binding.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that have ids but no binding expression to slots in the five-slot bindings
        // array: tips_show goes to slot 3 and refresh to slot 4, matching the casts in the second
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tips_show, 3);
        sViewsWithIds.put(com.kw13.proxylib.R.id.refresh, 4);
    }
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public FragmentMyOrderBindBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FragmentMyOrderBindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observable slot, index 0, which setList registers the
        // LiveData in and onFieldChange reports on.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.emptyShow.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recycler.setTag(null);
        setRootTag(root);
        // Sets only the all bit 0x8, which both masks in executeBindings include, so the first
        // pass fills the empty text and the recycler visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Any id other than 28, 42 or 40 returns false, telling the caller this binding does not
        // hold that variable.
        if (28 == variableId) {
            setFilter((com.kw13.app.model.push.FilterOrderEvent) variable);
        }
        else if (42 == variableId) {
            setList((androidx.lifecycle.LiveData<java.util.List<java.lang.Object>>) variable);
        }
        else if (40 == variableId) {
            setItemLayout((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFilter(@Nullable com.kw13.app.model.push.FilterOrderEvent Filter) {
        this.mFilter = Filter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setList(@Nullable androidx.lifecycle.LiveData<java.util.List<java.lang.Object>> List) {
        // Moves the observer in local field 0 from the previous LiveData to this one before
        // storing it, so later value changes arrive through onFieldChange.
        updateLiveDataRegistration(0, (androidx.lifecycle.LiveData<?>) List);
        this.mList = List;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setItemLayout(int ItemLayout) {
        this.mItemLayout = ItemLayout;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeList((androidx.lifecycle.LiveData<java.util.List<java.lang.Object>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeList(androidx.lifecycle.LiveData<java.util.List<java.lang.Object>> List, int fieldId) {
        // Only field id 0 marks the list bit and returns true; any other id leaves the flags alone
        // and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags under the lock the setters use, so a change that arrives
        // during this pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<java.lang.Object> listValue = null;
        com.kw13.app.model.push.FilterOrderEvent filter = mFilter;
        androidx.lifecycle.LiveData<java.util.List<java.lang.Object>> list = mList;
        boolean listCheckUtilsIsAvailableListValue = false;

        // 0xb is list, filter and all, and 0x9 is list and all; after setFilter alone the flags
        // are 0x2, so 0x2 & 0xb is nonzero and the empty text is recomputed, while 0x2 & 0x9 is
        // zero and the recycler visibility is left as is.
        if ((dirtyFlags & 0xbL) != 0) {

                // A null LiveData yields a null list value, which both adapters then receive.
                listValue = (list != null) ? list.getValue() : null;

                if ((dirtyFlags & 0x9L) != 0) {

                        // read CheckUtils.isAvailable(list.getValue())
                        listCheckUtilsIsAvailableListValue = com.zenlenix.utils.lang.CheckUtils.isAvailable(listValue);
                }
        }

        if ((dirtyFlags & 0xbL) != 0) {
            com.kw13.app.binding.TextViewAttrAdapter.setOrderFilterEmptyText(this.emptyShow, listValue, filter);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            com.kw13.lib.databinding.adapter.AdapterProvider.setViewVisible(this.recycler, listCheckUtilsIsAvailableListValue);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x8.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): list
        flag 1 (0x2L): filter
        flag 3 (0x8L): all (set by invalidateAll)
    flag mapping end*/
}
