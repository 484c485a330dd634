/*
 * Builds a view holder by inflating a layout resource, either with no parent or measured against a
 * parent without attaching to it. For list adapters, getHolder returns a new holder, or the holder
 * stored in a recycled view's tag.
 */
package com.zenlenix.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenlenix.app.UniversalView;

/**
 * 通用的ViewHolder
 *
 */
public class UniversalViewHolder extends UniversalView {
	
	public UniversalViewHolder(Context context, @NonNull int layout) {
		super(LayoutInflater.from(context).inflate(layout,null));
	}
	
	public UniversalViewHolder(Context context, ViewGroup parent, @NonNull int layout) {
		super(LayoutInflater.from(context).inflate(layout,parent, false));
	}

	public static UniversalViewHolder getHolder(Context context, View convertView, ViewGroup parent, @NonNull int layout) {
		if(convertView == null) {
			return new UniversalViewHolder(context, parent, layout);
		} else {
			// No inflation happens here. The recycled view's tag must hold a UniversalViewHolder
			// or the cast throws, and a null tag returns null.
			return (UniversalViewHolder) convertView.getTag();
		}
	}
}
