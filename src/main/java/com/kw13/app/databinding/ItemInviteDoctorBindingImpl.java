/*
 * Fills the invite-doctor row from a DoctorBean. The avatar goes into the icon with a corner
 * radius read from R.dimen.radius_4, the name and phone go into text views, and the whole bean is
 * handed to TextViewAttrAdapter.setVerifyState for the status view. setDoctor and invalidateAll
 * set bits in mDirtyFlags and request a rebind. executeBindings clears those bits and rewrites all
 * four views whenever either bit is pending. With a null doctor the strings stay null and
 * setVerifyState receives null.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.kw13.app.R;
import com.kw13.app.binding.ImageViewAttrAdapter;
import com.kw13.app.binding.TextViewAttrAdapter;
import com.kw13.app.model.bean.DoctorBean;

public class ItemInviteDoctorBindingImpl extends ItemInviteDoctorBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public ItemInviteDoctorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the ConstraintLayout root at 0, then icon, name, phone and status at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ItemInviteDoctorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 4 must follow the base constructor's parameter order (icon, name, phone,
        // status), or a view would be cast to the wrong field.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        this.mDirtyFlags = -1;
        this.icon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.phone.setTag(null);
        this.status.setTag(null);
        setRootTag(root);
        // Forces a first pass, so the views are written even before any doctor is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the invalidate flag. Together with the doctor bit 0x1 it forms the
                // 0x3 mask that executeBindings tests.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 22 is the one setDoctor reports. Any other id is rejected with false.
        if (22 == variableId) {
            setDoctor((DoctorBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDoctor(@Nullable DoctorBean Doctor) {
        this.mDoctor = Doctor;
        synchronized(this) {
            // OR keeps any bits that are already pending, so an earlier invalidate is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken and cleared under the same lock that the setters use, so a
            // concurrent setDoctor either lands in this pass or leaves a bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DoctorBean doctor = mDoctor;
        String doctorPhone = null;
        String doctorAvatar = null;
        String doctorName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (doctor != null) {
                    // read doctor.phone
                    doctorPhone = doctor.phone;
                    // read doctor.getAvatar()
                    doctorAvatar = doctor.getAvatar();
                    // read doctor.getName()
                    doctorName = doctor.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // getDimension returns the radius resource in pixels, and that value is boxed as a
            // Float. A null doctor passes a null avatar.
            ImageViewAttrAdapter.loadImage(this.icon, doctorAvatar, null, null, Float.valueOf(this.icon.getResources().getDimension(R.dimen.radius_4)), null, null, null, null);
            TextViewBindingAdapter.setText(this.name, doctorName);
            TextViewBindingAdapter.setText(this.phone, doctorPhone);
            // Receives the bean itself rather than a field read from it, so this call also runs
            // when doctor is null.
            TextViewAttrAdapter.setVerifyState(this.status, doctor);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): doctor
        flag 1 (0x2L): null
    flag mapping end*/
}
