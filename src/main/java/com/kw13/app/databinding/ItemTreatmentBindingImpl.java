/*
 * Binds one treatment list item: it holds the item's views, takes a Treatment and three click
 * listeners, copies the treatment's display strings into text views, and shows or hides parts of
 * the item from its prescription and conclusion numbers. Each setter stores its value, sets one
 * bit in mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits under
 * the object lock and updates only the views whose bits are set. invalidateAll sets bit 0x10,
 * which every update block in executeBindings tests, so the first pass after construction updates
 * every bound view.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.model.response.Treatment;

/**
 * Holds the concrete dirty-flag bookkeeping and view updates for the item layout; the superclass
 * supplies the public view fields such as detail, name and time.
 */
public class ItemTreatmentBindingImpl extends ItemTreatmentBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that are found by resource id are mapped to binding slots 8 to 10 here; slots 0 to
        // 7 are filled by mapBindings without an entry in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 8);
        sViewsWithIds.put(R.id.space_1, 9);
        sViewsWithIds.put(R.id.space_2, 10);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final Group noPrescriptionGroup;
    @NonNull
    public final Group prescriptionGroup;

    public ItemTreatmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 11 must cover the highest index used below (10); a smaller count would
        // leave the icon and spaces without a slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public ItemTreatmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because the layout observes nothing, and the slot order
        // passed here must match the superclass constructor's view parameters one for one.
        super(bindingComponent, root, 0
                , (Button) bindings[5]
                , (android.widget.ImageView) bindings[8]
                , (TextView) bindings[1]
                , (Button) bindings[3]
                , (Button) bindings[4]
                , (android.widget.Space) bindings[9]
                , (android.widget.Space) bindings[10]
                , (TextView) bindings[2]
        );
        // Each bound view's tag is cleared once the view is held in a field, here and for every
        // view below.
        this.detail.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noPrescriptionGroup = (Group) bindings[6];
        this.noPrescriptionGroup.setTag(null);
        this.prescriptionGroup = (Group) bindings[7];
        this.prescriptionGroup.setTag(null);
        this.name.setTag(null);
        this.prescription.setTag(null);
        this.prescriptionDetail.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        // Called last, after every view field is set, so the rebind it requests can touch all
        // views without meeting an unset field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs: bit 0x10 alone already reaches every update block, so
                // any other pending bits add nothing.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True whenever any bit is pending, including the 0x10 set by the constructor, until
            // executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (81 == variableId) {
            setTreatment((Treatment) variable);
        }
        else if (56 == variableId) {
            setPrescriptionDetailListener((View.OnClickListener) variable);
        }
        else if (21 == variableId) {
            setDetailListener((View.OnClickListener) variable);
        }
        else if (57 == variableId) {
            setPrescriptionListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTreatment(@Nullable Treatment Treatment) {
        // The field is written outside the lock while only the flag bit is set inside it, so a
        // concurrent executeBindings may already read the new value before it sees the bit.
        this.mTreatment = Treatment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable routes to this setter, so listeners on the binding
        // hear about the change under that id.
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    public void setPrescriptionDetailListener(@Nullable View.OnClickListener PrescriptionDetailListener) {
        this.mPrescriptionDetailListener = PrescriptionDetailListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void setDetailListener(@Nullable View.OnClickListener DetailListener) {
        this.mDetailListener = DetailListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setPrescriptionListener(@Nullable View.OnClickListener PrescriptionListener) {
        this.mPrescriptionListener = PrescriptionListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Treatment is a plain bean: no observable fields to follow.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a setter that runs after the
        // copy sets a fresh bit and triggers a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied into locals once, so the whole pass works on one set of values even if
        // a setter runs meanwhile.
        Treatment treatment = mTreatment;
        android.view.View.OnClickListener treatmentPrescriptionDetailListener = mPrescriptionDetailListener;
        android.view.View.OnClickListener treatmentDetailListener = mDetailListener;
        android.view.View.OnClickListener treatmentPrescriptionListener = mPrescriptionListener;
        java.lang.String treatmentNameShow = null;
        java.lang.String treatmentTimeShow = null;
        int treatmentPrescriptionId = 0;
        int treatmentRefConclusion = 0;
        int detailVisibility = 0;
        int noPrescriptionVisibility = 0;
        int prescriptionVisibility = 0;

        // The mask 0x11 is the treatment bit plus the invalidate bit, so this block runs after
        // setTreatment or invalidateAll but not after a listener change alone.
        if ((dirtyFlags & 0x11L) != 0) {
                if (treatment != null) {
                    // read treatment.nameShow
                    treatmentNameShow = treatment.getNameShow();
                    // read treatment.timeShow
                    treatmentTimeShow = treatment.getTimeShow();
                    // read treatment.prescription_id
                    treatmentPrescriptionId = treatment.getPrescriptionId();
                    // read treatment.ref_conclusion
                    treatmentRefConclusion = treatment.getRefConclusion();
                }
                // A null treatment leaves both numbers at 0, so for example a treatment with
                // prescription id 0 gives hasPrescription false: prescriptionGroup GONE and
                // noPrescriptionGroup VISIBLE.
                boolean hasPrescription = treatmentPrescriptionId > 0;
                boolean hasConclusion = treatmentRefConclusion > 0;

            if ((dirtyFlags & 0x11L) != 0) {
                    if (hasPrescription) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
            }
            if ((dirtyFlags & 0x11L) != 0) {
                    if (hasConclusion) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
            }

                // the two groups switch on whether a prescription exists
                prescriptionVisibility = hasPrescription ? View.VISIBLE : View.GONE;
                noPrescriptionVisibility = hasPrescription ? View.GONE : View.VISIBLE;
                // With ref_conclusion 3 the detail button is VISIBLE; with 0, a negative value or
                // a null treatment it is GONE.
                detailVisibility = hasConclusion ? View.VISIBLE : View.GONE;
        }

        // Mask 0x14 covers the detail listener bit and the invalidate bit, so the listener is
        // reapplied only when it changes or on a full rebind.
        if ((dirtyFlags & 0x14L) != 0) {
            this.detail.setOnClickListener(treatmentDetailListener);
        }
        if ((dirtyFlags & 0x11L) != 0) {
                this.detail.setVisibility(detailVisibility);
                this.noPrescriptionGroup.setVisibility(noPrescriptionVisibility);
                this.prescriptionGroup.setVisibility(prescriptionVisibility);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, treatmentNameShow);
                // The prescription-detail view takes the conclusion-based visibility, not the
                // prescription one, so it appears only when ref_conclusion is above 0.
                this.prescriptionDetail.setVisibility(detailVisibility);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, treatmentTimeShow);
        }
        // Mask 0x18 ties this listener to its own bit 0x8 plus the invalidate bit.
        if ((dirtyFlags & 0x18L) != 0) {
            this.prescription.setOnClickListener(treatmentPrescriptionListener);
        }
        // Mask 0x12 ties this listener to its own bit 0x2 plus the invalidate bit.
        if ((dirtyFlags & 0x12L) != 0) {
            this.prescriptionDetail.setOnClickListener(treatmentPrescriptionDetailListener);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): treatment
        flag 1 (0x2L): prescriptionDetailListener
        flag 2 (0x4L): detailListener
        flag 3 (0x8L): prescriptionListener
        flag 4 (0x10L): null
        flag 5 (0x20L): treatment.ref_conclusion <= 0
        flag 6 (0x40L): treatment.ref_conclusion > 0
        flag 7 (0x80L): treatment.prescription_id <= 0
        flag 8 (0x100L): treatment.prescription_id > 0
        flag 9 (0x200L): treatment.prescription_id <= 0
        flag 10 (0x400L): treatment.prescription_id > 0
    flag mapping end*/
}
