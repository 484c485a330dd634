/*
 * Binds the other-enjoin dialog: an input whose text is two-way bound to enjoin, a character
 * counter fed by the text length and maxLength, and a save checkbox two-way bound to save. It also
 * wires close and confirm controls that call the handler object. Setters record their value, set a
 * dirty bit and request a rebind, and executeBindings takes the bits under the lock and updates
 * only the views whose mask intersects them. Edits to the input and taps on the checkbox return
 * through inputListener and checkedListener to setEnjoin and setSave. The list view is only looked
 * up and never bound.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class DialogOtherEnjoinBindingImpl extends DialogOtherEnjoinBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The list has no binding expression, so mapBindings finds it by id and places it in slot
        // 6, after the tagged views in slots 0 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.kw13.app.R.id.enjoin_list, 6);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.CheckBox saveCheckBox;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.Button confirmButton;
    /**
     * The two listeners are cached and reused across rebinds; setValue only re-points them at the
     * current handlers.
     */
    public OnClickListenerImpl mHandlersCloseAndroidViewViewOnClickListener;
    public OnClickListenerImpl1 mHandlersConfirmAndroidViewViewOnClickListener;
    // dirty flags: 0x1 maxLength, 0x2 enjoin, 0x4 handlers, 0x8 save, 0x10 all bindings
    public long mDirtyFlags = -1L;

    public DialogOtherEnjoinBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: root layout, close, input, counter, checkbox and confirm button, followed
        // by the list at 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public DialogOtherEnjoinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (android.widget.EditText) bindings[2]
        );
        // Tags are cleared only on the tagged views; the list in slot 6 was found by id.
        this.close.setTag(null);
        this.input.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.countText = (android.widget.TextView) bindings[3];
        this.countText.setTag(null);
        this.saveCheckBox = (android.widget.CheckBox) bindings[4];
        this.saveCheckBox.setTag(null);
        this.confirmButton = (android.widget.Button) bindings[5];
        this.confirmButton.setTag(null);
        setRootTag(root);
        // The first pass sets every bit, so all views, watchers and listeners are installed.
        invalidateAll();
    }

    /**
     * Static accessor that checkedListener uses to reach the checkbox field.
     */
    public static android.widget.CheckBox getSaveCheckBox(DialogOtherEnjoinBindingImpl object) {
        return object.saveCheckBox;
    }
    /**
     * Runs after each text change reported by the watcher installed in executeBindings. It pushes
     * the text back into enjoin through setEnjoin, which sets bit 0x2 and requests a rebind that
     * also updates the counter.
     */
    public InverseBindingListener inputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of enjoin
            String inputEnjoin = TextViewBindingAdapter.getTextString(input);
            DialogOtherEnjoinBindingImpl binding = DialogOtherEnjoinBindingImpl.this;
            // enjoin
            java.lang.String enjoin = binding.mEnjoin;
            if (binding != null) {
                binding.setEnjoin(inputEnjoin);
            }
        }
    };
    /**
     * Invoked by the checked-change listener that CompoundButtonBindingAdapter.setListeners
     * installs. It copies isChecked into save, and the rebind this triggers reaches only the
     * setChecked block.
     */
    public InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of save
            boolean isSave = getSaveCheckBox(DialogOtherEnjoinBindingImpl.this).isChecked();
            DialogOtherEnjoinBindingImpl binding = DialogOtherEnjoinBindingImpl.this;
            // save
            boolean save = binding.mSave;
            if (binding != null) {
                binding.setSave(isSave);
            }
        }
    };

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the all-bindings bit, and it appears in every mask of executeBindings.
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
        // These ids mirror those the setters send through notifyPropertyChanged. maxLength and
        // save are unboxed, so a null value for either throws NullPointerException.
        if (47 == variableId) {
            setMaxLength((int) variable);
        }
        else if (27 == variableId) {
            setEnjoin((java.lang.String) variable);
        }
        else if (29 == variableId) {
            setHandlers((com.kw13.app.decorators.prescription.enjoin.OtherEnjoinDialog) variable);
        }
        else if (61 == variableId) {
            setSave((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores its value, ORs its own bit into mDirtyFlags under the lock, notifies
     * observers of its id and schedules a rebind. Bits from several calls accumulate, so one pass
     * applies all of them.
     */
    @Override
    public void setMaxLength(int MaxLength) {
        this.mMaxLength = MaxLength;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    @Override
    public void setEnjoin(@Nullable java.lang.String Enjoin) {
        this.mEnjoin = Enjoin;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setHandlers(@Nullable com.kw13.app.decorators.prescription.enjoin.OtherEnjoinDialog Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setSave(boolean Save) {
        this.mSave = Save;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are snapshotted and cleared under the setters' lock, so bits set during this pass
        // wait for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int maxLength = mMaxLength;
        java.lang.String enjoin = mEnjoin;
        int countTextEnjoinLength = 0;
        com.kw13.app.decorators.prescription.enjoin.OtherEnjoinDialog handlers = mHandlers;
        boolean save = mSave;
        OnClickListenerImpl handlersCloseAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 handlersConfirmAndroidViewViewOnClickListener = null;

        // Mask 0x13 (enjoin, maxLength, all) is used because the counter needs the length whenever
        // either value changes. For example, setMaxLength(50) alone gives flags 0x1: the length of
        // the current enjoin is read, setMaxLength runs under 0x11 and setContentCount gets
        // (length, 50), while setText under 0x12 is skipped.
        if ((dirtyFlags & 0x13L) != 0) {



                if (enjoin != null) {
                    // read enjoin.length()
                    countTextEnjoinLength = enjoin.length();
                }
        }
        // Non-null handlers reuse or create the cached listeners pointing at them; null handlers
        // leave both locals null.
        if ((dirtyFlags & 0x14L) != 0) {
            if (handlers != null) {
                // read handlers::close
                handlersCloseAndroidViewViewOnClickListener = (((mHandlersCloseAndroidViewViewOnClickListener == null) ? (mHandlersCloseAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlersCloseAndroidViewViewOnClickListener).setValue(handlers));
                // read handlers::confirm
                handlersConfirmAndroidViewViewOnClickListener = (((mHandlersConfirmAndroidViewViewOnClickListener == null) ? (mHandlersConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlersConfirmAndroidViewViewOnClickListener).setValue(handlers));
            }
        }
        // Null handlers produce null listeners here, which removes click handling from close and
        // confirm.
        if ((dirtyFlags & 0x14L) != 0) {

            this.close.setOnClickListener(handlersCloseAndroidViewViewOnClickListener);
            this.confirmButton.setOnClickListener(handlersConfirmAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.input, enjoin);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setMaxLength(this.input, maxLength);
        }
        // Installed only on full invalidation: the text watcher that feeds enjoin and the checked
        // listener that feeds save.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.input, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.saveCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkedListener);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            com.kw13.app.binding.TextViewAttrAdapter.setContentCount(this.countText, countTextEnjoinLength, maxLength);
        }
        // 0x18 covers save and all. For example, setSave(true) alone sets 0x8, which only this
        // block matches, so only the checkbox state is pushed.
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.saveCheckBox, save);
        }
    }
    /**
     * Forwards clicks to the handler's close method. For a null handler, setValue returns null so
     * no listener is set.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public com.kw13.app.decorators.prescription.enjoin.OtherEnjoinDialog value;
        public OnClickListenerImpl setValue(com.kw13.app.decorators.prescription.enjoin.OtherEnjoinDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.close(arg0);
        }
    }
    /**
     * Same pattern as the close listener, but clicks are forwarded to the handler's confirm
     * method.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public com.kw13.app.decorators.prescription.enjoin.OtherEnjoinDialog value;
        public OnClickListenerImpl1 setValue(com.kw13.app.decorators.prescription.enjoin.OtherEnjoinDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.confirm(arg0);
        }
    }
}
