/*
 * Connects a dialog's layout to four values in both directions: a max length, an "enjoin" text, a
 * UseMethodDialog handler and a "save" flag. Each setter stores its value, sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings later snapshots and clears those bits and
 * pushes only the affected values into the views. The two inverse listeners carry user edits back:
 * typing in input calls setEnjoin, and toggling saveCheckBox calls setSave, which marks that value
 * dirty again. The click listeners forward close and confirm clicks to whichever handler is
 * current.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kw13.app.R;
import com.kw13.app.decorators.prescription.enjoin.UseMethodDialog;

public class DialogUseMethodBindingImpl extends DialogUseMethodBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only enjoin_list is registered by id, at slot 6; mapBindings fills slots 0 to 5 from the
        // layout's tagged views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.enjoin_list, 6);
    }
    /**
     * Kept across rebinds, so a handler change only swaps the target inside the existing listener
     * object instead of allocating a new one.
     */
    public OnClickListenerImpl closeListener;
    public OnClickListenerImpl1 confirmListener;
    /**
     * Attached to input during a full rebind. It reads the current text and writes it back through
     * setEnjoin, so mEnjoin follows what the user types and the content count refreshes on the
     * next pass.
     */
    public androidx.databinding.InverseBindingListener enjoinChangeListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mEnjoin
            String enjoinInput = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(input);
            // Set it
            com.kw13.app.databinding.DialogUseMethodBindingImpl.this.setEnjoin(enjoinInput);
        }
    };
    /**
     * The same write-back for the check box: the checked state goes to setSave, which sets bit 0x8
     * and requests a rebind.
     */
    public androidx.databinding.InverseBindingListener saveChangeListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mSave
            boolean saveCheckBoxChecked = saveCheckBox.isChecked();
            // Set it
            com.kw13.app.databinding.DialogUseMethodBindingImpl.this.setSave(saveCheckBoxChecked);
        }
    };
    @NonNull
    public final android.widget.Button confirmButton;
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.TextView contentCountView;
    @NonNull
    public final android.widget.CheckBox saveCheckBox;

    // OnClickListener for @{handlers.confirm(v)}
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public UseMethodDialog handlers;
        /**
         * Returns null when the handler is null, so executeBindings installs no click listener
         * rather than one with no target.
         */
        public OnClickListenerImpl1 setValue(UseMethodDialog value) {
            this.handlers = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.handlers.confirm(arg0);
        }
    }

    // OnClickListener for @{handlers.close(v)}
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Mirrors the confirm wrapper but forwards the click to close.
         */
        public UseMethodDialog handlers;
        public OnClickListenerImpl setValue(UseMethodDialog value) {
            this.handlers = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.handlers.close(arg0);
        }
    }

    /**
     * Bit layout: 0x1 maxLength, 0x2 enjoin, 0x4 handlers, 0x8 save, 0x10 full rebind. The
     * constructor's invalidateAll replaces the starting -1 with 0x10.
     */
    public long mDirtyFlags = -1L;

    public DialogUseMethodBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the six tagged views plus the enjoin_list entry at index 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public DialogUseMethodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.EditText) bindings[2]
            );
        // Clears the tags mapBindings used to locate each view.
        this.close.setTag(null);
        this.confirmButton = (android.widget.Button) bindings[5];
        this.confirmButton.setTag(null);
        this.input.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentCountView = (android.widget.TextView) bindings[3];
        this.contentCountView.setTag(null);
        this.saveCheckBox = (android.widget.CheckBox) bindings[4];
        this.saveCheckBox.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings applies every value and attaches the
        // inverse listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x10 alone matches every mask in executeBindings, so
                // any single bits already pending are covered by it.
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
        if (47 == variableId) {
            setMaxLength((int) variable);
        }
        else if (27 == variableId) {
            setEnjoin((java.lang.String) variable);
        }
        else if (29 == variableId) {
            setHandlers((com.kw13.app.decorators.prescription.enjoin.UseMethodDialog) variable);
        }
        else if (61 == variableId) {
            setSave((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same order: store the value, set its own bit under the lock, notify
     * observers of its id, then schedule a rebind.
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
    public void setHandlers(@Nullable com.kw13.app.decorators.prescription.enjoin.UseMethodDialog Handlers) {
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
        // Snapshot and clear under the lock. A setter that runs during this pass leaves its bit
        // set for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int maxLength = mMaxLength;
        java.lang.String enjoin = mEnjoin;
        com.kw13.app.decorators.prescription.enjoin.UseMethodDialog handlers = mHandlers;
        boolean save = mSave;
        int enjoinLength = 0;
        com.kw13.app.databinding.DialogUseMethodBindingImpl.OnClickListenerImpl closeListenerAndroidViewViewOnClickListenerNull = null;
        com.kw13.app.databinding.DialogUseMethodBindingImpl.OnClickListenerImpl1 closeListenerAndroidViewViewOnClickListenerNull1 = null;

        // 0x13 covers maxLength, enjoin or a full rebind. Example: setEnjoin("abc") leaves 0x2;
        // 0x2 & 0x13 is nonzero, so enjoinLength becomes 3 and setContentCount later receives 3
        // with the current max length. A null enjoin keeps the length at 0.
        if ((dirtyFlags & 0x13L) != 0) {
            if (enjoin != null) {
                // read enjoin.length()
                enjoinLength = (enjoin).length();
            }
        }

        // When handlers is null, both locals stay null, so the click listeners below are cleared.
        if ((dirtyFlags & 0x14L) != 0) {
            if (handlers != null) {
                // read handlers::close
                closeListenerAndroidViewViewOnClickListenerNull = (closeListener == null ? (closeListener = new OnClickListenerImpl() ) : closeListener).setValue(handlers);
                // read handlers::confirm
                closeListenerAndroidViewViewOnClickListenerNull1 = (confirmListener == null ? (confirmListener = new OnClickListenerImpl1() ) : confirmListener).setValue(handlers);
            }
        }

        if ((dirtyFlags & 0x14L) != 0) {
            this.close.setOnClickListener(closeListenerAndroidViewViewOnClickListenerNull);
            this.confirmButton.setOnClickListener(closeListenerAndroidViewViewOnClickListenerNull1);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.input, enjoin);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setMaxLength(this.input, maxLength);
        }
        // Only a full rebind (0x10) reaches here, so the text watcher and check listener are
        // attached once rather than on every value change.
        if ((dirtyFlags & 0x10L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.input, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, enjoinChangeListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.saveCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, saveChangeListener);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            com.kw13.app.binding.TextViewAttrAdapter.setContentCount(this.contentCountView, enjoinLength, maxLength);
        }
        // 0x18 covers the save bit or a full rebind.
        if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.saveCheckBox, save);
        }
    }
}
