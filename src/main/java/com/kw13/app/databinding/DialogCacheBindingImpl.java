/*
 * Concrete binding for dialog_cache. It maps the four views of the layout (a root LinearLayout and
 * three TextViews) from the bindings array, then pushes the tip text and the CacheDialog's close
 * and confirm handlers into them. Each setter records its variable as a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the lock and updates
 * only the views whose inputs changed. Bit 0x4 is the full refresh raised by invalidateAll; it is
 * also the only bit that applies the rounded-corner crop to the root.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class DialogCacheBindingImpl extends DialogCacheBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no id-mapped views, so mapBindings places all four views by the
        // layout's binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView1;
    @NonNull
    public final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView3;
    // variables
    public OnClickListenerImpl mHandlersCloseAndroidViewViewOnClickListener;
    public OnClickListenerImpl1 mHandlersConfirmAndroidViewViewOnClickListener;

    public DialogCacheBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 4 slots: index 0 is the root LinearLayout and indexes 1 to
        // 3 are the TextViews read by the second constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public DialogCacheBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The binding now holds these views directly, so their binding markers are cleared.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // setRootTag stores this binding on the root so a later bind on the same view finds it.
        // invalidateAll then queues the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is plain assignment, not OR. 0x4 alone passes every check in
                // executeBindings because both 0x6 and 0x5 include it, so the crop, tip and
                // listeners are all refreshed.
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
        // 77 and 29 are the same ids the setters pass to notifyPropertyChanged. Any other id gives
        // false. A value of the wrong type for a matched id throws ClassCastException at the cast.
        if (77 == variableId) {
            setTip((java.lang.String) variable);
        }
        else if (29 == variableId) {
            setHandlers((com.kw13.app.dialog.CacheDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTip(@Nullable java.lang.String Tip) {
        this.mTip = Tip;
        // The bit is set under the same lock executeBindings uses to read and clear it, so a
        // change made during a pass survives for the next one.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property listeners are told first. requestRebind then schedules executeBindings instead
        // of running it immediately.
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    @Override
    public void setHandlers(@Nullable com.kw13.app.dialog.CacheDialog Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
            // Copying and clearing happen in one locked step, so setters called while the views
            // update raise fresh bits instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mTip = null;
        com.kw13.app.dialog.CacheDialog mHandlers = null;
        OnClickListenerImpl handlersCloseAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 handlersConfirmAndroidViewViewOnClickListener = null;

        mTip = this.mTip;
        mHandlers = this.mHandlers;
        // 0x6 is the handlers bit 0x2 plus the refresh bit 0x4. Listeners are rebuilt after
        // setHandlers or invalidateAll, but not after setTip alone (dirtyFlags 0x1).
        if ((dirtyFlags & 0x6L) != 0) {



                // With null handlers both local listeners stay null, and the views below receive
                // null listeners, which replaces any earlier ones.
                if (mHandlers != null) {
                    // read handlers::close
                    handlersCloseAndroidViewViewOnClickListener = (((mHandlersCloseAndroidViewViewOnClickListener == null) ? (mHandlersCloseAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlersCloseAndroidViewViewOnClickListener).setValue(mHandlers));
                    // read handlers::confirm
                    handlersConfirmAndroidViewViewOnClickListener = (((mHandlersConfirmAndroidViewViewOnClickListener == null) ? (mHandlersConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlersConfirmAndroidViewViewOnClickListener).setValue(mHandlers));
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on the refresh bit because the corner radius comes from the radius_12
            // dimen and no variable affects it.
            com.kw13.app.binding.ViewAttrAdapter.setRoundRectCrop(this.mboundView0, this.mboundView0.getResources().getDimension(R.dimen.radius_12));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // 0x5 is the tip bit 0x1 plus the refresh bit 0x4. A null tip is passed straight to
            // the adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, mTip);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // mboundView2 gets the close handler and mboundView3 gets the confirm handler.
            this.mboundView2.setOnClickListener(handlersCloseAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(handlersConfirmAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public com.kw13.app.dialog.CacheDialog value;
        /**
         * Returns null for a null value, so the view is given no listener rather than one whose
         * target is null.
         */
        public OnClickListenerImpl setValue(com.kw13.app.dialog.CacheDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is the CacheDialog from the last setValue call, and the clicked view is handed
            // to its close method.
            this.value.close(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public com.kw13.app.dialog.CacheDialog value;
        public OnClickListenerImpl1 setValue(com.kw13.app.dialog.CacheDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same pattern as OnClickListenerImpl, but the click goes to confirm.
            this.value.confirm(arg0); 
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tip
        flag 1 (0x2L): handlers
        flag 2 (0x4L): null
    flag mapping end*/
}
