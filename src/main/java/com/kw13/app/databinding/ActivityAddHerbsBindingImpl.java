/*
 * Keeps the add-herbs screen's views in step with four LiveData values read from
 * HerbsAddViewModel: the current selection, the query, the shown list and the selection title.
 * setVm and LiveData changes only set bits in mDirtyFlags and ask for a rebind. executeBindings
 * later takes and clears those bits, refreshes each LiveData registration that a set bit covers,
 * and updates only the views tied to those values. The constructor runs invalidateAll so the first
 * pass sees the invalidate-all bit and binds every view.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.choose.HerbsAddViewModel;
import com.kw13.app.model.bean.HerbsBean;
import com.kw13.lib.databinding.adapter.AdapterProvider;

import java.util.List;

public class ActivityAddHerbsBindingImpl extends ActivityAddHerbsBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots 9 to 14 of the 15-slot bindings array come from these ids; slots 0 to 8 hold the root
    // and the views whose visibility or text the bindings set.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_search, 9);
    sViewsWithIds.put(com.zenlenix.R.id.toolbar, 10);
    sViewsWithIds.put(com.zenlenix.R.id.toolbar_title, 11);
    sViewsWithIds.put(R.id.herbTagsView, 12);
    sViewsWithIds.put(R.id.keyboard_switcher, 13);
    sViewsWithIds.put(R.id.keyboard_view, 14);
  }

  // views
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvEmptyHint;

  @NonNull
  public final FrameLayout flShowListEmpty;

  @NonNull
  public final TextView tvShowListTitle;

  // bits 0-3: observed live data, bit 4: vm, bit 5: invalidate all
  public long mDirtyFlags = -1L;
  public ActivityAddHerbsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root and returns an array of 15 views indexed by slot, which the next
    // constructor unpacks.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  public ActivityAddHerbsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 4 is the number of local observable fields, matching ids 0 to 3 handled in onFieldChange and
    // registered in executeBindings.
    super(bindingComponent, root, 4
        , (com.kw13.app.widget.FlexLayout) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (com.kw13.lib.widget.keyboard.CustomKeyBoardView) bindings[14]
        , (android.view.View) bindings[9]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        , (com.zenlenix.widget.WholeShowRV) bindings[5]
        , (android.widget.ScrollView) bindings[2]
        , (androidx.appcompat.widget.Toolbar) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[7]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Each bound view has its tag cleared once mapBindings has placed it in the array.
    this.rootLayout.setTag(null);
    this.tvEmptyHint = (TextView) bindings[4];
    this.tvEmptyHint.setTag(null);
    this.flShowListEmpty = (FrameLayout) bindings[6];
    this.flShowListEmpty.setTag(null);
    this.tvShowListTitle = (TextView) bindings[8];
    this.tvShowListTitle.setTag(null);
    this.recycler.setTag(null);
    this.rvSelected.setTag(null);
    this.scrollView.setTag(null);
    this.tvLabelSelect.setTag(null);
    this.tvLabelUnSelect.setTag(null);
    setRootTag(root);
    // Sets the invalidate-all bit, replacing the -1 start value, and schedules the first
    // executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, because bit 5 alone is enough: every mask tested in
      // executeBindings (0x31, 0x32, 0x34, 0x38) includes 0x20.
      mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True between a change and the next executeBindings, since that method resets the flags to
      // 0 under the same lock.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 86 is accepted, the same id setVm passes to notifyPropertyChanged; any other id
    // leaves the binding unchanged and returns false.
    if (86 == variableId) {
      setVm((com.kw13.app.decorators.prescription.choose.HerbsAddViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable com.kw13.app.decorators.prescription.choose.HerbsAddViewModel Vm) {
    this.mVm = Vm;
    synchronized(this) {
      // Bit 4 (0x10) is in all four masks, so a new view model re-reads every LiveData from it and
      // moves each registration to the new objects.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(86);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration; returning true tells the base
    // class to schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeCurSelectedLD((androidx.lifecycle.MutableLiveData<java.util.List<com.kw13.app.model.bean.HerbsBean>>) object, fieldId);
      case 1 :
        return onChangeQuery((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeShowList((androidx.lifecycle.MediatorLiveData<java.util.List<com.kw13.app.model.bean.HerbsBean>>) object, fieldId);
      case 3 :
        return onChangeSelectTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCurSelectedLD(androidx.lifecycle.MutableLiveData<java.util.List<com.kw13.app.model.bean.HerbsBean>> CurSelectedLD, int fieldId) {
    // Only the whole-object id BR._all counts: it sets bit 0 and returns true, while any other id
    // leaves the flags alone.
    if (fieldId == com.kw13.app.BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeQuery(androidx.lifecycle.MutableLiveData<java.lang.String> Query, int fieldId) {
    if (fieldId == com.kw13.app.BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeShowList(androidx.lifecycle.MediatorLiveData<java.util.List<com.kw13.app.model.bean.HerbsBean>> ShowList, int fieldId) {
    if (fieldId == com.kw13.app.BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSelectTitle(androidx.lifecycle.LiveData<java.lang.String> SelectTitle, int fieldId) {
    if (fieldId == com.kw13.app.BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the flags under the lock means a change that arrives while the views
      // are being set adds fresh bits and another rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    HerbsAddViewModel vm = mVm;
    boolean vmCurSelectedLDAvailable = false;
    boolean vmCurSelectedLDEmpty = false;
    boolean vmQueryAvailable = false;
    boolean vmQueryEmpty = false;
    boolean vmShowListAvailable = false;
    boolean vmShowListEmpty = false;
    String vmSelectTitleShow = null;

    // 0x3f covers bits 0 to 5; with no bit set, this pass only clears the flags.
    if ((dirtyFlags & 0x3fL) != 0) {
      // 0x31 is bit 0 plus the vm and invalidate bits. For example, a query change sets only 0x2,
      // and 0x2 & 0x31 is 0, so this block is skipped while the 0x32 block runs.
      if ((dirtyFlags & 0x31L) != 0) {
        LiveData<List<HerbsBean>> vmCurSelectedLD = null;
        if (vm != null) {
          vmCurSelectedLD = vm.getMCurSelectedLD();
        }
        // Re-registers slot 0 on the current LiveData and drops the observer on any previous one;
        // with a null vm the slot is left unobserved and the value checked below is null.
        updateLiveDataRegistration(0, vmCurSelectedLD);
        // Available and Empty are computed as complements, so each pair of views driven by them
        // below shows opposite states.
        vmCurSelectedLDAvailable = CheckUtils.isAvailable(vmCurSelectedLD != null ? vmCurSelectedLD.getValue() : null);
        vmCurSelectedLDEmpty = !vmCurSelectedLDAvailable;
      }
      if ((dirtyFlags & 0x32L) != 0) {
        LiveData<String> vmQuery = null;
        if (vm != null) {
          vmQuery = vm.getMQueryLD();
        }
        updateLiveDataRegistration(1, vmQuery);
        vmQueryAvailable = CheckUtils.isAvailable(vmQuery != null ? vmQuery.getValue() : null);
        vmQueryEmpty = !vmQueryAvailable;
      }
      if ((dirtyFlags & 0x34L) != 0) {
        LiveData<List<HerbsBean>> vmShowList = null;
        if (vm != null) {
          vmShowList = vm.getMShowListLD();
        }
        updateLiveDataRegistration(2, vmShowList);
        vmShowListAvailable = CheckUtils.isAvailable(vmShowList != null ? vmShowList.getValue() : null);
        vmShowListEmpty = !vmShowListAvailable;
      }
      if ((dirtyFlags & 0x38L) != 0) {
        LiveData<String> vmSelectTitleShowLD = null;
        if (vm != null) {
          vmSelectTitleShowLD = vm.getSelectTitleShow();
        }
        updateLiveDataRegistration(3, vmSelectTitleShowLD);
        if (vmSelectTitleShowLD != null) {
          vmSelectTitleShow = vmSelectTitleShowLD.getValue();
        }
      }
    }

    // Each apply block reuses its compute block's mask, so the false defaults of the booleans are
    // never applied to views whose value was not read.
    if ((dirtyFlags & 0x31L) != 0) {
      AdapterProvider.setViewVisible(this.tvEmptyHint, vmCurSelectedLDEmpty);
      AdapterProvider.setViewVisible(this.rvSelected, vmCurSelectedLDAvailable);
    }
    if ((dirtyFlags & 0x34L) != 0) {
      AdapterProvider.setViewVisible(this.flShowListEmpty, vmShowListEmpty);
      AdapterProvider.setViewVisible(this.tvShowListTitle, vmShowListAvailable);
      AdapterProvider.setViewVisible(this.tvLabelUnSelect, vmShowListAvailable);
    }
    // The result list and the scroll view swap on whether the query counts as available.
    if ((dirtyFlags & 0x32L) != 0) {
      AdapterProvider.setViewVisible(this.recycler, vmQueryAvailable);
      AdapterProvider.setViewVisible(this.scrollView, vmQueryEmpty);
    }
    if ((dirtyFlags & 0x38L) != 0) {
      // vmSelectTitleShow stays null when the vm or its LiveData is null, and that null is what
      // setHtmlText receives.
      AdapterProvider.setHtmlText(this.tvLabelSelect, vmSelectTitleShow);
    }
  }
}
