/*
 * Fills the headlines body layout from a HeadlinesInfoBody: the video title, a foot title, and a
 * title and subtitle for each of up to four tags. setData stores the body, sets bit 0x1 and
 * requests a rebind; invalidateAll sets bit 0x2. executeBindings takes and clears the bits under
 * the lock, reruns the text updates when either bit is set, and applies the rounded-corner crop to
 * the four lists only on the 0x2 pass. A missing body, tag list or tag leaves the matching strings
 * null, and those nulls are still written to their text views.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.binding.ViewAttrAdapter;
import com.kw13.app.model.response.HeadlinesInfoBody;

/**
 * Adds the tag title views and root view to the superclass fields and keeps the dirty-flag state
 * for them.
 */
public class LayoutHeadlinesBodyBindingImpl extends LayoutHeadlinesBodyBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the video container and player are looked up by resource id; they take slots 15 and
        // 16.
        sViewsWithIds.put(R.id.video_layout, 15);
        sViewsWithIds.put(R.id.video_player, 16);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final TextView tag3SubTitle;
    @NonNull
    public final TextView tag4Title;
    @NonNull
    public final TextView tag4SubTitle;
    @NonNull
    public final TextView footTitle;
    @NonNull
    public final TextView tag1Title;
    @NonNull
    public final TextView tag1SubTitle;
    @NonNull
    public final TextView tag2Title;
    @NonNull
    public final TextView tag2SubTitle;
    @NonNull
    public final TextView tag3Title;

    public LayoutHeadlinesBodyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 17 covers indexes 0 to 16 used in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    public LayoutHeadlinesBodyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2, 5, 8 and 11 hold the four tag lists and slot 1 the body title; each list's
        // title and subtitle views take the two slots right after it.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[11]
                , (TextView) bindings[1]
                , (android.widget.FrameLayout) bindings[15]
                , (com.kw13.app.widget.SimpleVideoPlayer) bindings[16]
        );
        this.bodyList1.setTag(null);
        this.bodyList2.setTag(null);
        this.bodyList3.setTag(null);
        this.bodyList4.setTag(null);
        this.bodyTitle.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tag3SubTitle = (TextView) bindings[10];
        this.tag3SubTitle.setTag(null);
        this.tag4Title = (TextView) bindings[12];
        this.tag4Title.setTag(null);
        this.tag4SubTitle = (TextView) bindings[13];
        this.tag4SubTitle.setTag(null);
        this.footTitle = (TextView) bindings[14];
        this.footTitle.setTag(null);
        this.tag1Title = (TextView) bindings[3];
        this.tag1Title.setTag(null);
        this.tag1SubTitle = (TextView) bindings[4];
        this.tag1SubTitle.setTag(null);
        this.tag2Title = (TextView) bindings[6];
        this.tag2Title.setTag(null);
        this.tag2SubTitle = (TextView) bindings[7];
        this.tag2SubTitle.setTag(null);
        this.tag3Title = (TextView) bindings[9];
        this.tag3Title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 is the only bit that reaches the crop block, so setting it here makes the
                // first pass after construction apply the crop as well as the text.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) {
            setData((HeadlinesInfoBody) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields (its one variable is a plain bean), so no change is handled.
        return false;
    }

    /**
     * The field is written before the lock is taken, so a pass already in progress may pick up the
     * new body before it sees bit 0x1.
     */
    @Override
    public void setData(@Nullable HeadlinesInfoBody Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags together means a setData that runs after the copy
        // schedules another pass rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataVideoTitle = null;
        com.kw13.app.model.response.HeadlinesInfoTag dataTagsGet0 = null;
        com.kw13.app.model.response.HeadlinesInfoTag dataTagsGet1 = null;
        com.kw13.app.model.response.HeadlinesInfoTag dataTagsGet2 = null;
        com.kw13.app.model.response.HeadlinesInfoTag dataTagsGet3 = null;
        java.lang.String tag3TagSubTitle = null;
        java.lang.String tag4TagTitle = null;
        java.lang.String tag4TagSubTitle = null;
        java.lang.String tag1TagTitle = null;
        java.lang.String tag1TagSubTitle = null;
        // The body is read once into a local, so every text in this pass comes from the same
        // object.
        com.kw13.app.model.response.HeadlinesInfoBody data = mData;
        java.lang.String footTitle = null;
        java.lang.String tag2TagSubTitle = null;
        java.lang.String tag2TagTitle = null;
        java.lang.String tag3TagTitle = null;
        java.util.List<com.kw13.app.model.response.HeadlinesInfoTag> dataTags = null;

        // Mask 0x3 means this block runs after setData or invalidateAll; with a null body every
        // string below stays null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (data != null) {
                    // read data.tags
                    dataTags = data.getTags();
                    // read data.foot_title
                    footTitle = data.getFoot_title();
                    // read data.video_title
                    dataVideoTitle = data.getVideo_title();
                }

                // getFromList yields null for indexes past the end of the list
                if (dataTags != null) {
                    // Tag index n feeds the views named tag(n+1): for example, a list of two tags
                    // fills tag1 and tag2, while get(2) and get(3) yield null, so tag3 and tag4
                    // get null titles and subtitles.
                    dataTagsGet1 = getFromList(dataTags, 1);
                    dataTagsGet3 = getFromList(dataTags, 3);
                    dataTagsGet0 = getFromList(dataTags, 0);
                    dataTagsGet2 = getFromList(dataTags, 2);
                }

                // A tag entry that is itself null is skipped the same way as a missing index,
                // leaving both of its strings null.
                if (dataTagsGet1 != null) {
                    // read data.tags.get(1).tag_sub_title
                    tag2TagSubTitle = dataTagsGet1.getTag_sub_title();
                    // read data.tags.get(1).tag_title
                    tag2TagTitle = dataTagsGet1.getTag_title();
                }

                if (dataTagsGet3 != null) {
                    // read data.tags.get(3).tag_sub_title
                    tag4TagSubTitle = dataTagsGet3.getTag_sub_title();
                    // read data.tags.get(3).tag_title
                    tag4TagTitle = dataTagsGet3.getTag_title();
                }

                if (dataTagsGet0 != null) {
                    // read data.tags.get(0).tag_title
                    tag1TagTitle = dataTagsGet0.getTag_title();
                    // read data.tags.get(0).tag_sub_title
                    tag1TagSubTitle = dataTagsGet0.getTag_sub_title();
                }

                if (dataTagsGet2 != null) {
                    // read data.tags.get(2).tag_title
                    tag3TagTitle = dataTagsGet2.getTag_title();
                    // read data.tags.get(2).tag_sub_title
                    tag3TagSubTitle = dataTagsGet2.getTag_sub_title();
                }
        }
        // The crop radius comes from the radius_8 dimension and depends on no variable, so it is
        // applied only on a full invalidate and not after each setData.
        if ((dirtyFlags & 0x2L) != 0) {
                ViewAttrAdapter.setRoundRectCrop(this.bodyList1, this.bodyList1.getResources().getDimension(R.dimen.radius_8));
                ViewAttrAdapter.setRoundRectCrop(this.bodyList2, this.bodyList2.getResources().getDimension(R.dimen.radius_8));
                ViewAttrAdapter.setRoundRectCrop(this.bodyList3, this.bodyList3.getResources().getDimension(R.dimen.radius_8));
                ViewAttrAdapter.setRoundRectCrop(this.bodyList4, this.bodyList4.getResources().getDimension(R.dimen.radius_8));
        }
        // Every text view is written on each data pass, so a tag that disappears from a new body
        // has its old text replaced by null.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bodyTitle, dataVideoTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tag3SubTitle, tag3TagSubTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tag4Title, tag4TagTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tag4SubTitle, tag4TagSubTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footTitle, footTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tag1Title, tag1TagTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tag1SubTitle, tag1TagSubTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tag2Title, tag2TagTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tag2SubTitle, tag2TagSubTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tag3Title, tag3TagTitle);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
