/*
 * A grid view that lists selected photo URIs, then one "add" cell while there is room, then an
 * optional static drawable cell. URIs enter through setPhotos or setPhotosLiveData into a
 * MutableLiveData this view observes, and each onChanged rebuilds the cell list through
 * refreshItems and updateItems. Tapping the add cell opens the multi-image selector, and
 * onActivityResult feeds the matching result back through setPhotos. Deleting a cell edits the
 * list in place and writes the reduced URI list back to the LiveData. The context must be both a
 * LifecycleOwner and an AppCompatActivity for the casts here.
 */
package com.kw13.lib.widget.databinding.grid.photo.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.zenlenix.adapter.rvadapter.AbsBaseRVAdapter;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.ListUtils;
import com.zenlenix.widget.WholeShowRV;
import com.kw13.lib.R;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.databinding.DbGridItemPhotoBinding;
import com.kw13.lib.databinding.adapter.AdapterProvider;
import com.kw13.lib.databinding.recyclerview.DataBindingViewHolder;
import com.kw13.lib.utils.KwMultiImageSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;

public class DBPhotoGridLayout extends WholeShowRV implements Observer<List<Uri>> {

    /**
     * Current cells in display order: photos first, then the add cell, then the static cell.
     */
    public List<DBPhotoGridItemData> items = new ArrayList<>();
    /**
     * Total cell count including the static cell; defaults to 9 from the layout attributes.
     */
    public int maxCount;
    public int requestCode;
    @Nullable
    public Drawable staticDrawable;
    @Nullable
    public Drawable addBtnDrawable;
    /**
     * Stays null until setPhotos or setPhotosLiveData runs; setPhotos creates it and registers
     * this view only on first use.
     */
    public MutableLiveData<List<Uri>> photosLiveData;
    public View.OnClickListener instantClickListener;
    public AbsBaseRVAdapter<DBPhotoGridItemData, DataBindingViewHolder> adapter;
    public OnItemDeleteListener itemDeleteListener;

    /**
     * Rebuilds the grid with zero photos without touching photosLiveData's value.
     */
    public void clear() {
        refreshItems(new ArrayList<>(0));
    }

    public MutableLiveData<List<Uri>> getPhotos() {
        return photosLiveData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                // Only a non-null "select_result" list, from an OK result whose request code
                // matches, reaches the merge below.
                ArrayList<Uri> result = data.getParcelableArrayListExtra("select_result");
                if (result == null) return;

                // The new photo list is ListUtils.getRemotePhotos of the currently shown remote
                // URIs, followed by the returned URIs, passed through setPhotos.
                collectRemoteUris(uris -> {
                    List<Uri> photos = ListUtils.getRemotePhotos(uris);
                    photos.addAll(result);
                    setPhotos(photos);
                });
            }
        }
    }

    public void setOnInstantClickListener(View.OnClickListener listener) {
        this.instantClickListener = listener;
    }

    public void setOnItemsChangeListener(OnItemDeleteListener listener) {
        this.itemDeleteListener = listener;
    }

    public void setPhotos(Uri... uris) {
        if (CheckUtils.isAvailable(uris)) {
            if (photosLiveData == null) {
                photosLiveData = new MutableLiveData<>();
                photosLiveData.observe((LifecycleOwner) getContext(), this);
            }
            photosLiveData.setValue(new ArrayList<>(Arrays.asList(uris)));
        }
    }

    public void setPhotos(List<Uri> uriList) {
        if (CheckUtils.isAvailable(uriList)) {
            // Copies the caller's list so later edits to it do not change the value held by the
            // LiveData.
            ArrayList<Uri> uris = new ArrayList<>(uriList.size());
            uris.addAll(uriList);
            if (photosLiveData == null) {
                photosLiveData = new MutableLiveData<>();
                photosLiveData.observe((LifecycleOwner) getContext(), this);
            }
            photosLiveData.setValue(uris);
        }
    }

    public void setPhotosLiveData(MutableLiveData<List<Uri>> photosLiveData) {
        // Detaches from the previous LiveData so only the new source drives onChanged.
        if (this.photosLiveData != null) {
            this.photosLiveData.removeObserver(this);
        }
        this.photosLiveData = photosLiveData;
        this.photosLiveData.observe((LifecycleOwner) getContext(), this);
    }

    public DBPhotoGridLayout(Context context) {
        this(context, null);
    }

    public DBPhotoGridLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DBPhotoGridLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read first, because refreshItems in initAdapter reads maxCount,
        // staticDrawable and addBtnDrawable.
        initAttributes(attrs, defStyleAttr);
        initAdapter();
    }

    private void initAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DBPhotoGridLayout, defStyleAttr, 0);
        maxCount = typedArray.getInt(R.styleable.DBPhotoGridLayout_max, 9);
        requestCode = typedArray.getInt(R.styleable.DBPhotoGridLayout_requestCode, 1);

        if (typedArray.hasValue(R.styleable.DBPhotoGridLayout_staticDrawable)) {
            staticDrawable = typedArray.getDrawable(R.styleable.DBPhotoGridLayout_staticDrawable);
        }
        if (typedArray.hasValue(R.styleable.DBPhotoGridLayout_addBtnDrawable)) {
            addBtnDrawable = typedArray.getDrawable(R.styleable.DBPhotoGridLayout_addBtnDrawable);
        }
        typedArray.recycle();
    }

    private void initAdapter() {
        setFadingEdgeLength(0);
        adapter = AdapterProvider.createRVAdapter(this, null, R.layout.db_grid_item_photo, (holder, item, position) -> {
            DbGridItemPhotoBinding dataBinding = (DbGridItemPhotoBinding) holder.getDataBinding();

            dataBinding.photoShow.setOnClickListener(v -> {
                // The empty check must come first: an EmptyItemData built from addBtnDrawable also
                // has a drawable, and would otherwise go to instantClickListener.
                if (item.empty) {
                    // empty, add image
                    showImageSelector();
                } else if (item.drawable != null) {
                    // static drawable
                    if (instantClickListener != null) {
                        instantClickListener.onClick(v);
                    }
                } else {
                    // preview image by url
                    previewImage(position);
                }
            });
            dataBinding.deleteBtn.setOnClickListener(v -> deletePhoto(item, position));
        }, null);
        adapter.setData(items);
        setAdapter(adapter);

        //init empty
        refreshItems(new ArrayList<>(0));
    }

    private int getStaticDrawableCount() {
        return staticDrawable == null ? 0 : 1;
    }

    /**
     * Swaps in the new list, hands it to the adapter, then lets ViewUtils diff old against new so
     * only changed rows update, using DBPhotoGridItemData.equals.
     */
    private void updateItems(List<DBPhotoGridItemData> items) {
        List<DBPhotoGridItemData> oldItems = this.items;
        this.items = items;
        adapter.setData(this.items);

        ViewUtils.updateRVWhitDiffResult(this, this.items, oldItems);
    }

    private void deletePhoto(DBPhotoGridItemData item, int pos) {
        AtomicBoolean needFillEmpty = new AtomicBoolean(false);
        // Runs before removal and synchronously, since no scheduler is set; the grid counts as
        // full (with no add cell) when remote photos plus the static cell equal maxCount.
        // AtomicBoolean lets the lambda write the flag.
        collectRemoteUris(uris -> needFillEmpty.set(uris.size() + getStaticDrawableCount() == maxCount));

        // Removes the first cell equal to item, so two photos with the same src compare equal.
        if (items.contains(item) && items.remove(item)) {
            // After removal the add cell goes just before the static cell. Example: maxCount 9
            // with a static cell and 8 photos is full; deleting one leaves 7 photos at 0–6, the
            // add cell goes in at 9 − 1 − 1 = 7, and the static cell moves to 8.
            int newEmptyPos = maxCount - getStaticDrawableCount() - 1;
            if (needFillEmpty.get()) {
                if (addBtnDrawable != null) {
                    items.add(newEmptyPos, new EmptyItemData(addBtnDrawable));
                } else {
                    items.add(newEmptyPos, new EmptyItemData());
                }
            }
            // The list was changed in place, so there is no old list to diff and the whole adapter
            // is refreshed.
            ViewUtils.notifyRecyclerViewDataChange(this, () -> getAdapter().notifyDataSetChanged());
            if (photosLiveData.getValue() != null) {
                List<Uri> photos = new ArrayList<>(photosLiveData.getValue());
                // Removes the first URI equal to the parsed src; setValue then fires onChanged,
                // which rebuilds items from the reduced list.
                photos.remove(Uri.parse(item.src));
                photosLiveData.setValue(photos);
            }
            if (itemDeleteListener != null) {
                itemDeleteListener.delete(item.src);
            }
        }
    }

    private void previewImage(int pos) {
        collectRemoteUris(uris -> ImageHelper.previewImages(uris, pos));
    }

    /**
     * Keeps cells with no drawable whose src is not a resource URL, in order, parses each src to a
     * Uri and calls onNext once on the calling thread; with no such cells it gets an empty list.
     */
    private void collectRemoteUris(Action1<ArrayList<Uri>> onNext) {
        Observable.from(items)
                .filter(i -> i.drawable == null && !CheckUtils.isResUrl(i.src))
                .collect(ArrayList<String>::new, (strings, i) -> strings.add(i.src))
                .map(strings -> {
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (String src : strings) {
                        uris.add(Uri.parse(src));
                    }
                    return uris;
                })
                .subscribe(onNext::call);
    }

    /**
     * Builds photos, then the add cell, then the static cell. Example: maxCount 9 with no static
     * cell gives an add cell for 8 URIs but none for 9. Null uris gives just the add cell, and
     * URIs beyond maxCount are all still added.
     */
    private void refreshItems(List<Uri> uris) {
        List<DBPhotoGridItemData> items = new ArrayList<>(maxCount);

        int imgCount = 0;
        if (uris != null) {
            imgCount = uris.size();
            for (Uri uri : uris) {
                items.add(new DBPhotoGridItemData(uri.toString()));
            }
        }

        if (maxCount > imgCount + getStaticDrawableCount()) {
            if (addBtnDrawable != null) {
                items.add(new EmptyItemData(addBtnDrawable));
            } else {
                items.add(new EmptyItemData());
            }
        }

        if (staticDrawable != null) {
            items.add(new DBPhotoGridItemData(staticDrawable));
        }

        updateItems(items);
    }

    private void showImageSelector() {
        // The selector limit leaves out the static cell's slot; the currently shown remote URIs
        // are passed along with requestCode so the result comes back to onActivityResult.
        collectRemoteUris(uris -> KwMultiImageSelector.startMulti((AppCompatActivity) getContext(), maxCount - getStaticDrawableCount(), uris, requestCode));
    }

    @Override
    public void onChanged(@Nullable List<Uri> uris) {
        refreshItems(uris);
    }

    public interface OnItemDeleteListener {
        void delete(String src);
    }

    /**
     * Marks the "add" cell with empty = true; by default src holds the ic_btn_add_photo resource
     * id, or it shows the given drawable, and both forms hide the delete button.
     */
    public static class EmptyItemData extends DBPhotoGridItemData {

        public EmptyItemData() {
            super(R.drawable.ic_btn_add_photo);
            empty = true;
        }

        public EmptyItemData(Drawable emptyDrawable) {
            super(emptyDrawable);
            empty = true;
        }
    }
}
