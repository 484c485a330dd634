/*
 * Connects PatientQuestionFragment to its layout. The constructor looks up each required view
 * under the given root and stores it in the matching fragment field. unbind clears those fields
 * and the target, and calling it a second time throws. Each lookup fails at bind time if the view
 * is missing or has a different type.
 */
package com.kw13.app.view.fragment.kd;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlenix.R;

public class PatientQuestionFragment_ViewBinding implements Unbinder {
	/**
	 * Cleared by unbind, and its null state is what detects a repeated unbind.
	 */
	public PatientQuestionFragment target;
	
	@UiThread public PatientQuestionFragment_ViewBinding(PatientQuestionFragment target, View source) {
		this.target = target;
		
		// R is imported from com.zenlenix here, so ids from the other packages are written fully
		// qualified.
		target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
		target.mTypeRecycler = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.typeRecycler, "field 'mTypeRecycler'", RecyclerView.class);
		target.mEmptyShow = Utils.findRequiredViewAsType(source, com.kw13.proxylib.R.id.empty_show, "field 'mEmptyShow'", TextView.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.kw13.proxylib.R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
		target.mTipContainer = Utils.findRequiredViewAsType(source,com.kw13.app.R.id.llyTipContainer,"field 'mTipContainer'",LinearLayout.class);
		target.mTipView = Utils.findRequiredViewAsType(source,com.kw13.app.R.id.kd_tips_show_all,"field 'mTipView'",TextView.class);
		target.mCloseTipView = Utils.findRequiredViewAsType(source,com.kw13.app.R.id.ivCloseTip,"field 'mCloseTipView'",ImageView.class);
	}
	
	@Override @CallSuper public void unbind() {
		PatientQuestionFragment target = this.target;
		if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
		// The target is detached before its fields are cleared, so a later unbind fails fast even
		// though the fields are already null.
		this.target = null;
		
		target.mRecycler = null;
		target.mTypeRecycler = null;
		target.mEmptyShow = null;
		target.mRefreshLayout = null;
		target.mTipContainer = null;
		target.mTipView = null;
		target.mCloseTipView = null;
	}
}
