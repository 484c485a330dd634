/*
 * Binds a single ImageView, which is the root of the layout, to an image string and a click
 * listener. Each setter stores its value, sets its own bit in mDirtyFlags under the object's lock,
 * notifies the property change and requests a rebind. executeBindings later takes and clears the
 * flags in one locked step, then touches the view only for the bits that were set. Bit 0x1 stands
 * for the image and 0x2 for the listener, while invalidateAll sets 0x4 to force both to refresh.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class ItemInterrogationPatientImageItemBindingImpl extends ItemInterrogationPatientImageItemBinding{
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final android.util.SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    public final android.widget.ImageView mboundView0;

    public ItemInterrogationPatientImageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gets one slot and neither includes nor an id map, so bindings[0] is the root
        // view itself, which the next constructor casts to ImageView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }
    public ItemInterrogationPatientImageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.ImageView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after mboundView0 is assigned, so the first binding pass can reach the view; it
        // sets bit 0x4, which both masks 6 and 5 in executeBindings match.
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
        // These ids are the same ones the setters pass to notifyPropertyChanged. Any other id
        // leaves the state unchanged and returns false, so the caller learns that this layout has
        // no such variable.
        if (32 == variableId) {
            setImage((java.lang.String) variable);
        }
        else if (43 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImage(@Nullable java.lang.String Image) {
        this.mImage = Image;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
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
        java.lang.String image = mImage;
        android.view.View.OnClickListener listener = mListener;
        long currentDirtyFlags = dirtyFlags;
        float loadImageRadius6Value = 0.0f;
        android.graphics.drawable.Drawable mboundView0IvNetPictureDefaultDrawable = null;

        // Mask 6 is 0x2|0x4, so the listener is reapplied when it changed or on a full invalidate.
        // For example, after only setImage the flags are 0x1, and 0x1 & 6 is 0, so the listener is
        // left alone.
        if ((currentDirtyFlags & 6) != 0) {
            this.mboundView0.setOnClickListener(listener);
        }
        // Mask 5 is 0x1|0x4. On every reload, the default drawable and the radius_6 dimension are
        // read from resources and passed with the image string to ImageViewAttrAdapter.loadImage,
        // with the remaining arguments left null.
        if ((currentDirtyFlags & 5) != 0) {

            mboundView0IvNetPictureDefaultDrawable = getDrawableFromResource(mboundView0, R.drawable.ic_net_picture_default);
            loadImageRadius6Value = mboundView0.getResources().getDimension(R.dimen.radius_6);

            com.kw13.app.binding.ImageViewAttrAdapter.loadImage(mboundView0, image, null, mboundView0IvNetPictureDefaultDrawable, loadImageRadius6Value, null, null, null, null);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Image
        flag 1 (0x2L): listener
        flag 2 (0x4L): null
    flag mapping end*/
}
