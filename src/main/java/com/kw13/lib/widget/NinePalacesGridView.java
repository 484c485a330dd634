/*
 * A GridView with three centered columns that keeps its own reference to a UniversalAdapter.
 * clear, setData, getItem and isEmpty all work through that reference and do nothing, or return
 * null or true, when no adapter is set. onMeasure lets the grid take the height of all its rows.
 */
package com.kw13.lib.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;

import androidx.annotation.RequiresApi;

import com.zenlenix.adapter.listadapter.UniversalAdapter;

import java.util.List;

public class NinePalacesGridView<T> extends GridView {
    public static final int COLUMN_COUNT = 3;
    public UniversalAdapter<T>  adapter;
    public NinePalacesGridView(Context context, AttributeSet attrs, int defStyleAttr, UniversalAdapter<T> adapter) {
        super(context, attrs, defStyleAttr);
        initView();
        setAdapter(adapter);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NinePalacesGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, UniversalAdapter<T> adapter) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
        setAdapter(adapter);
    }

    /**
     * These constructors leave adapter null until setAdapter is called.
     */
    public NinePalacesGridView(Context context) {
        super(context);
        initView();
    }

    public NinePalacesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setNumColumns(COLUMN_COUNT);
        setGravity(Gravity.CENTER);
    }

    public void clear() {
        if (adapter!=null){
            adapter.clearData();
            adapter.notifyDataSetChanged();
            requestLayout();
        }

    }

    public T getItem(int position){
        return adapter!=null?adapter.getItem(position):null;
    }

    public boolean isEmpty() {
        return adapter == null || adapter.getCount() == 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an AT_MOST height this large, GridView sums its rows instead of fitting the parent.
        // The shift keeps the size clear of the two mode bits of a measure spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }


    /**
     * This overload takes a UniversalAdapter. Passing any other ListAdapter goes to
     * GridView.setAdapter and leaves the adapter field unchanged.
     */
    public void setAdapter(UniversalAdapter<T> adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    public void setData(List<T> datas) {
        if (adapter!=null){
            adapter.setData(datas);
            adapter.notifyDataSetChanged();
            requestLayout();
        }
    }
}
