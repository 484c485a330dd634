/*
 * Concrete binding for the doctor schedule screen; it shows the two counts in their own text views
 * and hides each one when its value is not positive. Construction maps the inflated tree into a
 * 14-slot array, hands the id-bearing views to the parent and keeps the root and the two count
 * text views itself. The setters record a dirty bit and request a rebind. executeBindings later
 * takes and clears those bits under the object's lock and updates only the text views whose bit is
 * set: 0x1 for count, 0x2 for videoCount, 0x4 for a full refresh.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlenix.R;

public class ActivityDoctorScheduleBindingImpl extends ActivityDoctorScheduleBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slots 0 to 2 have no entry here; the mapping
     * step finds those views without an id.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131364796, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.toolbar_title, 5);
        sViewsWithIds.put(2131364795, 6);
        sViewsWithIds.put(2131363773, 7);
        sViewsWithIds.put(com.kw13.app.R.id.offline, 8);
        sViewsWithIds.put(com.kw13.app.R.id.flyVideoConsultation, 9);
        sViewsWithIds.put(2131364617, 10);
        sViewsWithIds.put(com.kw13.app.R.id.add_schedule, 11);
        sViewsWithIds.put(com.kw13.app.R.id.book_list, 12);
        sViewsWithIds.put(com.kw13.app.R.id.flyFreeClinic, 13);
    }
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.TextView videoCountText;
    @NonNull
    public final android.widget.TextView countText;

    /**
     * Builds the bindings array with 14 slots (indices 0 to 13), one per mapped view, then
     * delegates to the array constructor.
     */
    public ActivityDoctorScheduleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type, so the slot order must match sViewsWithIds; for example,
     * slot 11 becomes addSchedule. The local field count is 0 because no observable fields are
     * watched.
     */
    public ActivityDoctorScheduleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.view.View) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the mapping step used to find this view.
        this.rootLayout.setTag(null);
        this.videoCountText = (android.widget.TextView) bindings[1];
        this.videoCountText.setTag(null);
        this.countText = (android.widget.TextView) bindings[2];
        this.countText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills both count views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the flags. 0x4 alone matches both masks used in
                // executeBindings (0x5 and 0x6), so both counts are refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the full-refresh bit, means a binding pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setCount((Integer) variable);
        }
        else if (84 == variableId) {
            setVideoCount((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCount(int Count) {
        this.mCount = Count;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setVideoCount(int VideoCount) {
        this.mVideoCount = VideoCount;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(84);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        int count = 0;
        int videoCount = 0;
        int countVisibility = 0;
        int videoCountVisibility = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so a setter running during this pass
            // sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean countPositive = false;
        boolean videoCountPositive = false;
        count = mCount;
        videoCount = mVideoCount;

        // 0x5 covers count's bit or the full-refresh bit. Example: after setCount(3) the flags are
        // 0x1, so countText shows 3 and is VISIBLE. Because 0x1 & 0x6 is 0, videoCountText is left
        // as it was. A count of 0 or below gives GONE.
        if ((dirtyFlags & 0x5L) != 0) {
            countPositive = ((count) > (0));
            if((dirtyFlags & 0x5L) != 0) {
                if(countPositive) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            countVisibility = ((countPositive) ? (View.VISIBLE) : (View.GONE));
        }
        // 0x6 covers videoCount's bit or the full-refresh bit. A videoCount of 0 or below gives
        // GONE.
        if ((dirtyFlags & 0x6L) != 0) {
            videoCountPositive = ((videoCount) > (0));
            if((dirtyFlags & 0x6L) != 0) {
                if(videoCountPositive) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            videoCountVisibility = ((videoCountPositive) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The text is written whenever the bit is set, even when the value hides the view.
            com.kw13.app.binding.TextViewAttrAdapter.setApplyCount(this.videoCountText, videoCount);
            this.videoCountText.setVisibility(videoCountVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.kw13.app.binding.TextViewAttrAdapter.setApplyCount(this.countText, count);
            this.countText.setVisibility(countVisibility);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
