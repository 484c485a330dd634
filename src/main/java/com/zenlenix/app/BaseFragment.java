/*
 * Fragment base that saves whether it is hidden. When recreated with saved state, it replays that
 * hide or show in a new transaction, so the fragment keeps its visibility. It keeps the attaching
 * context as a BaseActivity. Its alive flag is true from view creation until the view is
 * destroyed.
 */
package com.zenlenix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

/**
 * 可在重建后恢复显示/隐藏状态的Fragment基类
 *
 */
public class BaseFragment extends SafeFragment {

	public BaseActivity baseActivity;
	public final static String hiddenStateKey = "STATE_SAVE_IS_HIDDEN";

	public boolean alive = false;

	/**
	 * 设置Fragment状态
	 * @param alive
	 */
	private synchronized void setAlive(boolean alive) {
		this.alive = alive;
	}

	/**
	 * 在Fragment的根View中查找控件
	 * @param id
	 * @param <T>
	 * @return
	 */
	public <T extends View> T findViewById(@IdRes int id) {
		// Throws NullPointerException before the view exists or after it is destroyed. The result
		// is cast unchecked to the caller's type.
		return ((T) getView().findViewById(id));
	}
	/**
	 * 获取当前Activity
	 * @return
	 */
	public BaseActivity getBaseActivity() {
		return baseActivity;
	}
	/**
	 * 判断当前Fragment是否销毁
	 * @return
	 */
	public synchronized boolean isAlive() {
		return alive;
	}
	/**
	 * 判断是否是主线程
	 *
	 * @return
	 */
	public boolean isMainThread() {
		return (Thread.currentThread() == BaseApp.getUIThread());
	}

	public void finish() {
	}

	/**
	 * 跳转Activity
	 * @param clazz
	 */
	public void startActivity(Class<? extends Activity> clazz) {
		startActivity(new Intent(getActivity(), clazz));
	}

	@Override
	public void onSafeAttach(Context context) {
		// The host context must be a BaseActivity, or this cast throws ClassCastException.
		baseActivity = (BaseActivity) context;
	}

	@Override
	public void onSafeCreate(@Nullable Bundle savedInstanceState) {

		// Runs only on recreation, reading the flag written by onSafeSaveInstanceState. A missing
		// key reads as false, so the fragment is shown.
		if (savedInstanceState != null) {
			boolean isSupportHidden = savedInstanceState
					.getBoolean(hiddenStateKey);

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if (isSupportHidden) {
				ft.hide(this);
			} else {
				ft.show(this);
			}
			ft.commit();
		}
	}

	@Override
	public void onSafeViewCreated(View view, Bundle savedInstanceState) {
		setAlive(true);
	}

	@Override
	public void onSafeDestroyView() {
		setAlive(false);
	}

	@Override
	public void onSafeSaveInstanceState(Bundle outState) {
		outState.putBoolean(hiddenStateKey, isHidden());
	}
}
