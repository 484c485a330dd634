/*
 * Binds the headlines fragment layout: a header container holding two included layouts, body and
 * recommend, plus views found by id. Setting handlers or the view model sets a bit in mDirtyFlags
 * and requests a rebind. executeBindings takes and clears those bits and pushes only the affected
 * values into the two included bindings. The view model's info LiveData is observed as local field
 * 1, so each new value returns through onFieldChange, sets bit 0x2 and rebinds the body. Lifecycle
 * owner and invalidation are passed on to both includes.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jude.rollviewpager.RollPagerView;
import com.kw13.app.R;
import com.kw13.app.model.response.HeadlinesInfoBody;
import com.kw13.app.view.fragment.index.HeadlinesFragment;
import com.kw13.app.viewmodel.HeadlinesViewModel;

public class FragmentHeadlinesSchoolBindingImpl extends FragmentHeadlinesSchoolBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Thirteen slots match the bindings array from mapBindings; slot 1, the header
        // LinearLayout, holds the body include in slot 2 and the recommend include in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1, 
            new String[] {"layout_headlines_body", "layout_headlines_recommend"},
            new int[] {2, 3},
            new int[] {R.layout.layout_headlines_body, R.layout.layout_headlines_recommend});
        // Views found by id rather than by binding tag, each mapped to a fixed slot from 4 to 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headlines_refresh, 4);
        sViewsWithIds.put(R.id.coordinator_layout, 5);
        sViewsWithIds.put(R.id.app_bar_layout, 6);
        sViewsWithIds.put(R.id.collapsing_layout, 7);
        // id of the RollPagerView
        sViewsWithIds.put(2131362008, 8);
        sViewsWithIds.put(R.id.headlines_list, 9);
        sViewsWithIds.put(R.id.image_left, 10);
        sViewsWithIds.put(R.id.image_right, 11);
        sViewsWithIds.put(R.id.over, 12);
    }
    @NonNull
    public final FrameLayout rootLayout;
    @Nullable
    public final LayoutHeadlinesRecommendBinding mboundView3;

    public FragmentHeadlinesSchoolBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public FragmentHeadlinesSchoolBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: 0 for the body include and 1 for the info
        // LiveData, the same ids onFieldChange switches on.
        super(bindingComponent, root, 2
            , (AppBarLayout) bindings[6]
            , (RollPagerView) bindings[8]
            , (LayoutHeadlinesBodyBinding) bindings[2]
            , (CollapsingToolbarLayout) bindings[7]
            , (CoordinatorLayout) bindings[5]
            , (LinearLayout) bindings[1]
            , (RecyclerView) bindings[9]
            , (SwipeRefreshLayout) bindings[4]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (View) bindings[12]
            );
        this.headerLayout.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView3 = (LayoutHeadlinesRecommendBinding) bindings[3];
        // Registers the recommend include as a child of this binding; the body include is handed
        // to the superclass constructor instead.
        setContainedBinding(this.mboundView3);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is the full-invalidate bit; every mask in executeBindings contains it,
                // so the next pass pushes every value.
                mDirtyFlags = 0x10L;
        }
        bodyLayout.invalidateAll();
        mboundView3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (bodyLayout.hasPendingBindings()) {
            return true;
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 29 selects the handlers and 85 the view model; any other id changes nothing and returns
        // false, and a value of the wrong type throws ClassCastException.
        if (29 == variableId) {
            setHandlers((HeadlinesFragment) variable);
        }
        else if (85 == variableId) {
            setViewModel((HeadlinesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandlers(@Nullable HeadlinesFragment Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable HeadlinesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 feeds masks 0x1a and 0x18, so a new view model both re-reads its info
            // LiveData and is handed to the recommend include.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the body include and 1 the info LiveData; an unknown id returns false
        // and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeBodyLayout((LayoutHeadlinesBodyBinding) object, fieldId);
            case 1 :
                return onChangeViewModelInfo((MutableLiveData<HeadlinesInfoBody>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBodyLayout(LayoutHeadlinesBodyBinding BodyLayout, int fieldId) {
        // fieldId 0 means the whole object changed; returning true tells the base class a rebind
        // is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInfo(MutableLiveData<HeadlinesInfoBody> ViewModelInfo, int fieldId) {
        // A new LiveData value arrives with fieldId 0 and sets bit 0x2, which mask 0x1a picks up
        // to re-read the value.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        bodyLayout.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setter that runs during this pass
        // sets fresh bits and schedules another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HeadlinesFragment handlers = mHandlers;
        HeadlinesViewModel viewModel = mViewModel;
        HeadlinesInfoBody viewModelInfoGetValue = null;

        // 0x1a is bits 0x2, 0x8 and 0x10: info changed, view model replaced, or full invalidation;
        // setViewModel alone gives 0x8, and 0x8 & 0x1a = 0x8, so info is re-read.
        if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<HeadlinesInfoBody> viewModelInfo = null;
                if (viewModel != null) {
                    // read viewModel.info
                    viewModelInfo = viewModel.getInfo();
                }
                // Moves the local field 1 observation to the current LiveData, or drops it when
                // the view model or its info is null, so later values reach onFieldChange.
                updateLiveDataRegistration(1, viewModelInfo);
                if (viewModelInfo != null) {
                    viewModelInfoGetValue = viewModelInfo.getValue();
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The body receives null when there is no view model or its info is null.
            this.bodyLayout.setData(viewModelInfoGetValue);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.mboundView3.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.mboundView3.setHandlers(handlers);
        }
        // The includes run their bindings right after receiving new values, so both reflect this
        // pass before it returns.
        executeBindingsOn(bodyLayout);
        executeBindingsOn(mboundView3);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bodyLayout
        flag 1 (0x2L): viewModel.info
        flag 2 (0x4L): handlers
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
