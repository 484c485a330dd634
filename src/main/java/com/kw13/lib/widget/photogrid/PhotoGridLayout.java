/*
 * Shows image Uris in a three-column grid. Each cell loads its image, and a tap opens a preview of
 * the whole list starting at that cell. Every constructor path reaches setupGrid once: the
 * two-argument one goes through the three-argument one. This means photoAdapter exists before
 * setPhotoList is called.
 */
package com.kw13.lib.widget.photogrid;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.widget.WholeShowRV;
import com.kw13.lib.R;
import com.kw13.lib.base.ImageHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 三列网格的图片展示
 */

public class PhotoGridLayout extends WholeShowRV {

    public UniversalRVAdapter<Uri> photoAdapter;

    public PhotoGridLayout(Context context) {
        super(context);
        setupGrid();
    }

    /**
     * When CheckUtils.isAvailable rejects the array, the grid keeps its current list. Otherwise
     * the array is copied into a resizable ArrayList.
     */
    public void setPhotoList(Uri[] photoList) {
        if (CheckUtils.isAvailable(photoList)) {
            setPhotoList(new ArrayList<>(Arrays.asList(photoList)));
        }
    }

    public PhotoGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setupGrid() {
        setFadingEdgeLength(0);
        setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Shares the grid_item_photo cell layout. The add and delete controls are hidden once per
        // holder, so only the image shows.
        photoAdapter = new UniversalRVAdapter<Uri>(getContext(), R.layout.grid_item_photo) {
            @Override
            public void onBindViewHolder(UniversalRVVH vh, Uri item, int position) {
                vh.loadImage(R.id.image_show, item.toString());
            }

            @Override
            public void onCreateViewHolder(UniversalRVVH holder, int viewType) {
                super.onCreateViewHolder(holder, viewType);
                holder.setVisible(R.id.btn_add_photo, false);
                holder.setVisible(R.id.delete_btn, false);
                holder.setVisible(R.id.image_show, true);
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so after data changes the preview
                        // opens on the item the cell now shows.
                        ImageHelper.previewImages(photoAdapter.getDatas(), holder.getAdapterPosition());
                    }
                });
            }
        };

        setAdapter(photoAdapter);
    }

    public PhotoGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupGrid();
    }

    /**
     * Replaces the adapter's data and refreshes every cell.
     */
    public void setPhotoList(ArrayList<Uri> photoList) {
        photoAdapter.setData(photoList);
        photoAdapter.notifyDataSetChanged();
    }
}
