/*
 * Concrete binding for the prohibit dialog. The constructor maps four slots, keeps the root, a
 * frame and an image view as handles, and schedules a first bind. setCloseListener records bit 0x1
 * and requests a rebind. executeBindings applies the rounded-corner crop to the frame only on a
 * full refresh (bit 0x2), and sets the close listener on the image whenever either bit is set.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class DialogPrivateDoctorProhibitBindingImpl extends DialogPrivateDoctorProhibitBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // tip is the only id-only view and lands in slot 3. Slots 0 to 2 come from tagged views.
        sViewsWithIds.put(R.id.tip, 3);
    }

    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.FrameLayout mboundView1;
    @NonNull
    public final android.widget.ImageView mboundView2;

    /**
     * Starts with all bits set, so the binding counts as pending until invalidateAll sets it to
     * 0x2.
     */
    public long mDirtyFlags = -1L;

    public DialogPrivateDoctorProhibitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public DialogPrivateDoctorProhibitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing observable is tracked, so onFieldChange
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only id 9 is accepted, and any other id returns false.
        if (9 == variableId) {
            setCloseListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCloseListener(@Nullable android.view.View.OnClickListener CloseListener) {
        this.mCloseListener = CloseListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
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
            // Clearing the mask here stops the same change from being applied on the next pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener closeListener = mCloseListener;

        // The crop depends on no variable, so it runs only when 0x2 is set: after construction and
        // after each invalidateAll. It is skipped after setCloseListener alone, since 0x1 & 0x2 is
        // 0. getDimension returns the radius_12 value in pixels.
        if ((dirtyFlags & 0x2L) != 0) {
            com.kw13.app.binding.ViewAttrAdapter.setRoundRectCrop(this.mboundView1, mboundView1.getResources().getDimension(R.dimen.radius_12));
        }
        // 0x3 catches both the setter bit and the full-refresh bit, so a null listener is also
        // applied.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView2.setOnClickListener(closeListener);
        }
    }
}
