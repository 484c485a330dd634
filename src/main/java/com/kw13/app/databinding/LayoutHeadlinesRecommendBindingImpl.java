/*
 * Binds one recommended headline card to the view model's recommend LiveData and to click handlers
 * on a HeadlinesFragment. The setters and onFieldChange only set bits in mDirtyFlags and request a
 * rebind. executeBindings takes and clears those bits under the lock. It then re-reads only the
 * values whose masks intersect them and pushes them into the title, cover, love count, loved
 * state, share text, share-limit icon and card visibility. The LiveData is observed as local field
 * 1 and its Headlines value as local field 0, so changes to either come back through
 * onFieldChange.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.kw13.app.R;
import com.kw13.app.binding.ImageViewAttrAdapter;
import com.kw13.app.binding.ViewAttrAdapter;
import com.kw13.app.model.response.Headlines;
import com.kw13.app.view.fragment.index.HeadlinesFragment;
import com.kw13.app.viewmodel.HeadlinesViewModel;

public class LayoutHeadlinesRecommendBindingImpl extends LayoutHeadlinesRecommendBinding {

    /**
     * No included layouts, so mapBindings only has this layout's own views to resolve.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag: R.id.recommend goes into slot 6, which the
     * constructor passes to the base class as its ImageView.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.recommend, 6);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.ImageView mboundView5;
    // variables
    public OnClickListenerImpl mOldHandlersOnLoveAndroidViewViewOnClickListener;
    public OnClickListenerImpl1 mOldHandlersOnShareAndroidViewViewOnClickListener;
    public OnClickListenerImpl2 mOldHandlersOnRecommendClickAndroidViewViewOnClickListener;
    // dirty flag
    public long mDirtyFlags = -1L;

    /**
     * 7 is the number of binding slots, indices 0 to 6, matching the bindings[] reads in the next
     * constructor.
     */
    public LayoutHeadlinesRecommendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public LayoutHeadlinesRecommendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the local observable count: slot 0 for the Headlines value and slot 1 for the
        // recommend LiveData.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            , (com.kw13.app.widget.SquaredImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the binding tags that mapBindings used to find these views, so the tags do not
        // stay on the views.
        this.content.setTag(null);
        this.cover.setTag(null);
        this.love.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.share.setTag(null);
        // Tags the root with this binding so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x100 is part of every mask tested in executeBindings (0x104, 0x1fb, 0x10b and the rest). A
     * full invalidation therefore refreshes every view, and it is the only bit that applies the
     * rounded crop.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Any set bit, including one set by a field callback that has not been bound yet, counts as
     * pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids 29 and 85 route to the handlers and viewModel setters. Any other id returns false so the
     * caller knows this layout has no such variable. An object of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // handlers
        if (29 == variableId) {
            setHandlers((com.kw13.app.view.fragment.index.HeadlinesFragment) variable);
        }
        // viewModel
        else if (85 == variableId) {
            setViewModel((com.kw13.app.viewmodel.HeadlinesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandlers(@Nullable com.kw13.app.view.fragment.index.HeadlinesFragment Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.kw13.app.viewmodel.HeadlinesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRecommendGetValue((Headlines) object, fieldId);
            case 1 :
                return onChangeViewModelRecommend((MutableLiveData<Headlines>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the LiveData emitted a value; bit 0x2 makes the next pass fetch the new
     * Headlines and re-register on it.
     */
    private boolean onChangeViewModelRecommend(androidx.lifecycle.MutableLiveData<com.kw13.app.model.response.Headlines> ViewModelRecommend, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each property id sets its own bit so only the dependent views rebind. For example, loveCount
     * (44) sets 0x10, which outside the full re-read is matched only by mask 0x11b, the love text.
     * An unknown id returns false and leaves the flags alone.
     */
    private boolean onChangeViewModelRecommendGetValue(com.kw13.app.model.response.Headlines ViewModelRecommendGetValue, int fieldId) {
        // whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // loveCount
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // loved
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // shareCount
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // shareLimit
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HeadlinesFragment handlers = mHandlers;
        HeadlinesViewModel viewModel = mViewModel;
        View.OnClickListener handlersOnLoveAndroidViewViewOnClickListener = null;
        View.OnClickListener handlersOnShareAndroidViewViewOnClickListener = null;
        View.OnClickListener handlersOnRecommendClickAndroidViewViewOnClickListener = null;
        LiveData viewModelRecommend = null;
        Headlines viewModelRecommendGetValue = null;
        boolean recommendLoved = false;
        String headlinesShareText = null;
        int shareLimitVisibility = 0;
        int recommendVisibility = 0;
        String viewModelRecommendTitle = null;
        String viewModelRecommendCover = null;
        String viewModelRecommendLoveCountJavaLangString = null;

        // Listeners are built only when handlers is non-null. Otherwise all three stay null, and
        // the null is then set on the views, which removes their clicks.
        if ((dirtyFlags & 0x104L) != 0 && handlers != null) {
            // read handlers::onLove
            handlersOnLoveAndroidViewViewOnClickListener = (((mOldHandlersOnLoveAndroidViewViewOnClickListener == null) ? (mOldHandlersOnLoveAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOldHandlersOnLoveAndroidViewViewOnClickListener).setValue(handlers));
            // read handlers::onShare
            handlersOnShareAndroidViewViewOnClickListener = (((mOldHandlersOnShareAndroidViewViewOnClickListener == null) ? (mOldHandlersOnShareAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mOldHandlersOnShareAndroidViewViewOnClickListener).setValue(handlers));
            // read handlers::onRecommendClick
            handlersOnRecommendClickAndroidViewViewOnClickListener = (((mOldHandlersOnRecommendClickAndroidViewViewOnClickListener == null) ? (mOldHandlersOnRecommendClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mOldHandlersOnRecommendClickAndroidViewViewOnClickListener).setValue(handlers));
        }

        // 0x1fb is every bit except handlers (0x4), so any data or view-model change re-reads the
        // LiveData and its current value.
        if ((dirtyFlags & 0x1fbL) != 0) {
            if (viewModel != null) {
                // read viewModel.recommend
                viewModelRecommend = viewModel.getRecommend();
            }
            // Registering even a null LiveData under slot 1 drops the observer on the previous
            // view model's LiveData when the view model changes or is cleared.
            updateLiveDataRegistration(1, viewModelRecommend);

            if (viewModelRecommend != null) {
                // read viewModel.recommend.getValue()
                viewModelRecommendGetValue = (Headlines) viewModelRecommend.getValue();
            }
            // Slot 0 follows whichever Headlines object the LiveData currently holds, so property
            // changes on a replaced object stop arriving.
            updateRegistration(0, viewModelRecommendGetValue);

            if ((dirtyFlags & 0x12bL) != 0) {
                // read (viewModel.recommend.getValue().loved) == (1)
                recommendLoved = (viewModelRecommendGetValue != null ? viewModelRecommendGetValue.getLoved() : 0) == 1;
            }
            if ((dirtyFlags & 0x14bL) != 0) {
                // read viewModel.recommend.getValue().shareCount
                int viewModelRecommendShareCount = viewModelRecommendGetValue != null ? viewModelRecommendGetValue.getShareCount() : 0;
                // The share count is passed as the argument to the headlines_share string
                // resource; with no Headlines the count is 0.
                headlinesShareText = this.share.getResources().getString(R.string.headlines_share, Integer.valueOf(viewModelRecommendShareCount));
            }
            if ((dirtyFlags & 0x18bL) != 0) {
                // read (viewModel.recommend.getValue().shareLimit) == (0)
                boolean shareLimitZero = (viewModelRecommendGetValue != null ? viewModelRecommendGetValue.getShareLimit() : 0) == 0;
                if ((dirtyFlags & 0x18bL) != 0) {
                    dirtyFlags |= shareLimitZero ? 0x1000L : 0x800L;
                }
                shareLimitVisibility = shareLimitZero ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x10bL) != 0) {
                if (viewModelRecommendGetValue != null) {
                    // read viewModel.recommend.getValue().title
                    viewModelRecommendTitle = viewModelRecommendGetValue.getTitle();
                    // read viewModel.recommend.getValue().cover
                    viewModelRecommendCover = viewModelRecommendGetValue.getCover();
                }
                // With no Headlines the title and cover stay null and the whole card is set to
                // GONE rather than shown empty.
                boolean recommendNull = viewModelRecommendGetValue == null;
                if ((dirtyFlags & 0x10bL) != 0) {
                    dirtyFlags |= recommendNull ? 0x400L : 0x200L;
                }
                recommendVisibility = recommendNull ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x11bL) != 0) {
                // read viewModel.recommend.getValue().loveCount
                int viewModelRecommendLoveCount = viewModelRecommendGetValue != null ? viewModelRecommendGetValue.getLoveCount() : 0;
                // Love count shown as a plain decimal string, e.g. 12 becomes "12"; a missing
                // Headlines shows "0".
                viewModelRecommendLoveCountJavaLangString = String.valueOf(viewModelRecommendLoveCount);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10bL) != 0) {
            TextViewBindingAdapter.setText(this.content, viewModelRecommendTitle);
            // Cover loads through the app's image adapter with default_placeholder_headlines_rect
            // as the placeholder. A null cover URL is still passed on when the card is hidden.
            ImageViewAttrAdapter.loadImage(this.cover, viewModelRecommendCover, null,
                    ViewDataBinding.getDrawableFromResource(this.cover, R.drawable.default_placeholder_headlines_rect),
                    null, null, null, Integer.valueOf(1), null);
            this.mboundView0.setVisibility(recommendVisibility);
        }
        if ((dirtyFlags & 0x11bL) != 0) {
            TextViewBindingAdapter.setText(this.love, viewModelRecommendLoveCountJavaLangString);
        }
        if ((dirtyFlags & 0x12bL) != 0) {
            ViewAttrAdapter.setSelected(this.love, recommendLoved);
        }
        // All three listeners are reassigned together only when the handlers bit or a full
        // invalidation is present.
        if ((dirtyFlags & 0x104L) != 0) {
            this.love.setOnClickListener(handlersOnLoveAndroidViewViewOnClickListener);
            this.mboundView0.setOnClickListener(handlersOnRecommendClickAndroidViewViewOnClickListener);
            this.share.setOnClickListener(handlersOnShareAndroidViewViewOnClickListener);
        }
        // No variable feeds the corner radius, so it is applied only on full invalidation, using
        // the radius_8 dimension in pixels.
        if ((dirtyFlags & 0x100L) != 0) {
            ViewAttrAdapter.setRoundRectCrop(this.mboundView0, this.mboundView0.getResources().getDimension(R.dimen.radius_8));
        }
        if ((dirtyFlags & 0x18bL) != 0) {
            this.mboundView5.setVisibility(shareLimitVisibility);
        }
        if ((dirtyFlags & 0x14bL) != 0) {
            TextViewBindingAdapter.setText(this.share, headlinesShareText);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public com.kw13.app.view.fragment.index.HeadlinesFragment value;
        public OnClickListenerImpl setValue(com.kw13.app.view.fragment.index.HeadlinesFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onLove(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding to onShare for the share view.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public com.kw13.app.view.fragment.index.HeadlinesFragment value;
        public OnClickListenerImpl1 setValue(com.kw13.app.view.fragment.index.HeadlinesFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onShare(arg0); 
        }
    }
    /**
     * Same pattern again, forwarding to onRecommendClick; it is attached to the root card, so a
     * tap anywhere on the card goes there.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        public com.kw13.app.view.fragment.index.HeadlinesFragment value;
        public OnClickListenerImpl2 setValue(com.kw13.app.view.fragment.index.HeadlinesFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRecommendClick(arg0); 
        }
    }
}
