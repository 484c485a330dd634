/*
 * Wraps each Fragment lifecycle callback in a final override that calls super, then an overridable
 * onSafe* hook, and catches any Exception thrown by either. A caught exception sets the shared
 * hasError flag. When isThrowError reports true, the exception is rethrown wrapped in
 * FragmentException; otherwise it is swallowed. Once hasError is set, later callbacks skip their
 * hooks, and the visible-state callbacks call showErrorView to replace the fragment's content with
 * the fragment_error layout. Subclasses put their logic in the onSafe* methods, because every
 * lifecycle override here except onDestroyView is final.
 */
package com.zenlenix.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenlenix.R;
import com.zenlenix.utils.AppUtils;

/**
 * 安全碎片封装，防止crash
 */

public class SafeFragment extends Fragment {

    /**
     * Only a successful hook writes false, and a hook runs only while this is already false, so
     * once true it stays true and every later hook is skipped. The one exception is
     * onSafeSaveInstanceState, which runs regardless.
     */
    public boolean hasError = false;
    /**
     * Guards showErrorView so the content is swapped at most once per instance.
     */
    public boolean errorViewShown = false;

    /**
     * Does nothing while getView() is null (before onCreateView has returned), when the root is
     * not a ViewGroup, or after a swap has already happened. Otherwise it clears the root's
     * children and adds a fresh error layout inflated with the root's context.
     */
    private void showErrorView() {
        View v = getView();
        if (!errorViewShown && v != null && v.getContext() != null && v instanceof ViewGroup) {
            errorViewShown = true;
            ViewGroup vg = (ViewGroup) v;
            vg.removeAllViews();
            vg.addView(createErrorView(LayoutInflater.from(v.getContext()), vg));
        }
    }

    /**
     * Failure path for every wrapper except onCreateView: it marks the fragment failed and
     * rethrows only when isThrowError is true, so otherwise the exception is dropped without
     * logging.
     */
    private void onException(String method, Throwable e) {
        hasError = true;
        if (isThrowError()) {
            throw new FragmentException(method, e);
        }
    }

    /**
     * Public so a subclass can change the policy; by default it follows AppUtils.isDebug().
     */
    public boolean isThrowError() {
        return AppUtils.isDebug();
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            // super runs before the check, so the framework's own handling still happens on a
            // failed fragment and only the subclass hook is skipped.
            if (hasError) {
                showErrorView();
                return;
            }
            this.onSafeActivityCreated(savedInstanceState);
            hasError = false;
        } catch (Exception e) {
            onException("onActivityCreated", e);
        }
    }

    public void onSafeActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the other wrappers, the check sits outside the try and super is not called, so a
        // failed fragment returns before anything else runs.
        if (hasError) {
            showErrorView();
            return;
        }
        try {
            this.onSafeActivityResult(requestCode, resultCode, data);
            hasError = false;
        } catch (Exception e) {
            onException("onActivityResult", e);
        }
    }

    public void onSafeActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public final void onAttach(Context context) {
        try {
            super.onAttach(context);
            // At attach time getView() is still null, so showErrorView changes nothing here and
            // the branch only skips the hook.
            if (hasError) {
                showErrorView();
                return;
            }
            onSafeAttach(context);
            hasError = false;
        } catch (Exception e) {
            onException("onAttach", e);
        }
    }

    public void onSafeAttach(Context context) {
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            if (hasError) {
                showErrorView();
                return;
            }
            this.onSafeCreate(savedInstanceState);
            hasError = false;
        } catch (Exception e) {
            onException("onCreate", e);
        }
    }

    public void onSafeCreate(Bundle savedInstanceState) {
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A failure in onAttach or onCreate ends up here. The error layout becomes the fragment's
        // root, and showErrorView finds no view yet, so it changes nothing.
        if (hasError) {
            showErrorView();
            return createErrorView(inflater, container);
        }
        // Exceptions from the hook are only printed and never passed to onException, so this
        // callback does not rethrow even when isThrowError is true.
        try {
            View view = onSafeCreateView(inflater, container, savedInstanceState);
            hasError = false;
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception; marks the fragment failed so onViewCreated and
        // later callbacks skip their hooks.
        hasError = true;
        return createErrorView(inflater, container);
    }

    @Nullable
    public View onSafeCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Returning null leaves the fragment without a view, so getView() stays null and
            // showErrorView can never act.
            return null;
    }

    @Override
    public final void onDestroy() {
        try {
            super.onDestroy();
            // The teardown callbacks (onDestroy, onDestroyView, onDetach) only skip the hook on
            // failure and never touch the view.
            if (hasError) {
                return;
            }
            onSafeDestroy();
            hasError = false;
        } catch (Exception e) {
            onException("onDestroy", e);
        }
    }

    public void onSafeDestroy() {
    }

    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
            if (hasError) {
                return;
            }
            onSafeDestroyView();
            hasError = false;
        } catch (Exception e) {
            onException("onDestroyView", e);
        }
    }

    public void onSafeDestroyView() {
    }

    @Override
    public final void onDetach() {
        try {
            super.onDetach();
            if (hasError) {
                return;
            }
            onSafeDetach();
            hasError = false;
        } catch (Exception e) {
            onException("onDetach", e);
        }
    }

    public void onSafeDetach() {
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        try {
            super.onHiddenChanged(hidden);
            if (hasError) {
                showErrorView();
                return;
            }
            onSafeHiddenChanged(hidden);
            hasError = false;
        } catch (Exception e) {
            onException("onHiddenChanged", e);
        }
    }

    public void onSafeHiddenChanged(boolean hidden) {
    }

    @Override
    public final void onPause() {
        try {
            super.onPause();
            if (hasError) {
                showErrorView();
                return;
            }
            onSafePause();
            hasError = false;
        } catch (Exception e) {
            onException("onPause", e);
        }
    }

    public void onSafePause() {
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (hasError) {
                showErrorView();
                return;
            }
            onSafeRequestPermissionsResult(requestCode, permissions, grantResults);
            hasError = false;
        } catch (Exception e) {
            onException("onRequestPermissionsResult", e);
        }
    }

    public void onSafeRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public final void onResume() {
        try {
            super.onResume();
            if (hasError) {
                showErrorView();
                return;
            }
            onSafeResume();
            hasError = false;
        } catch (Exception e) {
            onException("onResume", e);
        }
    }

    public void onSafeResume() {
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            // No hasError check here, so onSafeSaveInstanceState runs even on a failed fragment
            // and sees whatever state the skipped hooks left unset.
            onSafeSaveInstanceState(outState);
        } catch (Exception e) {
            onException("onSaveInstanceState", e);
        }
    }

    public void onSafeSaveInstanceState(Bundle outState) {
    }

    @Override
    public final void onStart() {
        try {
            super.onStart();
            if (hasError) {
                showErrorView();
                return;
            }
            onSafeStart();
            hasError = false;
        } catch (Exception e) {
            onException("onStart", e);
        }
    }

    public void onSafeStart() {

    }

    @Override
    public final void onStop() {
        try {
            super.onStop();
            if (hasError) {
                showErrorView();
                return;
            }
            onSafeStop();
            hasError = false;
        } catch (Exception e) {
            onException("onStop", e);
        }
    }

    public void onSafeStop() {
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            // This is the first callback where getView() is set, so after a failure in
            // onCreateView or earlier this is the first point where showErrorView can act.
            if (hasError) {
                showErrorView();
                return;
            }
            onSafeViewCreated(view, savedInstanceState);
            hasError = false;
        } catch (Exception e) {
            onException("onViewCreated", e);
        }
    }

    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
    }

    private View createErrorView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because the caller either hands the view to the framework or adds
        // it itself in showErrorView.
        View view = inflater.inflate(R.layout.fragment_error, container, false);
        return view;
    }
}
