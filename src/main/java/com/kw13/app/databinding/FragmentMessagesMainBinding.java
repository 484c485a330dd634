/*
 * Declares the typed binding for the messages main layout: the four views with ids and three
 * bindable values, a mark flag, a tab index and a handler fragment. Setters are abstract;
 * FragmentMessagesMainBindingImpl stores each value and schedules the view update, while the
 * getters here only read the fields. The static inflate and bind methods create or attach an
 * instance for that one layout, with the default binding component or one passed in.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.view.fragment.index.message.MessageMainFragment;

public abstract class FragmentMessagesMainBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout messageContentLayout;
    @NonNull
    public final ImageButton messageSearch;
    @NonNull
    public final LinearLayout messageTab;
    @NonNull
    public final ConstraintLayout titleLayout;

    /**
     * These fields are public, but writing them directly skips the setter, so no dirty bit is set
     * and the views keep their old state.
     */
    @Bindable
    public boolean mShowMark;
    @Bindable
    public int mIndex;
    @Bindable
    public MessageMainFragment mHandlers;


    /**
     * The four views arrive already resolved from the subclass's bindings array; _localFieldCount
     * goes unchanged to ViewDataBinding.
     */
    public FragmentMessagesMainBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout messageContentLayout, ImageButton messageSearch, LinearLayout messageTab, ConstraintLayout titleLayout) {
        super(_bindingComponent, _root, _localFieldCount);
                this.messageContentLayout = messageContentLayout;
                this.messageSearch = messageSearch;
                this.messageTab = messageTab;
                this.titleLayout = titleLayout;
    }

    public abstract void setShowMark(boolean ShowMark);

    public boolean getShowMark() {
        return mShowMark;
    }

    public abstract void setIndex(int Index);

    public int getIndex() {
        return mIndex;
    }

    public abstract void setHandlers(@Nullable MessageMainFragment Handlers);

    /**
     * Null until a handler fragment is set.
     */
    @Nullable
    public MessageMainFragment getHandlers() {
        return mHandlers;
    }


    @NonNull
    public static FragmentMessagesMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever default component DataBindingUtil currently holds.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMessagesMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentMessagesMainBinding>inflateInternal(inflater, R.layout.fragment_messages_main, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMessagesMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMessagesMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller adds the returned root
        // view itself.
        return ViewDataBinding.<FragmentMessagesMainBinding>inflateInternal(inflater, R.layout.fragment_messages_main, null, false, bindingComponent);
    }

    public static FragmentMessagesMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMessagesMainBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Attaches to a view already inflated from fragment_messages_main instead of inflating a
        // new one.
        return (FragmentMessagesMainBinding)bind(bindingComponent, view, R.layout.fragment_messages_main);
    }
}
