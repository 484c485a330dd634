/*
 * Binds the video interrogation guide layout to two inputs: a count shown as text, and a decorator
 * whose history, interrogate and exit methods back three click listeners. Each setter stores its
 * value, sets a bit in mDirtyFlags under a lock and requests a rebind. executeBindings later takes
 * and clears those bits and updates only the views whose inputs changed. The constructor fills the
 * view fields from an 18-slot array and calls invalidateAll, so the first pass applies every
 * binding.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class ActivityVideoInterrogationGuideBindingImpl extends ActivityVideoInterrogationGuideBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps ids of views that are only referenced, never bound, to their slots (5 to 17) in the
     * bindings array; slots 0 to 4 hold the views that bindings write to.
     */
    @Nullable
    public static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.title_layout, 5);
        // This id comes from the R class of the com.kw13.proxylib package, not from the app's own
        // R.
        viewIdMap.put(com.kw13.proxylib.R.id.title_tv, 6);
        viewIdMap.put(R.id.count_title, 7);
        viewIdMap.put(R.id.guide_step, 8);
        viewIdMap.put(R.id.guide_step_1, 9);
        viewIdMap.put(R.id.guide_step_1_desc, 10);
        viewIdMap.put(R.id.guide_step_2, 11);
        viewIdMap.put(R.id.guide_step_2_desc, 12);
        viewIdMap.put(R.id.guide_step_3, 13);
        viewIdMap.put(R.id.guide_step_3_desc, 14);
        viewIdMap.put(R.id.guide_step_4, 15);
        viewIdMap.put(R.id.guide_step_4_desc, 16);
        viewIdMap.put(R.id.bottom_layout, 17);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.FrameLayout interrogateLayout;
    // listeners
    public OnClickListenerImpl historyListener;
    public OnClickListenerImpl1 interrogateListener;
    public OnClickListenerImpl2 exitListener;

    public ActivityVideoInterrogationGuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the size of the slot array, one per view index 0 to 17 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, includedLayouts, viewIdMap));
    }
    public ActivityVideoInterrogationGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 local field count means no observable fields are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Tags on bound views are cleared once the views are captured, so the tag no longer
        // carries lookup data.
        this.ivBack.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.interrogateLayout = (android.widget.FrameLayout) bindings[4];
        this.interrogateLayout.setTag(null);
        this.tvCount.setTag(null);
        this.tvMenu.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set here, but both tests in executeBindings (0x5 and 0x6)
                // include it, so a full invalidation refreshes the count text and all three
                // listeners.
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
        // The ids 13 and 29 are the same ones setCount and setHandlers pass to
        // notifyPropertyChanged; any other id returns false so the caller knows the variable does
        // not belong to this layout.
        if (13 == variableId) {
            setCount((int) variable);
        }
        else if (29 == variableId) {
            setHandlers((com.kw13.app.decorators.trtc.VideoInterrogationGuideDecorator) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCount(int Count) {
        // The value is stored before the dirty bit is set, so a pass started by the rebind request
        // reads the new count.
        this.mCount = Count;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setHandlers(@Nullable com.kw13.app.decorators.trtc.VideoInterrogationGuideDecorator Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed together under the lock; a setter that runs during the
        // pass sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int count = mCount;
        java.lang.String countJavaLangString = null;
        com.kw13.app.decorators.trtc.VideoInterrogationGuideDecorator handlers = mHandlers;
        android.view.View.OnClickListener handlersHistoryJava = null;
        android.view.View.OnClickListener handlersExitJava = null;
        android.view.View.OnClickListener handlersInterrogateJava = null;

        // 0x5 covers count (0x1) or full invalidation (0x4); for example a count of 3 becomes the
        // text "3".
        if ((dirtyFlags & 0x5L) != 0) {
        // read count
            countJavaLangString = java.lang.String.valueOf(count);
        }
        // 0x6 covers handlers (0x2) or full invalidation (0x4).
        if ((dirtyFlags & 0x6L) != 0) {

                // read handlers != null
        boolean handlersJavaLangObjectNull = false;
                // read handlers::history
                handlersHistoryJava = null;
                // read handlers::exit
                handlersExitJava = null;
                // read handlers::interrogate
                handlersInterrogateJava = null;

                handlersJavaLangObjectNull = (handlers) != (null);
            // With a null decorator all three listeners stay null, so the setOnClickListener calls
            // below remove click handling from the views.
            if (handlersJavaLangObjectNull) {


                // Each listener object is created once, on first need, and then reused; only its
                // decorator reference is swapped.
                handlersHistoryJava = ((historyListener == null) ? (historyListener = new OnClickListenerImpl()) : historyListener).setValue(handlers);

                handlersInterrogateJava = ((interrogateListener == null) ? (interrogateListener = new OnClickListenerImpl1()) : interrogateListener).setValue(handlers);

                handlersExitJava = ((exitListener == null) ? (exitListener = new OnClickListenerImpl2()) : exitListener).setValue(handlers);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The back button calls exit, the interrogate frame calls interrogate and the menu
            // text calls history on the decorator.
            this.ivBack.setOnClickListener(handlersExitJava);
            this.interrogateLayout.setOnClickListener(handlersInterrogateJava);
            this.tvMenu.setOnClickListener(handlersHistoryJava);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCount, countJavaLangString);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * onClick forwards to this decorator without a null check; setValue returns null for a
         * null decorator, so a view is only given this listener while it holds one.
         */
        public com.kw13.app.decorators.trtc.VideoInterrogationGuideDecorator value;
        public OnClickListenerImpl setValue(com.kw13.app.decorators.trtc.VideoInterrogationGuideDecorator value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.history(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public com.kw13.app.decorators.trtc.VideoInterrogationGuideDecorator value;
        public OnClickListenerImpl1 setValue(com.kw13.app.decorators.trtc.VideoInterrogationGuideDecorator value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.interrogate(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        public com.kw13.app.decorators.trtc.VideoInterrogationGuideDecorator value;
        public OnClickListenerImpl2 setValue(com.kw13.app.decorators.trtc.VideoInterrogationGuideDecorator value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.exit(arg0); 
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): count
        flag 1 (0x2L): handlers
        flag 2 (0x4L): null
    flag mapping end*/
}
