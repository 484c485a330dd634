package com.zenlenix.adapter.rvadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.imageloader.ImageLoader;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import rx.functions.Action1;
import rx.functions.Action2;

/**
 * 通用ViewHolder，缓存item布局中的控件并提供常用的设置方法
 */
@SuppressWarnings({"unchecked", "Convert2MethodRef"})
public class UniversalRVVH extends RecyclerView.ViewHolder {

    public View convertView;

    // Child views keyed by id, filled lazily by getView.
    public final SparseArray<View> views;

    /**
     * @param itemView item布局
     */
    public UniversalRVVH(View itemView) {
        super(itemView);
        this.convertView = itemView;
        this.views = new SparseArray<>();
    }

    /**
     * 获取ViewHolder
     *
     * @param itemView item布局
     * @return ViewHolder
     */
    public static UniversalRVVH getHolder(View itemView) {
        return new UniversalRVVH(itemView);
    }

    /**
     * 获取ViewHolder
     *
     * @param context       上下文
     * @param parent        rv自身
     * @param layoutResId layoutResId
     * @return ViewHolder
     */
    public static UniversalRVVH getHolder(Context context, ViewGroup parent, @LayoutRes int layoutResId) {
        // attachToRoot is false because RecyclerView attaches item views itself; parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new UniversalRVVH(itemView);
    }

    /**
     * 获取ViewHolder
     *
     * @param inflater      inflater
     * @param parent        rv自身
     * @param layoutResId layoutResId
     * @return ViewHolder
     */
    public static UniversalRVVH getHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layoutResId) {
        View itemView = inflater.inflate(layoutResId, parent, false);
        return new UniversalRVVH(itemView);
    }

    /**
     * 获取Item布局
     *
     * @return item布局
     */
    public View getConvertView() {
        return convertView;
    }

    /**
     * @return 当前位置的Item
     */
    public <T> T getItem(@NonNull AbsBaseRVAdapter<T, UniversalRVVH> adapter) {
        return adapter.getItem(getAdapterPosition());
    }

    /**
     * 获取某一个正确的item，并处理(一般用于设置点击事件，绑定position)
     *
     * @param adapter adapter，用于获取item
     * @param action  参数1:当前的item
     */
    public <T> void getItem(@NonNull AbsBaseRVAdapter<T, UniversalRVVH> adapter, @NonNull Action1<T> action) {
        action.call(getItem(adapter));
    }

    /**
     * 获取某一个正确的item，并处理(一般用于设置点击事件，绑定position)（并兼容有headerView的情况）
     *
     * @param adapter adapter，用于获取item
     * @param action  参数1:当前的item
     * @param headerCount  headerView的数量
     */
    public <T> void getItemWithHeader(@NonNull AbsBaseRVAdapter<T, UniversalRVVH> adapter, @NonNull Action1<T> action, int headerCount) {
        // headerCount is subtracted to turn the adapter position into a data index. For example,
        // with 2 headers, position 5 reads item 3.
        action.call(adapter.getItem(getAdapterPosition() - headerCount));
    }

    /**
     * 获取某一个正确的item，并处理(一般用于设置点击事件，绑定position)
     *
     * @param adapter adapter，用于获取item
     * @param action  参数1:当前的位置，参数2:当前的item
     */
    public <T> void getItem(@NonNull AbsBaseRVAdapter<T, UniversalRVVH> adapter, @NonNull Action2<Integer, T> action) {
        // Unlike the click wrappers below, there is no -1 check here; the position goes to the
        // adapter exactly as read.
        int position = getAdapterPosition();
        T item = adapter.getItem(position);
        action.call(position, item);
    }

    /**
     * 获取控件，若其实例没被创建过，则findViewById
     *
     * @param viewId viewId
     * @return 该实例对应viewId的View
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. A wrong view type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) view;
    }

    /**
     * 控件是否被选中
     *
     * @param viewId viewId
     */
    public boolean isCheck(int viewId) {
        return ((CompoundButton) getView(viewId)).isChecked();
    }

    /**
     * 控件是否处于可用状态
     *
     * @param viewId viewId
     */
    public boolean isEnable(int viewId) {
        return getView(viewId).isEnabled();
    }

    /**
     * 加载图片
     *
     * @param viewId   viewId
     * @param imageUrl 图片地址
     */
    public void loadImage(int viewId, String imageUrl) {
        ImageView iv = getView(viewId);

        ImageLoader.get(iv)
                   .fit()
                   .centerInside()
                   .load(imageUrl)
                   .into(iv);
    }

    /**
     * 为Item布局设置背景
     *
     * @param resId resId
     */
    public void setBackground(int resId) {
        convertView.setBackgroundResource(resId);
    }

    /**
     * 设置背景
     *
     * @param viewId viewId
     * @param resId  resId
     */
    public void setBackground(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    /**
     * 设置背景
     *
     * @param viewId viewId
     * @param color  color
     */
    public void setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
    }

    /**
     * 控件设置是否被选中
     *
     * @param viewId viewId
     * @param isCheck isCheck
     */
    public void setCheck(int viewId, boolean isCheck) {
        ((CompoundButton) getView(viewId)).setChecked(isCheck);
    }

    /**
     * 控件设置是否处于可用状态
     *
     * @param viewId viewId
     * @param enable 是否处于可用状态
     */
    public void setEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
    }

    /**
     * 设置Html文本
     *
     * @param viewId viewId(必须是TextView)
     * @param resId  resId
     */
    public void setHtmlText(int viewId, String resId) {
        TextView tv = getView(viewId);

        // Null and empty both become empty text, which clears any text left over from a recycled
        // row.
        resId = (resId == null || resId.length() <= 0) ? "" : resId;
        tv.setText(Html.fromHtml(resId));
    }

    /**
     * 设置ImageView资源
     *
     * @param viewId viewId(必须是ImageView)
     * @param bitmap bitmap
     */
    public void setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bitmap);
    }

    /**
     * 设置ImageView资源
     *
     * @param viewId viewId(必须是ImageView)
     * @param resId  resId
     */
    public void setImageBitmap(int viewId, int resId) {
        // Same effect as setImageResource.
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
    }

    /**
     * 设置ImageView资源
     *
     * @param viewId viewId(必须是ImageView)
     * @param resId  resId
     */
    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    /**
     * 加载图片，并添加回调
     *
     * @param viewId          viewId
     * @param imageUrl        图片地址
     * @param targetListeners 回调
     */
    public void loadImage(int viewId, String imageUrl, ImageLoader.Listener<Drawable> targetListeners) {
        ImageView iv = getView(viewId);
        ImageLoader.get(iv)
                   .fit()
                   .centerInside()
                   .load(imageUrl)
                   .into(iv, targetListeners);
    }

    /**
     * 设置监听器
     */
    public void setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        ((CompoundButton) getView(viewId)).setOnCheckedChangeListener(listener);
    }

    /**
     * 为Item布局设置点击事件
     *
     * @param listener 点击监听器
     */
    public void setOnClickListener(final View.OnClickListener listener) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means the holder has no current adapter position, for example after removal.
                // Such clicks, and clicks with a null listener, are dropped.
                if (getAdapterPosition() != RecyclerView.NO_POSITION && listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * 为Item布局设置长按事件
     *
     * @param listener 长按监听器
     */
    public void setOnLongClickListener(final View.OnLongClickListener listener) {
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getAdapterPosition() != RecyclerView.NO_POSITION && listener != null) {
                    listener.onLongClick(v);
                }
                // The long click is always consumed, even when dropped, so no ordinary click
                // follows it.
                return true;
            }
        });
    }

    /**
     * 为控件设置点击事件
     *
     * @param viewId   viewId
     * @param listener the listener
     */
    public void setOnClickListener(int viewId, final View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same -1 and null guard as the item-level click listener.
                if (getAdapterPosition() != RecyclerView.NO_POSITION && listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * 设置RatingBar
     *
     * @param viewId viewId
     * @param rating rating
     */
    public void setRating(int viewId, int rating) {
        MaterialRatingBar view = getView(viewId);
        // The int rating is widened to float.
        view.setRating(rating);
    }

    /**
     * 设置TextView文本
     *
     * @param viewId viewId(必须是TextView)
     * @param resId  resId
     */
    public void setText(int viewId, String resId) {
        TextView tv = getView(viewId);

        resId = (resId == null || resId.length() <= 0) ? "" : resId;
        tv.setText(resId);
    }

    /**
     * TextView设置SpannableString文字
     *
     * @param viewId      viewId
     * @param spannableStr spannableStr
     */
    public void setText(int viewId, SpannableString spannableStr) {
        if (spannableStr.toString() != null) {
            ((TextView) getView(viewId)).setText(spannableStr);
        }
    }

    /**
     * 设置字体颜色
     *
     * @param viewId viewId
     * @param color  color
     */
    public void setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
    }

    /**
     * 设置字体颜色
     *
     * @param viewId viewId
     * @param color  color
     */
    public void setTextColor(int viewId, String color) {
        TextView tv = getView(viewId);
        // Color.parseColor throws IllegalArgumentException on strings it cannot parse, such as
        // "#RRGGBB" values without the '#'.
        tv.setTextColor(Color.parseColor(color));
    }

    /**
     * 设置控件可见性
     *
     * @param viewId viewId
     * @param visibility visibility
     */
    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    /**
     * 显隐item
     *
     * @param visible visible
     */
    public void setVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden view takes no space in its layout.
        convertView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置控件可见性
     *
     * @param viewId viewId
     * @param visible visible
     */
    public void setVisible(int viewId, boolean visible) {
        setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 批量设置可见性
     *
     * @param visible      是否可见
     * @param viewIdsChain 可变参数
     */
    public void setVisible(boolean visible, int... viewIdsChain) {
        // An empty id list does nothing.
        for (int viewId : viewIdsChain) {
            setVisible(viewId, visible);
        }
    }
}
