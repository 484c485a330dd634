/*
 * Adds a fixed gap below every RecyclerView item; the gap is 20 pixels unless another value is
 * given to the constructor.
 */
package com.kw13.lib.view.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BottomItemDecoration extends RecyclerView.ItemDecoration {
	//规范下每个项目的间距
	public final int spacing;

	public BottomItemDecoration(int margin) {
		this.spacing = margin;
	}
	public BottomItemDecoration() {
		this.spacing = 20;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		//当间距为零的时候不在偏移
		if(spacing == 0) return;
		outRect.bottom = spacing;  //给item的底部设置偏移距离
	}
}
