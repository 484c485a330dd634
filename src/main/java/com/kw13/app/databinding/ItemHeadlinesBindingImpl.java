/*
 * Keeps the headlines item views in step with a Headlines record and two click listeners, using a
 * bit set to reapply only the views whose inputs changed. Each setter, and each property
 * notification that the registered Headlines object sends to onFieldChange, ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * lock, reads each needed property once and pushes the results to the views. Bit 0x80, set by
 * invalidateAll, is part of every mask, so a full invalidation refreshes every bound view.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kw13.app.R;

public class ItemHeadlinesBindingImpl extends ItemHeadlinesBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings has nothing extra to resolve.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the line view is matched by id, at slot 7; the other slots are found through their
        // binding tags.
        sViewsWithIds.put(R.id.line, 7);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.ImageView shareIcon;

    public ItemHeadlinesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves eight views into slots 0 to 7 before delegating; the slot order must match the
        // casts in the three-argument constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ItemHeadlinesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for the Headlines object registered in setHeadlines;
        // bindings 3, 1, 7, 4, 5 and 2 fill content, cover, line, love, share and title in that
        // order.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the binding tags frees them for other use, which executeBindings depends on
        // when it stores the record in the love and share tags.
        this.content.setTag(null);
        this.cover.setTag(null);
        this.love.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shareIcon = (android.widget.ImageView) bindings[6];
        this.shareIcon.setTag(null);
        this.share.setTag(null);
        this.title.setTag(null);
        // Links root back to this binding so it can be found again from the view, then
        // invalidateAll schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x80 alone already enters every branch of
                // executeBindings.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit, counts as a pending binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes an untyped variable id to its typed setter; each id is the same one that setter
        // passes to notifyPropertyChanged, and an unknown id returns false.
        boolean variableSet = true;
        if (45 == variableId) {
            // A value of the wrong type throws ClassCastException at this cast.
            setLoveListener((android.view.View.OnClickListener) variable);
        }
        else if (30 == variableId) {
            setHeadlines((com.kw13.app.model.response.Headlines) variable);
        }
        else if (65 == variableId) {
            setShareListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLoveListener(@Nullable android.view.View.OnClickListener LoveListener) {
        // The value is stored before the bit is set so that the rebind reads it; only 0x2 is set,
        // so the next bind touches just the love click handler.
        this.mLoveListener = LoveListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Override
    public void setHeadlines(@Nullable com.kw13.app.model.response.Headlines Headlines) {
        // Moves slot 0 from the previous record to this one, so property changes on the old record
        // stop reaching onFieldChange.
        updateRegistration(0, Headlines);
        this.mHeadlines = Headlines;
        synchronized(this) {
            // Bit 0x1 is in every data mask, so replacing the record refreshes every view derived
            // from it, including the share icon visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setShareListener(@Nullable android.view.View.OnClickListener ShareListener) {
        this.mShareListener = ShareListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeHeadlines((com.kw13.app.model.response.Headlines) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeadlines(com.kw13.app.model.response.Headlines Headlines, int fieldId) {
        // Field id 0 means the whole object changed and sets the same 0x1 bit as replacing it. The
        // other ids set single-property bits from the flag mapping; for example 69 sets 0x8
        // (showLoveCount), so the next bind updates only the love count text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // Returning false tells the caller that this change needs no rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen in one locked step, so bits set while the bind runs
            // survive for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String headlinesSummary = null;
        // Variables are copied into locals once, so every view in this pass is bound from the same
        // values.
        android.view.View.OnClickListener loveListener = mLoveListener;
        com.kw13.app.model.response.Headlines headlines = mHeadlines;
        java.lang.String headlinesShowLoveCount = null;
        int headlinesLoved = 0;
        java.lang.String headlinesCover = null;
        boolean headlinesLovedHeadlines1LovedJavaLangObjectNull = false;
        boolean shareLimitZero = false;
        java.lang.String headlinesTitle = null;
        int headlinesShareLimitInt0 = 0;
        android.view.View.OnClickListener shareListener = mShareListener;
        java.lang.String headlinesShowShareCount = null;
        int shareLimitZeroViewVISIBLEViewGONE = 0;
        java.lang.String headlinesShareText = null;

        // 0xf9 is bits 0 and 3 to 7, every input that feeds a computed value; a listener-only
        // change (0x2 or 0x4) skips this block.
        if ((dirtyFlags & 0xf9L) != 0) {



                // 0xc1 is the full refresh, shareLimit and the record bits. A null record reads as
                // limit 0, which shows the share icon.
                if ((dirtyFlags & 0xc1L) != 0) {

                        // read headlines.shareLimit
                        headlinesShareLimitInt0 = (headlines != null) ? headlines.getShareLimit() : 0;


                        // read headlines.shareLimit == 0
                        shareLimitZero = (headlinesShareLimitInt0) == (0);
                        if ((dirtyFlags & 0xc1L) != 0) {
                            if(shareLimitZero) {
                                    dirtyFlags |= 0x200L;
                            }
                            else {
                                    dirtyFlags |= 0x100L;
                            }
                        }
                }
                // Title, summary and cover have no property bits of their own, so they refresh
                // only when the record is replaced or everything is invalidated.
                if ((dirtyFlags & 0x81L) != 0) {

                        // read headlines != null
                        headlinesSummary = (headlines != null) ? headlines.getSummary() : null;
                        headlinesCover = (headlines != null) ? headlines.getCover() : null;
                        headlinesTitle = (headlines != null) ? headlines.getTitle() : null;
                }
                if ((dirtyFlags & 0x91L) != 0) {

                        // read headlines.loved
                        headlinesLoved = (headlines != null) ? headlines.getLoved() : 0;


                        // read headlines.loved == 1
                        headlinesLovedHeadlines1LovedJavaLangObjectNull = (headlinesLoved) == (1);
                }
                if ((dirtyFlags & 0x89L) != 0) {

                        // read headlines != null
                        headlinesShowLoveCount = (headlines != null) ? headlines.getShowLoveCount() : null;
                }
                if ((dirtyFlags & 0xa1L) != 0) {

                        // read headlines != null
                        headlinesShowShareCount = (headlines != null) ? headlines.getShowShareCount() : null;


                        // read @string/headlines_share
                        headlinesShareText = share.getResources().getString(R.string.headlines_share, headlinesShowShareCount);
                }
                if ((dirtyFlags & 0xc1L) != 0) {

                        // read (headlines.shareLimit) == (0) ? View.VISIBLE : View.GONE
                        shareLimitZeroViewVISIBLEViewGONE = ((shareLimitZero) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }

        // Listener bits are tested apart from the data block, so swapping one listener rebinds
        // only that click handler.
        if ((dirtyFlags & 0x82L) != 0) {

            this.love.setOnClickListener(loveListener);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            this.share.setOnClickListener(shareListener);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, headlinesSummary);
                // Passes the cover string to the app's image adapter together with the
                // default_placeholder_headlines_square drawable, loaded through the cover view's
                // resources.
                com.kw13.app.binding.ImageViewAttrAdapter.loadImage(this.cover, headlinesCover, null, androidx.databinding.ViewDataBinding.getDrawableFromResource(this.cover, R.drawable.default_placeholder_headlines_square), null, null, null, Integer.valueOf(1), null);
            // Storing the record in the tags lets a click listener read the item back from the
            // clicked view with getTag().
            this.love.setTag(headlines);
            this.share.setTag(headlines);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, headlinesTitle);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.love, headlinesShowLoveCount);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            // Applies the loved == 1 result as the love view's selected state through the app's
            // view adapter.
            com.kw13.app.binding.ViewAttrAdapter.setSelected(this.love, headlinesLovedHeadlines1LovedJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // Reapplied whenever the record, shareLimit or the full-refresh bit is set.
            this.shareIcon.setVisibility(shareLimitZeroViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            // Runs under 0xa1, so a change to showShareCount alone updates this label and nothing
            // else.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.share, headlinesShareText);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headlines
        flag 1 (0x2L): loveListener
        flag 2 (0x4L): shareListener
        flag 3 (0x8L): headlines.showLoveCount
        flag 4 (0x10L): headlines.loved
        flag 5 (0x20L): headlines.showShareCount
        flag 6 (0x40L): headlines.shareLimit
        flag 7 (0x80L): all
        flag 8 (0x100L): (headlines.shareLimit) != (0)
        flag 9 (0x200L): (headlines.shareLimit) == (0)
    flag mapping end*/
}
