package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.dialog.ProvinceDialog;

public class DialogProvinceBindingImpl extends DialogProvinceBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only taboo_list is id-only, and it takes slot 3. Slots 0 to 2 are the root, close and
        // the confirm button.
        sViewsWithIds.put(R.id.taboo_list, 3);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.Button mboundView2;
    // reused listener instances, rebound to the current handlers
    public OnClickListenerImpl mHandlersCloseAndroidViewViewOnClickListener;
    public OnClickListenerImpl1 mHandlersConfirmAndroidViewViewOnClickListener;

    public DialogProvinceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots in total: the highest slot, 3, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public DialogProvinceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.close.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // 29 matches the id that setHandlers passes to notifyPropertyChanged.
        if (29 == variableId) {
            setHandlers((com.kw13.app.dialog.ProvinceDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandlers(@Nullable com.kw13.app.dialog.ProvinceDialog Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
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
        com.kw13.app.dialog.ProvinceDialog handlers = mHandlers;
        OnClickListenerImpl handlersCloseAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 handlersConfirmAndroidViewViewOnClickListener = null;

        // The mask 0x5 is handlers (0x1) plus invalidate-all (0x4). Bit 0x2 is not used by this
        // binding.
        if ((dirtyFlags & 0x5L) != 0) {
            // With null handlers both locals stay null and the views' listeners are cleared below,
            // so no listener is left pointing at a null dialog.
            if ((handlers) != (null)) {
                // Each listener object is created once and then re-pointed at the current
                // handlers, so setting handlers again allocates nothing.
                if (mHandlersCloseAndroidViewViewOnClickListener == null) {
                    mHandlersCloseAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                handlersCloseAndroidViewViewOnClickListener = mHandlersCloseAndroidViewViewOnClickListener.setValue(handlers);
                if (mHandlersConfirmAndroidViewViewOnClickListener == null) {
                    mHandlersConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                handlersConfirmAndroidViewViewOnClickListener = mHandlersConfirmAndroidViewViewOnClickListener.setValue(handlers);
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Both views are always updated together, including to null.
            this.close.setOnClickListener(handlersCloseAndroidViewViewOnClickListener);
            this.mboundView2.setOnClickListener(handlersConfirmAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handlers
        flag 2 (0x4L): invalidate all
    flag mapping end*/

    public static class OnClickListenerImpl1 implements View.OnClickListener {
        public ProvinceDialog value;

        @Override
        public void onClick(View view) {
            // value is never null while this listener is attached, because setValue returns null
            // instead of this for a null dialog.
            value.confirm(view);
        }

        public OnClickListenerImpl1 setValue(ProvinceDialog value) {
            this.value = value;
            // Returning null for a null dialog lets the caller pass the result straight to
            // setOnClickListener and clear the handler.
            return value == null ? null : this;
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        public ProvinceDialog value;

        @Override
        public void onClick(View view) {
            // Same rule as above: this listener is attached only when value is non-null.
            value.close(view);
        }

        public OnClickListenerImpl setValue(ProvinceDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
}
