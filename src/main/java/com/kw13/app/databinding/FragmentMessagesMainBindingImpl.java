/*
 * Drives the messages main header: two tabs whose text size and indicator follow the selected
 * index, a mark view shown or hidden by a flag, and click listeners that forward to the handler
 * fragment's mark and search methods. Each setter stores its value, sets one bit in mDirtyFlags
 * and requests a rebind. executeBindings takes and clears the bits and applies only the values
 * whose input changed, so a change of index never touches the mark view. The mark view's stroke
 * background is set only on a full invalidation, since it depends on resources alone.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.kw13.app.R;
import com.kw13.app.binding.ViewAttrAdapter;
import com.kw13.app.view.fragment.index.message.MessageMainFragment;

public class FragmentMessagesMainBindingImpl extends FragmentMessagesMainBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts, so invalidation and lifecycle have nothing to forward to.
        sIncludes = null;
        // Only the three container views are found by id, in slots 7 to 9; slots 0 to 6 are tagged
        // views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_layout, 7);
        sViewsWithIds.put(R.id.message_tab, 8);
        sViewsWithIds.put(R.id.message_content_layout, 9);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView sessionTab;
    @NonNull
    public final View sessionTabIndicator;
    @NonNull
    public final TextView contactTab;
    @NonNull
    public final View contactTabIndicator;
    @NonNull
    public final TextView markView;
    /**
     * Created once and reused; only the target fragment is swapped when handlers change.
     */
    public OnClickListenerImpl mHandlersMarkAndroidViewViewOnClickListener;
    public OnClickListenerImpl1 mHandlersSearchAndroidViewViewOnClickListener;

    public FragmentMessagesMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: root in 0, tagged views in 1 through 6, id views in 7 through 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public FragmentMessagesMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: all inputs are plain fields, so changes arrive only through the
        // setters and onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[9]
                , (ImageButton) bindings[5]
                , (LinearLayout) bindings[8]
                , (ConstraintLayout) bindings[7]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sessionTab = (TextView) bindings[1];
        this.sessionTab.setTag(null);
        this.sessionTabIndicator = (View) bindings[2];
        this.sessionTabIndicator.setTag(null);
        this.contactTab = (TextView) bindings[3];
        this.contactTab.setTag(null);
        this.contactTabIndicator = (View) bindings[4];
        this.contactTabIndicator.setTag(null);
        this.markView = (TextView) bindings[6];
        this.markView.setTag(null);
        this.messageSearch.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 is the full-invalidate bit, part of every mask in executeBindings and alone
            // the trigger for the stroke background.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 70 is showMark, 33 index, 29 handlers; the Boolean and Integer casts unbox, so a null
        // value for either throws NullPointerException.
        if (70 == variableId) {
            setShowMark((Boolean) variable);
        } else if (33 == variableId) {
            setIndex((Integer) variable);
        } else if (29 == variableId) {
            setHandlers((MessageMainFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShowMark(boolean ShowMark) {
        this.mShowMark = ShowMark;
        synchronized (this) {
            // Bit 0x1 is read by mask 0x9, which recomputes the mark view's visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    public void setIndex(int Index) {
        this.mIndex = Index;
        synchronized (this) {
            // Bit 0x2 is read by mask 0xa, which recomputes both tabs' text sizes and indicators.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setHandlers(@Nullable MessageMainFragment Handlers) {
        this.mHandlers = Handlers;
        synchronized (this) {
            // Bit 0x4 is read by mask 0xc, which rebuilds both click listeners.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock; a setter running meanwhile sets fresh bits and
        // schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showMark = mShowMark;
        int index = mIndex;
        int showMarkViewVISIBLEViewGONE = 0;
        View.OnClickListener handlersMarkAndroidViewViewOnClickListener = null;
        float sessionTabReadTextSizeMessageSessionTabCheckedSessionTabReadTextSizeMessageSessionTabNormal = 0f;
        int indexDefaultPageInt1ContactTabIndicatorAndroidViewVISIBLEContactTabIndicatorAndroidViewGONE = 0;
        int indexDefaultPageInt0SessionTabIndicatorAndroidViewVISIBLESessionTabIndicatorAndroidViewGONE = 0;
        float contactTabReadTextSizeMessageSessionTabCheckedContactTabReadTextSizeMessageSessionTabNormal = 0f;
        boolean indexDefaultPageInt0 = false;
        boolean indexDefaultPageInt1 = false;
        MessageMainFragment handlers = mHandlers;
        View.OnClickListener handlersSearchAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x9L) != 0) {


            // Bits ORed here and below change only the local copy, never mDirtyFlags.
            if ((dirtyFlags & 0x9L) != 0) {
                if (showMark) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }


                // read showMark? View.VISIBLE : View.GONE
                showMarkViewVISIBLEViewGONE = ((showMark) ? (View.VISIBLE) : (View.GONE));
        }
        // Only index 0 and 1 select a tab: 0 gives the session tab the checked size and a VISIBLE
        // indicator and the contact tab the normal size with indicator GONE, 1 the reverse, and
        // any other value such as 2 leaves both tabs normal with both indicators GONE.
        if ((dirtyFlags & 0xaL) != 0) {


                // read index == 1
                indexDefaultPageInt1 = (index) == (1);
                // read index == 0
                indexDefaultPageInt0 = (index) == (0);
            if ((dirtyFlags & 0xaL) != 0) {
                if (indexDefaultPageInt1) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0xaL) != 0) {
                if (indexDefaultPageInt0) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x1000L;
                }
            }


            if (indexDefaultPageInt0) {
                // getDimension returns the size already converted to pixels.
                sessionTabReadTextSizeMessageSessionTabCheckedSessionTabReadTextSizeMessageSessionTabNormal = this.sessionTab.getResources().getDimension(R.dimen.message_session_tab_checked);
            } else {
                sessionTabReadTextSizeMessageSessionTabCheckedSessionTabReadTextSizeMessageSessionTabNormal = this.sessionTab.getResources().getDimension(R.dimen.message_session_tab_normal);
            }
                // read index == 1 ? View.VISIBLE : View.GONE
                indexDefaultPageInt1ContactTabIndicatorAndroidViewVISIBLEContactTabIndicatorAndroidViewGONE = ((indexDefaultPageInt1) ? (View.VISIBLE) : (View.GONE));
                // read index == 0 ? View.VISIBLE : View.GONE
                indexDefaultPageInt0SessionTabIndicatorAndroidViewVISIBLESessionTabIndicatorAndroidViewGONE = ((indexDefaultPageInt0) ? (View.VISIBLE) : (View.GONE));

            if (indexDefaultPageInt1) {
                contactTabReadTextSizeMessageSessionTabCheckedContactTabReadTextSizeMessageSessionTabNormal = this.contactTab.getResources().getDimension(R.dimen.message_session_tab_checked);
            } else {
                contactTabReadTextSizeMessageSessionTabCheckedContactTabReadTextSizeMessageSessionTabNormal = this.contactTab.getResources().getDimension(R.dimen.message_session_tab_normal);
            }
        }
        // When handlers is null both listeners stay null, so the views below lose their click
        // listeners rather than keep an old fragment.
        if ((dirtyFlags & 0xcL) != 0) {



                // Reuses each cached listener if present and points it at the current fragment;
                // setValue returns the listener itself because handlers is non-null here.
                if (handlers != null) {
                    // read handlers::mark
                    handlersMarkAndroidViewViewOnClickListener = (((mHandlersMarkAndroidViewViewOnClickListener == null) ? (mHandlersMarkAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlersMarkAndroidViewViewOnClickListener).setValue(handlers));
                    // read handlers::search
                    handlersSearchAndroidViewViewOnClickListener = (((mHandlersSearchAndroidViewViewOnClickListener == null) ? (mHandlersSearchAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlersSearchAndroidViewViewOnClickListener).setValue(handlers));
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setTextSize(this.sessionTab, sessionTabReadTextSizeMessageSessionTabCheckedSessionTabReadTextSizeMessageSessionTabNormal);
            this.sessionTabIndicator.setVisibility(indexDefaultPageInt0SessionTabIndicatorAndroidViewVISIBLESessionTabIndicatorAndroidViewGONE);
            TextViewBindingAdapter.setTextSize(this.contactTab, contactTabReadTextSizeMessageSessionTabCheckedContactTabReadTextSizeMessageSessionTabNormal);
            this.contactTabIndicator.setVisibility(indexDefaultPageInt1ContactTabIndicatorAndroidViewVISIBLEContactTabIndicatorAndroidViewGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.markView.setVisibility(showMarkViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Both listeners are applied together because the single bit 0x4 covers both.
            this.markView.setOnClickListener(handlersMarkAndroidViewViewOnClickListener);
            this.messageSearch.setOnClickListener(handlersSearchAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Stroke width and color come only from resources, so they are applied on full
            // invalidation alone.
            ViewAttrAdapter.setStrokeBackground(this.markView, this.markView.getResources().getDimension(R.dimen.message_mark_stroke), getColorFromResource(this.markView, R.color.light_gray_15));
        }
    }

    /**
     * Forwards a click on the mark view to the fragment's mark method.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        public MessageMainFragment value;

        public OnClickListenerImpl setValue(MessageMainFragment value) {
            this.value = value;
            // Returns null for a null fragment so no listener would be attached.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // value is set before this listener is attached, since executeBindings attaches it
            // only after setValue got a non-null fragment.
            this.value.mark(arg0);
        }
    }

    /**
     * Same pattern as OnClickListenerImpl, forwarding the search button's click to the fragment's
     * search method.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        public MessageMainFragment value;

        public OnClickListenerImpl1 setValue(MessageMainFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.search(arg0);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showMark
        flag 1 (0x2L): index
        flag 2 (0x4L): handlers
        flag 3 (0x8L): null
    flag mapping end*/
}
