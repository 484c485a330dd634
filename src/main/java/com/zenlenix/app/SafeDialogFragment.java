/*
 * DialogFragment whose lifecycle callbacks are final wrappers. Each calls the framework method and
 * then an overridable onSafe hook inside a try block, sending any exception to onException.
 * onException sets errorState, dismisses the dialog unless the failure came from dismissing, and
 * rethrows as FragmentDialogException while isThrowError is true. The hooks for creation, view
 * setup, start, resume, pause, results and state saving are skipped while errorState is set, and
 * each successful wrapped call clears it. showing is set by show and cleared by dismiss, detach,
 * destroy and onDismiss; the dialog is a NoLeakDialog that holds a reference back to this
 * fragment.
 */
package com.zenlenix.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 对生命周期回调中的异常做保护的DialogFragment
 */
public class SafeDialogFragment extends DialogFragment
{

	/**
	 * Set only by onException. While it is true the guarded hooks return early, and the next
	 * wrapped call that succeeds resets it.
	 */
	public boolean errorState = false;

	public boolean showing = false;

	@Override
	public final void onAttach( Context context)
	{
		try
		{
			super.onAttach(context);
			onSafeAttach(context);
			errorState = false;
		}
		catch (Exception e)
		{
			onException("onAttach", e);
		}
	}

	public void onSafeAttach( Context context)
	{
	}

	@Override
	public final void onDetach()
	{
		try
		{
			super.onDetach();
			onSafeDetach();
			errorState = false;
		}
		catch (Exception e)
		{
			onException("onDetach", e);
		}
		showing = false;
	}

	public void onSafeDetach()
	{
	}

	@Override
	public final void onCreate( Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			// super.onCreate runs before the check, so the framework call is never skipped; only
			// the subclass hook is.
			if (errorState) return;
			onSafeCreate(savedInstanceState);
			errorState = false;
		}
		catch (Exception e)
		{
			onException("onCreate", e);
		}
	}

	public void onSafeCreate( Bundle savedInstanceState)
	{
	}

	@Override
	public final void onStart()
	{
		try
		{
			super.onStart();
			if (errorState) return;
			onSafeStart();
			errorState = false;
		}
		catch (Exception e)
		{
			onException("onStart", e);
		}
	}

	public void onSafeStart()
	{
	}

	@Override
	public final void onPause()
	{
		try
		{
			super.onPause();
			if (errorState) return;
			onSafePause();
			errorState = false;
		}
		catch (Exception e)
		{
			onException("onPause", e);
		}
	}

	public void onSafePause()
	{
	}

	@Override
	public final void onResume()
	{
		try
		{
			super.onResume();
			if (errorState) return;
			onSafeResume();
			errorState = false;
		}
		catch (Exception e)
		{
			onException("onResume", e);
		}
	}

	public void onSafeResume()
	{
	}
	@Override
	public final void onViewCreated( View view,  Bundle savedInstanceState)
	{
		try
		{
			if (errorState) return;
			onSafeViewCreated(view, savedInstanceState);
			errorState = false;
		}
		catch (Exception e)
		{
			onException("onViewCreated", e);
		}
	}

	public void onSafeViewCreated( View view,  Bundle savedInstanceState)
	{
	}

	@Override
	public final  View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState)
	{
		// In error state, and after a failed hook, no view is returned, so the dialog gets no
		// content view from this fragment.
		if (errorState) return null;
		try
		{
			 View result = onSafeCreateView(inflater, container, savedInstanceState);
			errorState = false;
			return result;
		}
		catch (Exception e)
		{
			// Reported under the name onInflate rather than onCreateView.
			onException("onInflate", e);
			return null;
		}
	}

	public @Nullable  View onSafeCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return null;
	}

	@Override
	public final void onActivityCreated( Bundle savedInstanceState)
	{
		try
		{
			super.onActivityCreated(savedInstanceState);
			if (errorState) return;
			onSafeActivityCreated(savedInstanceState);
			errorState = false;
		}
		catch (Exception e)
		{
			onException("onActivityCreated", e);
		}
	}

	public void onSafeActivityCreated( Bundle savedInstanceState)
	{
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,  Intent data)
	{
		if (errorState) return;
		try
		{
			onSafeActivityResult(requestCode, resultCode, data);
			errorState = false;
		}
		catch (Exception e)
		{
			onException("onActivityResult", e);
		}
	}

	public void onSafeActivityResult(int requestCode, int resultCode,  Intent data)
	{
	}

	@Override
	public final void onSaveInstanceState( Bundle outState)
	{
		if (errorState) return;
		try
		{
			super.onSaveInstanceState(outState);
			onSafeSaveInstanceState(outState);
		}
		catch (Exception e)
		{
			onException("onSaveInstanceState", e);
		}
	}

	public void onSafeSaveInstanceState( Bundle outState)
	{
	}

	@Override
	public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState){
		// Built with this fragment's context and theme, and linked back to this fragment.
		NoLeakDialog dialog = new NoLeakDialog(requireContext(), getTheme());
		dialog.setHostFragmentReference(this);
		return dialog;
	}

	@Override
	public final void onDestroy()
	{
		try
		{
			super.onDestroy();
			onSafeDestroy();
			errorState = false;
		}
		catch (Exception e)
		{
			onException("onDestroy", e);
		}
		showing = false;
	}

	public void onSafeDestroy()
	{
	}

	@Override
	public void onDestroyView()
	{
		try
		{
			super.onDestroyView();
			onSafeDestroyView();
			errorState = false;
		}
		catch (Exception e)
		{
			onException("onDestroyView", e);
		}
	}

	public void onSafeDestroyView()
	{
	}

	@Override
	public final void onStop()
	{
		try
		{
			super.onStop();
			onSafeStop();
			errorState = false;
		}
		catch (Exception e)
		{
			onException("onStop", e);
		}
	}

	public void onSafeStop()
	{
	}

	@Override
	public final void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults)
	{
		if (errorState) return;
		try
		{
			onSafeRequestPermissionsResult(requestCode, permissions, grantResults);
			errorState = false;
		}
		catch (Exception e)
		{
			onException("onRequestPermissionsResult", e);
		}
	}

	public void onSafeRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults)
	{
	}
	
	@Override
	public final void onHiddenChanged(boolean hidden)
	{
		try
		{
			onSafeHiddenChanged(hidden);
			errorState = false;
		}
		catch (Exception e)
		{
			onException("onHiddenChanged", e);
		}
	}

	/** Called from {@link #onHiddenChanged} with exception protection. */
	public void onSafeHiddenChanged(boolean hidden)
	{
	}

	/**
	 * Occurs when there is an error in the lifecycle
	 *
	 * @param method
	 *            Name of the overridden method that did not execute properly
	 * @param e
	 *            Raised exception
	 */
	public void onException(String method, Throwable e)
	{
		// The flag is set before dismissing and rethrowing, so the guarded hooks stay skipped
		// until some wrapped call succeeds.
		errorState = true;
		// From onDismiss or dismiss the dialog is already being dismissed, so dismiss is not called again.
		if(!"onDismiss".equals(method) && !"dismiss".equals(method)) {
			// If dismiss fails, its own wrapper calls onException("dismiss"), which does not
			// dismiss again. The FragmentDialogException thrown there is swallowed here, so only
			// the outer exception propagates.
			try {
				dismiss();
			}catch (Exception exception) {}
		}
		if (isThrowError()){
			// Subclasses can override isThrowError to return false, so a failure only dismisses
			// the dialog instead of being rethrown.
			throw new FragmentDialogException(method, e);
		}
	}

	public boolean isThrowError(){
		return true;
	}

	@Override
	public final void onDismiss( DialogInterface dialog)
	{
		try
		{
			super.onDismiss(dialog);
			onSafeDismiss(dialog);
			errorState = false;
		}
		catch (Exception e)
		{
			onException("onDismiss", e);
		}
		showing = false;
	}

	public void onSafeDismiss( DialogInterface dialog)
	{
	}

	@Override
	public void dismiss()
	{
		// Cleared before super.dismiss, so isShowing reports false even if dismissing throws.
		showing = false;
		try
		{
			super.dismiss();
			errorState = false;
		}
		catch (Exception e)
		{
			onException("dismiss", e);
		}
	}
	@Override
	public void dismissAllowingStateLoss()
	{
		showing = false;
		try
		{
			super.dismissAllowingStateLoss();
			errorState = false;
		}
		catch (Exception e)
		{
			onException("dismissAllowingStateLoss", e);
		}
	}
    @Override
    public int show( FragmentTransaction transaction,  String tag)
    {
		try
		{
			// Set before onSafeShow and super.show. If either throws, onException calls dismiss,
			// which clears it again.
			showing = true;
			onSafeShow(transaction, tag);
			super.show(transaction, tag);
			errorState = false;
		}
		catch (Exception e)
		{
			onException("show", e);
		}
		// Returns -1 instead of the commit id that super.show produces.
		return -1;
    }
    
    /**
     * 在显示Dialog之前调用
     * @param transaction
     * @param tag
     */
    public void onSafeShow( FragmentTransaction transaction,  String tag)
	{
	}

	@Override
	public void show( FragmentManager manager,  String tag)
	{
		// Routes through show(transaction, tag), so the showing flag and onSafeShow hook apply to
		// this overload too; super.show(manager, tag) is never called.
		final FragmentTransaction transaction = manager.beginTransaction();
		show(transaction, tag);
	}

	public boolean isShowing()
	{
		// Reports this class's own flag, not whether the dialog window is currently visible.
		return showing;
	}


}
