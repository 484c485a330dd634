/*
 * Fills the patient inquiry row from a SimpleInquiryBean. The name goes straight into nameTv, the
 * birthday becomes an age string through StringConverter.getAgeDetail, and the sex becomes a label
 * through StringConverter.getSexZH. The creation date is formatted into dateTv through a string
 * resource. setInfo stores the record, sets dirty bit 0x1 and requests a rebind, and invalidateAll
 * sets 0x2. executeBindings swaps out the flags under the lock, reads the four fields, derives the
 * strings and writes all four text views whenever either bit is set. ivIcon, contentTv and vLine
 * are only looked up by id and are never written here.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kw13.app.R;
import com.kw13.lib.utils.StringConverter;

public class ItemInterrogationPatientBindingImpl extends ItemInterrogationPatientBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps view ids to bindings-array slots 5, 6 and 7; mapBindings fills slots 0 to 4 from
        // the layout itself.
        sViewsWithIds.put(R.id.vLine, 6);
        sViewsWithIds.put(com.kw13.proxylib.R.id.content_tv, 7);
        sViewsWithIds.put(R.id.ivIcon, 5);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemInterrogationPatientBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array: the root plus seven views, at indexes 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ItemInterrogationPatientBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array order differs from the parent's parameter order (contentTv is slot 7, nameTv
        // is slot 1), so each cast must stay matched to its index in sViewsWithIds and in the
        // layout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[6]
            );
        // Tags are cleared only on slots 0 to 4, the root and the four views this class writes to.
        this.ageTv.setTag(null);
        this.dateTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameTv.setTag(null);
        this.sexTv.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so the first pass fills all four texts from a null info even
        // before setInfo is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 34 is the id this class matches for info; any other id is ignored and returns false.
        if (34 == variableId) {
            setInfo((com.kw13.app.model.response.GetPatientInquiryList.SimpleInquiryBean) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setInfo(@Nullable com.kw13.app.model.response.GetPatientInquiryList.SimpleInquiryBean Info) {
        this.mInfo = Info;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 34 first; the views themselves change only when the
        // scheduled executeBindings runs.
        notifyPropertyChanged(34);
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
        com.kw13.app.model.response.GetPatientInquiryList.SimpleInquiryBean info = mInfo;
        // These locals start as null so that a null info still passes through the converter and
        // format calls below.
        java.lang.String infoBirthday = null;
        java.lang.String infoName = null;
        java.lang.String dateTvResourcesGetStringInfoCreateDate0 = null;
        java.lang.String infoSex = null;
        java.lang.String stringUtilsGetSexZHInfoSex1 = null;
        java.lang.String infoCreateDate = null;
        java.lang.String stringUtilsGetAgeDetailInfoBirthday2 = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // When info is null, every field stays null, and getAgeDetail, getString and
                // getSexZH below still run with null arguments.
                if (info != null) {
                    // read info.birthday
                    infoBirthday = info.birthday;
                    // read info.name
                    infoName = info.name;
                    // read info.create_date
                    infoCreateDate = info.create_date;
                    // read info.sex
                    infoSex = info.sex;
                }


                // read StringConverter.getAgeDetail(info.birthday)
                stringUtilsGetAgeDetailInfoBirthday2 = StringConverter.getAgeDetail(infoBirthday);
                // read dateTv.getResources().getString(R.string.interrogation_patient_time_format, info.create_date)
                dateTvResourcesGetStringInfoCreateDate0 = dateTv.getResources().getString(R.string.interrogation_patient_time_format, infoCreateDate);
                // read StringConverter.getSexZH(info.sex)
                stringUtilsGetSexZHInfoSex1 = StringConverter.getSexZH(infoSex);
        }
        // Repeats the 0x3 mask, so the four setText calls run only when the values were derived
        // above; nameTv gets the raw name without conversion.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ageTv, stringUtilsGetAgeDetailInfoBirthday2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateTv, dateTvResourcesGetStringInfoCreateDate0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameTv, infoName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sexTv, stringUtilsGetSexZHInfoSex1);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): null
    flag mapping end*/
}
