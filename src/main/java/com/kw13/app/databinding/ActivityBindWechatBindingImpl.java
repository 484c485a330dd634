/*
 * Connects the bind-WeChat screen's views to two variables, a QR code string and a save click
 * listener, and copies their values into an image view and a button. The constructor maps the
 * inflated view tree into a 12-slot array, passes slots 3 to 11 to ActivityBindWechatBinding, and
 * keeps slots 0 to 2 itself. Each setter stores its value, sets its own bit in mDirtyFlags and
 * requests a rebind. executeBindings then reads and clears the flags under the object's lock and
 * updates only the views whose bits are set.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.binding.ImageViewAttrAdapter;

public class ActivityBindWechatBindingImpl extends ActivityBindWechatBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each put maps a layout id to its index in the bindings array, here slots 3 to 11; slots
        // 0 to 2 (the root, the image and the button) are not in this map and are held by this
        // class itself.
        sViewsWithIds.put(R.id.title_layout, 3);
        sViewsWithIds.put(R.id.step_layout, 4);
        sViewsWithIds.put(R.id.bind_wechat_step_1, 5);
        sViewsWithIds.put(R.id.bind_wechat_step_2, 6);
        sViewsWithIds.put(R.id.bind_wechat_step_2_image, 7);
        sViewsWithIds.put(R.id.bind_wechat_step_3, 8);
        sViewsWithIds.put(R.id.bind_wechat_step_4, 9);
        sViewsWithIds.put(R.id.qrcode_layout, 10);
        sViewsWithIds.put(R.id.qrcode_tip, 11);
    }
    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final ImageView mboundView1;
    @NonNull
    public final Button mboundView2;

    public ActivityBindWechatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array size, one more than the highest slot index, 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public ActivityBindWechatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (ImageView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (FrameLayout) bindings[10]
            , (TextView) bindings[11]
            , (ConstraintLayout) bindings[4]
            , (View) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marking everything dirty here makes the first executeBindings apply both variables even
        // if neither setter has been called; at that point both values are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit and is inside both masks that executeBindings tests
                // (0x5 and 0x6), so both views are refreshed.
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
        // Ids 58 and 62 are the same ids the setters pass to notifyPropertyChanged. Any other id
        // returns false and changes nothing, and a value of the wrong type makes the cast throw
        // ClassCastException.
        if (58 == variableId) {
            setQrcode((String) variable);
        }
        else if (62 == variableId) {
            setSaveListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQrcode(@Nullable String Qrcode) {
        this.mQrcode = Qrcode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    @Override
    public void setSaveListener(@Nullable View.OnClickListener SaveListener) {
        this.mSaveListener = SaveListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(62);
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
            // Copying and clearing the flags inside the lock means a setter that runs while the
            // views are being updated sets a new bit, and that bit is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String qrcode = mQrcode;
        View.OnClickListener saveListener = mSaveListener;
        // Example: after only setQrcode, dirtyFlags is 0x1, so 0x1 & 0x5 is non-zero and the image
        // reloads, while 0x1 & 0x6 is zero and the button keeps its current listener.
        if ((dirtyFlags & 0x5L) != 0) {
            // The QR code string is the only argument that is not null; all seven trailing options
            // are passed as null.
            ImageViewAttrAdapter.loadImage(this.mboundView1, qrcode, null, null, null, null, null, null, null);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView2.setOnClickListener(saveListener);
        }
    }
    // dirty flags: 0x1L qrcode, 0x2L saveListener, 0x4L full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
