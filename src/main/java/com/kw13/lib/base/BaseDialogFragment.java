/*
 * Base dialog fragment built on SafeDialogFragment's onSafe* callbacks. It applies a no-title
 * custom theme, inflates the subclass layout, binds ButterKnife views, sizes the window and
 * forwards lifecycle, result and permission callbacks to registered view delegates. Loading,
 * navigation and network transformers use a BusinessDelegate and a KwLifecycleObserver created in
 * onSafeCreate. show() records the FragmentManager and a tag equal to the class name. A new show,
 * a dismiss and a destroyed view each remove any fragment under that tag. A BuriedManager page is
 * pushed on show and popped on dismiss when the push succeeded.
 */
package com.kw13.lib.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenlenix.app.DLog;
import com.zenlenix.app.SafeDialogFragment;
import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.KwLifecycleObserver;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.SoftInputUtils;
import com.kw13.lib.R;
import com.kw13.lib.utils.buried.BuriedManager;
import com.kw13.lib.view.delegate.BusinessDelegate;
import com.kw13.lib.view.iview.ILoadingView;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public abstract class BaseDialogFragment extends SafeDialogFragment implements ILoadingView {
    public BusinessDelegate businessDelegate;
    public Unbinder unbinder;
    public KwLifecycleObserver lifecycleObserver;
    public ArrayList<IViewDelegate> viewDelegates = new ArrayList<>();
    /**
     * True from show until dismiss; onSafeResume calls onOpen only while it is true.
     */
    public boolean opened = true;
    public boolean hideSoftInput = true;
    public DialogInterface.OnDismissListener dismissListener;
    public String dialogTag;
    /**
     * Set only on the show() path where the fragment is not yet attached. removeFragment swallows
     * the exception raised while it is still null.
     */
    public FragmentManager fragmentManager;

    @Override
    public void onSafeCreate(@Nullable Bundle savedInstanceState) {
        setDialogStyle();
        businessDelegate = new BusinessDelegate(getActivity());
        lifecycleObserver = new KwLifecycleObserver(this);
        DLog.d("BaseDialogFragment", "onSafeCreate");
    }

    @Nullable
    @Override
    public View onSafeCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewLayoutResId(), null);
        // The view can be created again for the same fragment instance, so any earlier binding is
        // released before binding the new view.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(BaseDialogFragment.this, view);
        DLog.d("BaseDialogFragment", "onSafeCreateView");
        return view;
    }

    @Override
    public void onSafeActivityCreated(Bundle savedInstanceState) {
        // Without a dialog there is no window to size.
        if (getDialog() == null) {
            return;
        }
        setWindowLayout(getDialog().getWindow());
        DLog.d("BaseDialogFragment", "onSafeActivityCreated");
    }

    @Override
    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        for (IViewDelegate viewDelegate : viewDelegates) {
            viewDelegate.onViewCreated(view, savedInstanceState);
        }
        DLog.d("BaseDialogFragment", "onSafeViewCreated");
    }

    @Override
    public void onSafeActivityResult(int requestCode, int resultCode, Intent data) {
        for (IViewDelegate viewDelegate : viewDelegates) {
            viewDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSafeStart() {
        for (IViewDelegate viewDelegate : viewDelegates) {
            viewDelegate.onStart();
        }
        DLog.d("BaseDialogFragment", "onSafeStart");
    }

    @Override
    public void onSafeStop() {
        for (IViewDelegate viewDelegate : viewDelegates) {
            viewDelegate.onStop();
        }
        DLog.d("BaseDialogFragment", "onSafeStop");
    }

    @Override
    public void onSafeRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (IViewDelegate viewDelegate : viewDelegates) {
            viewDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public IViewDelegate addViewDelegate(IViewDelegate viewDelegate) {
        if (viewDelegate != null) {
            viewDelegates.add(viewDelegate);
        }
        return viewDelegate;
    }

    public void onOpen() {
        DLog.d("BaseDialogFragment", "onOpen");
    }

    /**
     * Removes whatever fragment is registered under dialogTag, with a close transition.
     * commitAllowingStateLoss lets this run even after state is saved, and any exception,
     * including one from a null manager, is swallowed.
     */
    private void removeFragment(FragmentManager manager) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            Fragment prev = manager.findFragmentByTag(dialogTag);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.commitAllowingStateLoss();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onSafeResume() {
        if (opened)
            onOpen();
        DLog.d("BaseDialogFragment", "onSafeResume");
    }

    @Override
    public void onSafeDestroyView() {
        // Relies on onSafeCreateView having set unbinder for this view.
        unbinder.unbind();
        unbinder = null;
        // Passes hideSoftInput so the delegate can decide whether to hide the keyboard during
        // cleanup.
        businessDelegate.onDestroy(hideSoftInput);
        for (IViewDelegate viewDelegate : viewDelegates) {
            viewDelegate.onDestroyView();
        }
        removeFragment(fragmentManager);
        DLog.d("BaseDialogFragment", "onSafeDestroyView");
    }

    /**
     * 设置Dialog弹出的位置
     *
     * @param window window
     */
    public void setWindowLayout(Window window) {
        // The window argument is not used. By default the dialog is centered at 80% of the screen
        // width, and subclasses override this to call setDialogLayout(BOTTOM) or lay out the
        // window themselves.
        setDialogLayout(CENTER);
    }

    public void setDialogStyle() {
        setStyle(STYLE_NO_TITLE, R.style.Custom_Dialog_Theme);
    }


    /**
     * BOTTOM pins the window to the bottom at full width. CENTER keeps the default gravity and
     * sets the width to 80% of the screen, so a 1080 px screen gives (int) 864.0 = 864 px. Any
     * other value changes nothing, and the height always wraps its content.
     */
    public void setDialogLayout(int location) {
        Window win = getDialog().getWindow();

        if (location == BOTTOM) {
            win.setGravity(Gravity.BOTTOM);
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (location == CENTER) {
            win.setLayout((int) (DisplayUtils.getScreenWidth(getActivity()) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public abstract int getContentViewLayoutResId();

    @Override
    public void showLoading() {
        businessDelegate.showLoading();
    }

    @Override
    public void showLoading(String title) {
        businessDelegate.showLoading(title);
    }

    @Override
    public void hideLoading() {
        businessDelegate.hideLoading();
    }

    public void gotoActivity(String clzName) {
        businessDelegate.gotoActivity(clzName);
    }

    public void gotoActivityForResult(String clzName, int requestCode) {
        businessDelegate.gotoActivityForResult(clzName, requestCode);
    }

    public <T> Observable.Transformer<JsonDataResponse<T>, T> netTransformer() {
        return lifecycleObserver.netTransformer();
    }

    public <T, D> Observable.Transformer<JsonDataResponse<T>, D> netTransformer(Func1<T, D> func1) {
        return lifecycleObserver.netTransformer(func1);
    }

    public KwLifecycleObserver getNetLifecycleObserver() {
        return lifecycleObserver;
    }

    /**
     * The unchecked cast lets subclasses chain setters using their own type. The caller's target
     * type must match the real class, or a ClassCastException occurs at the assignment.
     */
    public <T extends BaseDialogFragment> T setHideSoftInput(boolean hideSoftInput) {
        this.hideSoftInput = hideSoftInput;
        return (T) this;
    }

    public <T extends BaseDialogFragment> T setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
        return (T) this;
    }

    @Override
    public void onSafeDismiss(DialogInterface dialog) {
        // Clearing the flag stops a later onSafeResume from calling onOpen again while the dialog
        // is closed.
        opened = false;
        if (hideSoftInput)
            SoftInputUtils.hideSoftInput();

        removeFragment(fragmentManager);

        if (dismissListener != null) {
            dismissListener.onDismiss(getDialog());
        }
        DLog.d("BaseDialogFragment", "onSafeDismiss");
        // Pops only when onSafeShow's push succeeded, which keeps the page stack balanced.
        if (buriedPushed) {
            BuriedManager.popPage();
        }
    }

    /**
     * buriedName is the runtime class name. autoBuried is passed to pushPage, and buriedPushed
     * records whether that push happened.
     */
    public String buriedName = getClass().getSimpleName();
    public boolean autoBuried = true;
    public boolean buriedPushed = false;

    @Override
    public void onSafeShow(FragmentTransaction context, String tag) {
        opened = true;
        // Clears any earlier fragment under the same tag before this transaction adds the dialog.
        removeFragment(fragmentManager);
        context.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        buriedPushed = BuriedManager.pushPage(buriedName, autoBuried);
    }

    /**
     * There are two paths. If the fragment is already attached, it calls onOpen (even when the
     * dialog is already showing) and shows it again through its own manager unless it is already
     * visible, ignoring the argument. Otherwise it records the given manager and a class-name tag
     * and shows the dialog. In both paths exceptions are printed and passed to onException instead
     * of propagating.
     */
    public <T extends BaseDialogFragment> T show(FragmentManager context) {
        if (getFragmentManager() != null) {
            try {
                onOpen();
                if (!isShowing()) {
                    super.show(getFragmentManager(), dialogTag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onException("show", e);
            }
            return (T) this;
        }
        if (isShowing()) {
            return (T) this;
        }
        fragmentManager = context;
        // Using the class name as the tag makes removeFragment find an earlier instance of the
        // same dialog class.
        dialogTag = getClass().getName();
        try {
            super.show(context, dialogTag);
        } catch (Exception e) {
            e.printStackTrace();
            onException("show", e);
        }
        return (T) this;
    }

    /**
     * Location codes accepted by setDialogLayout.
     */
    public static final int BOTTOM = 0;
    public static final int CENTER = 1;
}
