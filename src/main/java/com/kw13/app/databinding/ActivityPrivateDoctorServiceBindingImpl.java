/*
 * Binds the private-doctor-service layout to a click-handler decorator and a view model, and turns
 * their state into click listeners and a formatted tip text. Each setter records a bit in
 * `mDirtyFlags` and schedules a rebind, and a change to the view model's observed count does the
 * same through `onFieldChange`. `executeBindings` takes a snapshot of the flags, recomputes only
 * the groups whose bits are set, and then applies them to the views. Listener objects are created
 * once and reused, with the current decorator swapped in on each pass.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.kw13.app.R;
import com.kw13.app.decorators.doctor.PrivateDoctorServiceDecorator;
import com.kw13.app.viewmodel.PrivateDoctorServiceViewModel;

public class ActivityPrivateDoctorServiceBindingImpl extends ActivityPrivateDoctorServiceBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        // With no id map, all four views besides the root are found through their layout tags, and
        // each one's tag is cleared below once it has been captured.
        viewIdMap = null;
    }
    // listeners
    public OnClickListenerImpl onRefuseTipListenerImpl;
    public OnClickListenerImpl1 joinListenerImpl;
    public OnClickListenerImpl2 exitListenerImpl;
    // views
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final Button exitButton;

    public ActivityPrivateDoctorServiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: slot 0 is the root, slots 1 to 3 are the tip, button and refuse text views,
        // and slot 4 is the exit button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }
    public ActivityPrivateDoctorServiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is tracked, the view model's count `LiveData` at index 0, which
        // `onFieldChange` dispatches on.
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.button.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.exitButton = (Button) bindings[4];
        this.exitButton.setTag(null);
        this.refuseTip.setTag(null);
        this.tip.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x8 is the catch-all bit and falls inside both the 0xa and 0xd masks, so
                // the first pass rebuilds listeners and text alike.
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
        // The numeric ids are the library's assigned ids for `handlers` (29) and `viewModel` (85);
        // any other id leaves the binding unchanged and returns false.
        if (29 == variableId) {
            setHandlers((PrivateDoctorServiceDecorator) variable);
        }
        else if (85 == variableId) {
            setViewModel((PrivateDoctorServiceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandlers(@Nullable PrivateDoctorServiceDecorator Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            // Bit 0x2 feeds only the listener group (mask 0xa), so changing handlers leaves the
            // tip text alone.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that the `handlers` property changed, before the rebind
        // is scheduled.
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable PrivateDoctorServiceViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 feeds only the text group (mask 0xd), because the view model is read only
            // for its count.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Index 0 is the count `LiveData` registered in `executeBindings`; events from any
                // other index are ignored.
                return onCountChanged((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onCountChanged(MutableLiveData<Integer> ViewModelCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Marks only the count bit, so the next pass reformats the tip without
                        // rebuilding listeners.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a change that arrives during this pass sets
            // fresh bits and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelCountTipField = null;
        PrivateDoctorServiceDecorator handlers = mHandlers;
        OnClickListenerImpl handlersOnRefuseTipListener = null;
        OnClickListenerImpl1 handlersJoinListener = null;
        OnClickListenerImpl2 handlersExitListener = null;
        LiveData<Integer> viewModelCount = null;
        Integer viewModelCountGetValue = null;
        PrivateDoctorServiceViewModel viewModel = mViewModel;

        // Example: after only `setHandlers` the flags are 0x2, and 0x2 & 0xa is nonzero, so the
        // listeners are rebuilt while 0x2 & 0xd is zero, so the text step is skipped.
        if ((dirtyFlags & 0xaL) != 0) {
                // A null decorator leaves all three listener locals null, which then removes the
                // click listeners from the views.
                if (handlers != null) {
                    // read handlers::onRefuseTip(View)
                    if (onRefuseTipListenerImpl == null) {
                        onRefuseTipListenerImpl = new OnClickListenerImpl();
                    }
                    handlersOnRefuseTipListener = onRefuseTipListenerImpl.setValue(handlers);
                    // read handlers::join(View)
                    if (joinListenerImpl == null) {
                        joinListenerImpl = new OnClickListenerImpl1();
                    }
                    handlersJoinListener = joinListenerImpl.setValue(handlers);
                    // read handlers::exit(View)
                    if (exitListenerImpl == null) {
                        exitListenerImpl = new OnClickListenerImpl2();
                    }
                    handlersExitListener = exitListenerImpl.setValue(handlers);
                }
        }
        // Mask 0xd joins the count (0x1), the view model (0x4) and the full refresh (0x8); a count
        // change alone gives 0x1 & 0xd = 0x1, so only this block runs.
        if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.count
                    viewModelCount = viewModel.getCount();
                }
                // Called even when the count is null, so that swapping or clearing the view model
                // stops observing the previous `LiveData`.
                updateLiveDataRegistration(0, viewModelCount);

                if (viewModelCount != null) {
                    // read viewModel.count.getValue()
                    viewModelCountGetValue = viewModelCount.getValue();
                }

                // read @string/private_doctor_service_tip
                viewModelCountTipField = tip.getResources().getString(R.string.private_doctor_service_tip, viewModelCountGetValue);
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // Listeners are applied after every value is computed, so views are updated in one
            // step per group.
            this.button.setOnClickListener(handlersJoinListener);
            this.exitButton.setOnClickListener(handlersExitListener);
            this.refuseTip.setOnClickListener(handlersOnRefuseTipListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Runs only when a text-related bit was set, which keeps unrelated rebinds from
            // resetting the tip.
            TextViewBindingAdapter.setText(this.tip, viewModelCountTipField);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        public PrivateDoctorServiceDecorator value;
        /**
         * Returns null for a null decorator so that the view receives no listener instead of one
         * that would call through a null field.
         */
        public OnClickListenerImpl setValue(PrivateDoctorServiceDecorator value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Forwards the click to the decorator captured at the latest rebind.
            this.value.onRefuseTip(view);
        }
    }
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        public PrivateDoctorServiceDecorator value;
        public OnClickListenerImpl1 setValue(PrivateDoctorServiceDecorator value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.join(view);
        }
    }
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        public PrivateDoctorServiceDecorator value;
        public OnClickListenerImpl2 setValue(PrivateDoctorServiceDecorator value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.exit(view);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.count
        flag 1 (0x2L): handlers
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
