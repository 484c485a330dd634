/*
 * Implements the template-row binding with three dirty bits: checked 0x1, type 0x2 and full
 * refresh 0x4. Setters mark bits and request a rebind. executeBindings snapshots the bits, reads
 * name, abbreviation and tip flag from the type, and updates only the views tied to changed bits.
 * User toggles come back through editCheckedListener into setChecked. A hidden tip is made
 * INVISIBLE rather than GONE, so it keeps its space in the layout.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemInterrogationTemplateBindingImpl extends ItemInterrogationTemplateBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no includes or id-only views, so mapBindings locates the four bound views
        // itself.
        sViewsWithIds = null;
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse binding: writes the check box state back into mChecked
    public androidx.databinding.InverseBindingListener editCheckedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = edit.isChecked();
            ItemInterrogationTemplateBindingImpl binding = ItemInterrogationTemplateBindingImpl.this;
            if (binding != null) {
                binding.setChecked(checked);
            }
        }
    };

    public ItemInterrogationTemplateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: root at 0, typeTip at 1, name at 2 and the check box at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ItemInterrogationTemplateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.edit.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.typeTip.setTag(null);
        setRootTag(root);
        // Needed so the inverse listener, attached only on the 0x4 pass, is in place from the
        // first binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes the 0x5, 0x4 and 0x6 masks, so every view is refreshed.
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
        if (7 == variableId) {
            setChecked((boolean) variable);
        }
        else if (82 == variableId) {
            setType((com.kw13.app.model.response.InterrogationType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChecked(boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setType(@Nullable com.kw13.app.model.response.InterrogationType Type) {
        this.mType = Type;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock so setter calls made during binding start another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean checked = mChecked;
        com.kw13.app.model.response.InterrogationType type = mType;
        java.lang.String typeAbbr = null;
        java.lang.String typeName = null;
        int typeTipVisibility = 0;
        boolean typeShowTypeTip = false;

        // 0x6 covers a type change or a full refresh. For example, setType(t) leaves 0x2, and 0x2
        // & 0x6 = 0x2, so texts and visibility are recomputed, while 0x2 & 0x5 = 0 leaves the box
        // untouched.
        if ((dirtyFlags & 0x6L) != 0) {



                if (type != null) {
                    // read type.abbr
                    typeAbbr = type.getAbbr();
                    // read type.name
                    typeName = type.getName();
                    // read type.showTypeTip()
                    typeShowTypeTip = type.showTypeTip();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(typeShowTypeTip) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read type.showTypeTip() ? View.VISIBLE : View.INVISIBLE
                typeTipVisibility = ((typeShowTypeTip) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // 0x5 covers the checked bit or a full refresh.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.edit, checked);
        }
        // Runs only on a full refresh and passes null as the checked-change callback alongside the
        // inverse listener.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.edit, (android.widget.CompoundButton.OnCheckedChangeListener)null, editCheckedListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, typeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typeTip, typeAbbr);
            this.typeTip.setVisibility(typeTipVisibility);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): checked
        flag 1 (0x2L): type
        flag 2 (0x4L): null
        flag 3 (0x8L): type.showTypeTip ? View.VISIBLE : View.INVISIBLE
        flag 4 (0x10L): type.showTypeTip ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
