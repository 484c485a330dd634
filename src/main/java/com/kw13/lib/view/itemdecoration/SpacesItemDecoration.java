/*
 * Adds space below each item and, in a grid, splits horizontal space between columns so the outer
 * columns stay flush with the edges.
 */
package com.kw13.lib.view.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * item间隔 ItemDecoration
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
	
	public final int space;
	/**
	 * Zero or negative means only the bottom gap is applied.
	 */
	public final int spanCount;
	
	public SpacesItemDecoration(int space, int spanCount) {
		this.space = space;
		this.spanCount = spanCount;
	}
	
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

		outRect.bottom = space;

		//不是GridView布局模式
		if (spanCount <= 0)return;
		//当前行尾视图
		if (parent.getChildLayoutPosition(view) %spanCount == spanCount-1){
			outRect.right =0;
		}else {
			outRect.right = space/2;
		}
		//当前行首视图
		if (parent.getChildLayoutPosition(view) %spanCount == 0){
			outRect.left =0;
		}else {
			outRect.left = space/2;
		}
	}
}
