/*
 * Binds a dialog layout with a text input, a character counter and two clickable text views to
 * three variables: the input text, a maximum length and a handler object whose close and confirm
 * methods receive the clicks. Each setter stores its value, sets one bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the object lock and
 * pushes only the affected values into the views. Text typed into the input flows back through
 * inputListener into setContent, so the content variable and the field stay in step both ways.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.kw13.app.R;
import com.kw13.app.binding.ViewAttrAdapter;

public class DialogMedicineTimeBindingImpl extends DialogMedicineTimeBinding {

    /**
     * Both tables are null, so mapBindings fills its five slots only from the binding tags set on
     * the views in the layout.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    /**
     * Listener objects are cached across rebinds: they are created for the first non-null handlers
     * and afterwards only re-pointed through setValue.
     */
    public OnClickListenerImpl mHandlersCloseAndroidViewViewOnClickListener;
    public OnClickListenerImpl1 mHandlersConfirmAndroidViewViewOnClickListener;
    // views
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.TextView closeView;
    @NonNull
    public final android.widget.TextView confirmView;
    // dirty flags: 0x1 content, 0x2 maxLength, 0x4 handlers, 0x8 all bindings
    public long mDirtyFlags = -1L;


    /**
     * mapBindings gathers the bound views of root into a five-slot array: 0 root layout, 1 input,
     * 2 counter, 3 close, 4 confirm. It then hands that array to the array constructor.
     */
    public DialogMedicineTimeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public DialogMedicineTimeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields are passed to the base, which is why onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0
                , (android.widget.EditText) bindings[1]
        );
        // Each resolved view has its binding tag cleared once it has been placed in its field.
        this.input.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.countText = (android.widget.TextView) bindings[2];
        this.countText.setTag(null);
        this.closeView = (android.widget.TextView) bindings[3];
        this.closeView.setTag(null);
        this.confirmView = (android.widget.TextView) bindings[4];
        this.confirmView.setTag(null);
        // setRootTag links the root view to this binding. invalidateAll then marks everything
        // dirty, so the first executeBindings fills every view and installs the text watcher.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Called by the text watcher that executeBindings installs, after each edit. It reads the
     * current text and routes it through setContent, which sets bit 0x1 and schedules a rebind
     * that refreshes the counter.
     */
    public InverseBindingListener inputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of content
            String inputContent = TextViewBindingAdapter.getTextString(input);
            DialogMedicineTimeBindingImpl binding = DialogMedicineTimeBindingImpl.this;
            // content
            java.lang.String content = binding.mContent;
            if (binding != null) {
                binding.setContent(inputContent);
            }
        }
    };

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the all-bindings bit 0x8, replacing the -1 initial value. Every mask
                // tested in executeBindings includes 0x8, so the next pass updates all views.
                mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A set bit means a setter or invalidateAll has run since the last executeBindings
            // cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // These ids match those each setter passes to notifyPropertyChanged. An unknown id leaves
        // the binding unchanged and returns false.
        boolean variableSet = true;
        if (12 == variableId) {
            setContent((java.lang.String) variable);
        }
        else if (47 == variableId) {
            // This unboxing cast throws for a null or non-Integer value rather than ignoring it.
            setMaxLength((int) variable);
        }
        else if (29 == variableId) {
            setHandlers((com.kw13.app.decorators.prescription.enjoin.MedicineTimeInputDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContent(@Nullable java.lang.String Content) {
        // The field is written before the flag is set, so a pass triggered by requestRebind reads
        // the new value.
        this.mContent = Content;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setMaxLength(int MaxLength) {
        this.mMaxLength = MaxLength;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    @Override
    public void setHandlers(@Nullable com.kw13.app.decorators.prescription.enjoin.MedicineTimeInputDialog Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field-change callbacks never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the same lock the setters use. A setter that runs
        // during this pass therefore sets bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String content = mContent;
        int maxLength = mMaxLength;
        com.kw13.app.decorators.prescription.enjoin.MedicineTimeInputDialog handlers = mHandlers;
        int countTextInputContentLength = 0;
        OnClickListenerImpl handlersCloseAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 handlersConfirmAndroidViewViewOnClickListener = null;

        // Mask 0xb covers content, maxLength and all. For example, after setContent("abc") the
        // flags are 0x1: the length becomes 3, setText runs under 0x9 and the counter receives (3,
        // maxLength), while the 0xa, 0x8 and 0xc blocks are skipped. A null content counts as
        // length 0.
        if ((dirtyFlags & 0xbL) != 0) {



                if (content != null) {
                    // read content.length()
                    countTextInputContentLength = content.length();
                }
        }
        // This runs only when handlers or all change. Non-null handlers reuse or create the two
        // cached listeners and point them at the handler object. Null handlers leave both locals
        // null, so the views below lose their click listeners.
        if ((dirtyFlags & 0xcL) != 0) {
            if (handlers != null) {
                // read handlers::close
                handlersCloseAndroidViewViewOnClickListener = (((mHandlersCloseAndroidViewViewOnClickListener == null) ? (mHandlersCloseAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlersCloseAndroidViewViewOnClickListener).setValue(handlers));
                // read handlers::confirm
                handlersConfirmAndroidViewViewOnClickListener = (((mHandlersConfirmAndroidViewViewOnClickListener == null) ? (mHandlersConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlersConfirmAndroidViewViewOnClickListener).setValue(handlers));
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.input, content);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setMaxLength(this.input, maxLength);
        }
        // This runs only on full invalidation, which happens after construction, so the watcher
        // and the rounded crop using the radius_8 dimension are not reinstalled on every change.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.input, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputListener);
            ViewAttrAdapter.setRoundRectCrop(this.mboundView0, this.mboundView0.getResources().getDimension(R.dimen.radius_8));
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The counter is refreshed when either the length or the limit changes, and it
            // receives both numbers.
            com.kw13.app.binding.TextViewAttrAdapter.setContentCount(this.countText, countTextInputContentLength, maxLength);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.closeView.setOnClickListener(handlersCloseAndroidViewViewOnClickListener);
            this.confirmView.setOnClickListener(handlersConfirmAndroidViewViewOnClickListener);
        }
    }

    /**
     * Forwards clicks to the handler's close method. setValue returns null for a null handler, so
     * a cleared handler yields no listener.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public com.kw13.app.decorators.prescription.enjoin.MedicineTimeInputDialog value;
        public OnClickListenerImpl setValue(com.kw13.app.decorators.prescription.enjoin.MedicineTimeInputDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this listener is attached, because only the return of
            // setValue is set on the view, and that return is null otherwise.
            this.value.close(arg0);
        }
    }
    /**
     * Same pattern as the close listener, but clicks are forwarded to confirm.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public com.kw13.app.decorators.prescription.enjoin.MedicineTimeInputDialog value;
        public OnClickListenerImpl1 setValue(com.kw13.app.decorators.prescription.enjoin.MedicineTimeInputDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.confirm(arg0);
        }
    }
}
