package com.zenlenix.adapter.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenlenix.adapter.viewholder.UniversalViewHolder;

import java.util.ArrayList;

/**
 * 根据一个布局文件生成Adapter的Base class
 */
public abstract class UniversalAdapter<T> extends AbsBaseAdapter<T> {
	public Context mContext;
	/**
	 * Every row uses this one layout; getView never varies it by position.
	 */
	public int layoutId;

	/**
	 * 构造方法
	 *
	 * @param mContext 上下文
	 * @param layoutId 指定item的layout
	 */
	public UniversalAdapter(Context mContext, int layoutId) {
		this.mContext = mContext;
		this.layoutId = layoutId;
	}

	/**
	 * 构造方法
	 *
	 * @param mContext 上下文
	 * @param list     要显示的数据源
	 * @param layoutId 指定item的layout
	 */
	public UniversalAdapter(Context mContext, ArrayList<T> list, @NonNull int layoutId) {
		super(list);
		this.mContext = mContext;
		this.layoutId = layoutId;
	}

	/**
	 * 给ViewHolder添加数据，并设置点击事件
	 */
	public abstract void setupViews(UniversalViewHolder holder, final T t, int position);

	@Override
	public T[] getDatasOfArray() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * 该方法封装了{@link UniversalViewHolder#getHolder(Context, View, ViewGroup, int)}
	 *
	 * @param position    {@inheritDoc}
	 * @param convertView {@inheritDoc}
	 * @param parent      {@inheritDoc}
	 * @return {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is passed to getHolder so it can reuse a recycled row; setupViews must
		// therefore set every view, as a recycled row keeps its previous contents.
		UniversalViewHolder holder = UniversalViewHolder.getHolder(mContext, convertView, parent, layoutId);
		setupViews(holder, getItem(position), position);
		return holder.getRootView();
	}

}
