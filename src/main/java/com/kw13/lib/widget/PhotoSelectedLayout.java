/*
 * Shows selected photo Uris in a four-column RecyclerView grid. While fewer than maxSize photos
 * are present, an add tile follows the last photo. The add tile opens KwMultiImageSelector with
 * maxSize and the current list. The delete button asks for confirmation and then removes that
 * photo, and tapping a photo previews the whole list. updateLocalPhotos rebuilds the list from a
 * new local selection, optionally keeping remote URLs already shown.
 */
package com.kw13.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.imageloader.ImageLoader;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.widget.WholeShowRV;
import com.kw13.lib.R;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.utils.KwMultiImageSelector;
import com.kw13.lib.view.dialog.DialogFactory;
import com.kw13.lib.view.dialog.OnOkCancelClick;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectedLayout extends WholeShowRV {
    public PhotoSelectedAdapter adapter;
    public static final int MAX_PHOTOS = 9;

    public PhotoSelectedLayout(Context context) {
        super(context);
        init();
    }

    public PhotoSelectedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoSelectedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Nested scrolling is turned off, leaving the grid's full height to the enclosing scroll
     * container.
     */
    private void init() {
        setFadingEdgeLength(0);
        setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new PhotoSelectedAdapter(getContext());
        setAdapter(adapter);
        setNestedScrollingEnabled(false);
    }

    /**
     * A full grid refuses the Uri silently, because addData's -1 result is dropped.
     */
    public void addPhoto(Uri uri) {
        adapter.addData(uri);
    }

    public List<Uri> getPhotoList(){
        return adapter.getDatas();
    }

    /**
     * Lowering the limit below the current count removes no photos: getItemCount then returns one
     * item per photo and no add tile.
     */
    public void setMaxPhotoSize(int maxPhotoSize) {
        if (adapter != null) {
            adapter.setMaxSize(maxPhotoSize);
            adapter.notifyDataSetChanged();
        }
    }

    public void setPhotoList(List<Uri> photoList){
        adapter.setData(photoList);
    }

    /**
     * Each remote URL is inserted at index 0, so their order is reversed ahead of the new
     * selection. For example, current [r1, l1, r2] with choiced [c1] gives [r2, r1, c1], and l1 is
     * dropped.
     */
    public void updateLocalPhotos(ArrayList<Uri> choiced, boolean isContainRemoteUrl){
        ArrayList<Uri> newUris = new ArrayList<>(choiced);
        if (isContainRemoteUrl){
            List<Uri> attach = adapter.getDatas();
            for (Uri uri:attach) {
                String dp = uri.toString();
                if (CheckUtils.isRemoteUrl(dp)){
                    newUris.add(0,uri);
                }
            }
        }

        setPhotoList(newUris);
    }

    public static class PhotoSelectedAdapter extends UniversalRVAdapter<Uri> {

        public static final int TYPE_ADD = 0;
        public static final int TYPE_PHOTO = 1;
        /**
         * Starts at MAX_PHOTOS (9).
         */
        public int maxSize = MAX_PHOTOS;
        public PhotoSelectedAdapter(Context context) {
            super(context, R.layout.grid_item_photo);
        }

        public void setMaxSize(int maxSize) {
            this.maxSize = maxSize;
        }

        @Override
        public int getItemCount() {
            // While there are fewer photos than maxSize, one extra slot holds the add tile, e.g.
            // maxSize 9 with 3 photos gives 4 items, and 9 or more photos give one item each and
            // no tile.
            return getDatas().size() < maxSize ? getDatas().size() + 1 : getDatas().size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only the slot just past the last photo is the add tile, and only while below
            // maxSize.
            return getDatas().size() < maxSize && position == getDatas().size() ? TYPE_ADD : TYPE_PHOTO;
        }
        @Override
        public void onCreateViewHolder(UniversalRVVH holder, int viewType) {
            super.onCreateViewHolder(holder, viewType);

            // Listeners are attached once per holder and read the position at click time, so they
            // stay correct after recycling. The click handlers cast mContext, so the adapter's
            // context must be an AppCompatActivity.
            holder.setOnClickListener(R.id.btn_add_photo,view -> KwMultiImageSelector.startMulti((AppCompatActivity) mContext, maxSize,getDatas()));
            holder.setOnClickListener(R.id.delete_btn,view ->{
                DialogFactory.confirm(((AppCompatActivity)mContext).getSupportFragmentManager(), "提示",
                        "是否删除该图片？", "否", "是", new OnOkCancelClick() {
                            @Override
                            public void onOk() {
                                // The position is read when the user confirms, not when delete was
                                // tapped.
                                removeData(holder.getAdapterPosition());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            });
            // The position indexes the data directly, because the add tile is always last.
            holder.setOnClickListener(R.id.image_show,view -> ImageHelper.previewImages(getDatas(),holder.getAdapterPosition()));
        }

        @Override
        public void removeData(int position) {
            // With maxSize 9, nine photos give nine items. Removing one leaves eight photos plus
            // the tile, still nine items, so one removal plus one insertion at index 8 keeps the
            // notified count matching.
            super.removeData( position);
            notifyItemRemoved(position);
            // Removing from a full grid brings the add tile back after the last photo.
            if (getDatas().size() == maxSize - 1) notifyItemInserted(getDatas().size());
        }

        @Override
        public void setData(List<Uri> datas) {
            super.setData(datas);
            notifyDataSetChanged();
        }

        @Override
        public int addData(Uri uri) {
            // Counts photos only, not the add tile. Returns -1 without notifying when refused or
            // when super rejects the Uri.
            if (getDatas().size() < maxSize) {
                int position = super.addData(uri);
                if (position != -1) notifyItemInserted(position);
                return position;
            } else {
                return -1;
            }
        }

        /**
         *  最后一个使用自己加的类型来实现
         * @param position 0--n
         * @return 具体数据
         */
        @NonNull
        @Override
        public Uri getItem(int position) {
            // The add tile gets Uri.EMPTY, so onBindViewHolder always receives a non-null item.
            return getItemViewType(position) == TYPE_ADD ? Uri.EMPTY : getDatas().get(position);
        }
        @Override
        public void onBindViewHolder(UniversalRVVH holder, Uri item, int position) {
            // A recycled holder hides its old image but keeps its space until the new load
            // succeeds. A failed load leaves it hidden.
            holder.setVisibility(R.id.image_show, View.INVISIBLE);
            // The photo branch hides the add button and shows delete. The add tile branch leaves
            // the image invisible.
            if (TYPE_PHOTO == getItemViewType(position)) {
                holder.setVisible(R.id.btn_add_photo, false);
                holder.setVisible(R.id.delete_btn, true);
                holder.loadImage(R.id.image_show, item.toString(), new ImageLoader.Listener<Drawable>() {
                    @Override
                    public void onLoadSuccess(Drawable data) {
                        holder.setVisible(R.id.image_show, true);
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });

            }else {
                holder.setVisible(R.id.btn_add_photo, true);
                holder.setVisible(R.id.delete_btn, false);
            }
        }
    }
}
