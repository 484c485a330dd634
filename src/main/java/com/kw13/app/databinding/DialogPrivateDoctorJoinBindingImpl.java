/*
 * Concrete binding for the join dialog. It maps the inflated views into an array, keeps a bit mask
 * of which variables changed, and copies only the changed values into the views. Each setter
 * stores its value, sets its bit under the object lock, fires a property change with its variable
 * id and requests a rebind. executeBindings then reads and clears the mask in one step and updates
 * only the views whose bits are set. Bits 0x1, 0x2 and 0x4 stand for the confirm listener, close
 * listener and doctor, and 0x8 forces a full refresh.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import butterknife.R;

public class DialogPrivateDoctorJoinBindingImpl extends DialogPrivateDoctorJoinBinding {

    /**
     * Null because there are no included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(com.kw13.app.R.id.subtitle, 6);
        sViewsWithIds.put(com.zenlenix.R.id.content, 7);
        sViewsWithIds.put(com.kw13.app.R.id.sign, 8);
    }

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.ImageView mboundView3;
    @NonNull
    public final android.widget.ImageView mboundView4;

    /**
     * Starts with every bit set until the constructor calls invalidateAll, which narrows it to
     * 0x8.
     */
    public long mDirtyFlags = -1L;

    public DialogPrivateDoctorJoinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, indices 0 to 8, cover the highest index the next constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public DialogPrivateDoctorJoinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable local fields are tracked, which is why onFieldChange returns
        // false. Slots are passed in the order the superclass expects: content 7, icon 1, sign 8,
        // signName 2, subtitle 6, title 5.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.icon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.signName.setTag(null);
        // Bound views have their tags cleared, while the root gets the binding tag so that bind
        // can find this binding from the view.
        setRootTag(root);
        // Schedules the first bind so the views receive the current values even if no setter is
        // ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed. 0x8 is inside the 0xc, 0x9 and 0xa masks, so the
                // next pass runs every update block.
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
        // 11, 9 and 22 are the variable ids the setters notify with. A value of the wrong type
        // under a known id throws ClassCastException, and an unknown id returns false with no side
        // effects.
        if (11 == variableId) {
            setConfirmListener((android.view.View.OnClickListener) variable);
        }
        else if (9 == variableId) {
            setCloseListener((android.view.View.OnClickListener) variable);
        }
        else if (22 == variableId) {
            setDoctor((com.kw13.app.model.bean.DoctorBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConfirmListener(@Nullable android.view.View.OnClickListener ConfirmListener) {
        this.mConfirmListener = ConfirmListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers registered on this binding. The rebind is deferred, so several
        // setters called in a row collapse into one executeBindings.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setCloseListener(@Nullable android.view.View.OnClickListener CloseListener) {
        this.mCloseListener = CloseListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setDoctor(@Nullable com.kw13.app.model.bean.DoctorBean Doctor) {
        this.mDoctor = Doctor;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the mask under the lock means a setter that runs during this pass
        // sets a fresh bit and gets a later pass, rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener confirmListener = mConfirmListener;
        android.view.View.OnClickListener closeListener = mCloseListener;
        com.kw13.app.model.bean.DoctorBean doctor = mDoctor;
        java.lang.String doctorAvatar = null;
        java.lang.String doctorName = null;

        // 0xc is the doctor bit plus the refresh bit. For example, after only setCloseListener the
        // mask is 0x2 and 0x2 & 0xc is 0, so the avatar and name are left untouched.
        if ((dirtyFlags & 0xcL) != 0) {
                // With a null doctor both strings stay null, so loadImage receives a null avatar
                // and signName is set to null text.
                if (doctor != null) {
                    // read doctor.avatar
                    doctorAvatar = doctor.getAvatar();
                    // read doctor.name
                    doctorName = doctor.getName();
                }
        }

        if ((dirtyFlags & 0xcL) != 0) {
            // Loads the avatar into icon and passes the private_doctor_join_icon drawable as an
            // argument. The literal 2 and the trailing nulls go to loadImage as they stand.
            com.kw13.app.binding.ImageViewAttrAdapter.loadImage(this.icon, doctorAvatar, 2, getDrawableFromResource(icon, com.kw13.app.R.drawable.private_doctor_join_icon), null, null, null, null, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.signName, doctorName);
        }
        // 0x9 is the confirm bit plus the refresh bit. A mask of 0x4 from setDoctor alone gives 0
        // against both 0x9 and 0xa, so neither listener is reassigned.
        if ((dirtyFlags & 0x9L) != 0) {
            this.mboundView3.setOnClickListener(confirmListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView4.setOnClickListener(closeListener);
        }
    }
}
