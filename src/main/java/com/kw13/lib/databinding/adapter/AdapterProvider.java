/*
 * Binding adapters that link layout attributes to views: they fill RecyclerViews from lists or
 * LiveData, size and load images, set visibility, copy text, check and radio input into
 * MutableLiveData, and wire label groups, HTML text and toolbar navigation. The list adapters
 * build an adapter on the first call and reuse the one already on the RecyclerView after that, so
 * the first binding decides the adapter type, pool, layout and listeners. The LiveData overloads
 * read the current value once and pass it to the matching List overload. EDIT_TEXT_WATCHERS is the
 * only shared state.
 */
package com.kw13.lib.databinding.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.BindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.adapter.rvadapter.AbsBaseRVAdapter;
import com.zenlenix.imageloader.ImageLoader;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.obvitro.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.BR;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.databinding.recyclerview.DataBindingViewHolder;
import com.kw13.lib.listener.NavigationOnClickListener;
import com.kw13.lib.view.itemdecoration.DividerItemDecoration;
import com.kw13.lib.widget.LabelOptionGroup;
import com.kw13.lib.widget.LimitedEditLayout;
import com.kw13.lib.widget.databinding.grid.photo.selector.DBPhotoGridLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.TypePool;

/**
 * 数据绑定 adapter 提供者
 */
public class AdapterProvider {

    /**
     * Maps each text view to the watcher this class last added to it, so that a rebind can remove
     * that watcher. Weak keys let an entry go once nothing else holds the view.
     */
    private static final Map<TextView, TextWatcher> EDIT_TEXT_WATCHERS = new WeakHashMap<>();

    /**
     * Reads the LiveData value only at the moment data binding calls this adapter, then hands it
     * to the List overload.
     */
    @BindingAdapter({"adapterTypePool", "adapterMultiTypeItems"})
    public static void setMultiTypeItems(RecyclerView recyclerView, TypePool pool, LiveData<List<?>> items) {
        setMultiTypeItems(recyclerView, pool, items.getValue());
    }

    @BindingAdapter({"adapterTypePool", "adapterMultiTypeItems"})
    public static void setMultiTypeItems(RecyclerView recyclerView, TypePool pool, List<?> items) {
        // Both attributes must be non-null, or the RecyclerView is left unchanged.
        if (pool == null || items == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        MultiTypeAdapter rvAdapter;
        // The pool is applied only when the adapter is first created. Later calls reuse the
        // existing adapter and cast it to MultiTypeAdapter, so an adapter of another type set
        // earlier would throw ClassCastException.
        if (adapter == null) {
            rvAdapter = new MultiTypeAdapter();
            recyclerView.setAdapter(rvAdapter);
            rvAdapter.setTypePool(pool);
            adapter = rvAdapter;
        } else {
            rvAdapter = (MultiTypeAdapter) adapter;
        }
        List oldDatas = rvAdapter.getItems();
        // When CheckUtils.isAvailable accepts the current items, both lists go to
        // ViewUtils.updateRVWhitDiffResult. Otherwise the new items replace everything and the
        // whole list is redrawn.
        if (CheckUtils.isAvailable(oldDatas)) {
            ViewUtils.updateRVWhitDiffResult(recyclerView, items, oldDatas);
        } else {
            // Copies the items so the adapter holds its own list, not the caller's, and later
            // edits to the caller's list cannot change what is shown.
            List newDatas = new ArrayList(items.size());
            newDatas.addAll(items);
            rvAdapter.setItems(newDatas);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 为 ImageView 设置宽高
     *
     * @param imageView
     * @param width
     * @param height
     */
    @BindingAdapter({"android:layout_width", "android:layout_height"})
    public static void bindWidthHeight(ImageView imageView, int width, int height) {
        // Changes the existing LayoutParams in place and sets them back, which requests a layout
        // so the new size shows.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Requires the view to already have LayoutParams, which it has once it is inflated into a
        // parent.
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
    }

    /**
     * 为 RecyclerView 设置 layoutManager
     */
    @BindingAdapter("layoutManager")
    public static void setLayoutManager(RecyclerView recyclerView, @NonNull RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 为 RecyclerView 添加 divider
     *
     * @param recyclerView
     * @param orientation
     */
    @BindingAdapter("dividerItemDecoration")
    public static void setDividerItemDecoration(RecyclerView recyclerView, int orientation) {
        // A divider is added only while the view has no decoration at all. Rebinding therefore
        // never stacks dividers, but any decoration added earlier means no divider is added.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), orientation));
        }
    }

    /**
     * 为 RecyclerView 添加 ItemDecoration
     *
     * @param recyclerView
     */
    @BindingAdapter("itemDecoration")
    public static void setItemDecoration(RecyclerView recyclerView,
                                         RecyclerView.ItemDecoration itemDecoration) {
        // Each call appends another decoration, so binding a new value adds to the old one rather
        // than replacing it.
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * With requireAll false, missing attributes arrive as null, or 0 for the layout id. The List
     * overload treats either of those as nothing to show.
     */
    @BindingAdapter(value = {"lifecycleOwner", "adapterLayout", "adapterDatas", "bindVHListener", "adapterItemClick"}, requireAll = false)
    public static <T> void setAdapterItems(RecyclerView recyclerView,
                                           LifecycleOwner lifecycleOwner,
                                           @LayoutRes int layoutId,
                                           LiveData<List<T>> datas,
                                           OnBindViewHolderListener<T> bindViewHolderListener,
                                           OnItemClickListener<T> itemClickListener) {
        setAdapterItems(recyclerView,lifecycleOwner,layoutId,datas.getValue(),bindViewHolderListener,itemClickListener);
    }

    @BindingAdapter(value = {"lifecycleOwner", "adapterLayout", "adapterDatas", "bindVHListener", "adapterItemClick"}, requireAll = false)
    public static <T> void setAdapterItems(RecyclerView recyclerView,
                                   LifecycleOwner lifecycleOwner,
                                   @LayoutRes int layoutId,
                                   List<T> datas,
                                   OnBindViewHolderListener<T> bindViewHolderListener,
                                   OnItemClickListener<T> itemClickListener) {
        // 0 is never a valid layout resource, so nothing is built without a layout.
        if (datas == null || layoutId == 0) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The adapter is built only once. Any lifecycle owner, layout or listener given in later
        // bindings is ignored after that.
        if (adapter == null) {
            adapter = createRVAdapter(recyclerView,lifecycleOwner,layoutId,bindViewHolderListener,itemClickListener);
            recyclerView.setAdapter(adapter);
        }
        AbsBaseRVAdapter rvAdapter;
        // Also accepts an adapter wrapped in WrapAdapter and reaches through it for the data. The
        // change notice still goes to the outer adapter so the wrapper refreshes too.
        if (adapter instanceof WrapAdapter) {
            rvAdapter = (AbsBaseRVAdapter) ((WrapAdapter) adapter).getWrapped();
        } else {
            rvAdapter = (AbsBaseRVAdapter) adapter;
        }
        List<T> oldDatas = rvAdapter.getDatas();
        if (CheckUtils.isAvailable(oldDatas)) {
            ViewUtils.updateRVWhitDiffResult(recyclerView, datas, oldDatas);
        } else {
            List<T> newDatas = new ArrayList<>(datas.size());
            newDatas.addAll(datas);
            rvAdapter.setData(newDatas);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called after the item has been bound, letting the caller adjust the holder further.
     */
    public interface OnBindViewHolderListener<T> {
        void onBindViewHolder(DataBindingViewHolder dataBindingViewHolder, T t, int postion);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(DataBindingViewHolder DataBindingViewHolder, T t, int postion);
    }

    /**
     * Same as the Context overload, using the RecyclerView's context.
     */
    @Deprecated
    @NonNull
    public static <T> AbsBaseRVAdapter<T, DataBindingViewHolder> createRVAdapter(RecyclerView recyclerView,
                                                                                 LifecycleOwner lifecycleOwner,
                                                                                 @LayoutRes int layoutId,
                                                                                 OnBindViewHolderListener<T> bindViewHolderListener,
                                                                                 OnItemClickListener<T> itemClickListener) {
        return createRVAdapter(recyclerView.getContext(), lifecycleOwner, layoutId, bindViewHolderListener, itemClickListener);
    }

    @NonNull
    public static <T> AbsBaseRVAdapter<T, DataBindingViewHolder> createRVAdapter(Context context,
                                                                                 LifecycleOwner lifecycleOwner,
                                                                                 @LayoutRes int layoutId,
                                                                                 OnBindViewHolderListener<T> bindViewHolderListener,
                                                                                 OnItemClickListener<T> itemClickListener) {
        // Captured once and shared by every onCreateViewHolder call of the returned adapter.
        LayoutInflater inflater = LayoutInflater.from(context);
        AbsBaseRVAdapter rvAdapter = new AbsBaseRVAdapter<T, DataBindingViewHolder>() {
            @NonNull
            @Override
            public DataBindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Passing the parent gives the item root the right layout params. Attach is false
                // because RecyclerView adds the view itself.
                View view = inflater.inflate(layoutId, parent, false);
                DataBindingViewHolder dataBindingViewHolder = new DataBindingViewHolder(view);
                return dataBindingViewHolder;
            }

            @Override
            public void onBindViewHolder(@NonNull DataBindingViewHolder holder, int position) {
                // The position indexes the adapter's own data list, the copy set by
                // setAdapterItems.
                T t = getDatas().get(position);
                // The owner is set before binding so that LiveData used inside the item layout can
                // be observed.
                if (lifecycleOwner != null) {
                    holder.setLifecycleOwner(lifecycleOwner);
                }
                // BR.itemData is the id data binding generates for a layout variable named
                // itemData, so every item layout must declare that variable.
                holder.bind(BR.itemData, t);
                if (bindViewHolderListener != null) {
                    bindViewHolderListener.onBindViewHolder(holder, t, position);
                }
                if (itemClickListener != null) {
                    // The click listener is replaced on each bind. The lambda keeps this bind's
                    // holder, item and position, so a click reports the position the item had when
                    // it was last bound.
                    holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(holder, t, position));
                }
            }
        };
        return rvAdapter;
    }

    /**
     * 使图片加载符合 imageView 的 width 和 height 使其完全显示在 imageView 中
     *
     * @param imageView
     * @param imagePath
     */
    @BindingAdapter(value = {"loadSrc"})
    public static void loadImage(ImageView imageView, String imagePath) {
        // Unlike the four-argument overload, this one passes imagePath to the loader without
        // checking it.
        ImageLoader.get(imageView).fit().centerInside().load(imagePath).into(imageView);
    }

    @BindingAdapter(value = {"loadSrc", "errorDrawable", "placeHolder"})
    public static void loadImage(ImageView imageView, String imagePath,
                                 Drawable errorDrawable,
                                 Drawable placeHolder) {
        // When the path is rejected, errorDrawable is shown directly without the loader. If
        // errorDrawable is null, the view keeps whatever image it had.
        if (CheckUtils.isAvailable(imagePath)) {
            ImageLoader.get(imageView).fit().centerInside().error(errorDrawable).placeholder(placeHolder).load(imagePath).into(imageView);
        } else if (errorDrawable != null) {
            imageView.setImageDrawable(errorDrawable);
        }
    }

    /**
     * The last three values are resource ids, where 0 means none.
     */
    @BindingAdapter(value = {"loadChatSrc", "chunkBg", "errorDrawable", "placeHolder"})
    public static void loadChatImage(ImageView imageView, String imagePath,
                                     int chatImageBg,
                                     int errorDrawable,
                                     int placeHolder) {
        // errorDrawable is used here only when the path is rejected. An id of 0 leaves the view
        // unchanged.
        if (CheckUtils.isAvailable(imagePath)) {
            ImageHelper.loadChatImage(imageView, imagePath, chatImageBg, placeHolder, null);
        } else if (errorDrawable != 0) {
            imageView.setImageResource(errorDrawable);
        }
    }

    @BindingAdapter("visible")
    public static void setViewVisible(View view, boolean visible) {
        ViewUtils.setVisible(view, visible);
    }

    @BindingAdapter("visible")
    public static void setViewVisible(View view, LiveData<Boolean> visible) {
        // A null LiveData or a null value counts as false.
        setViewVisible(view, SafeValueUtils.getValue(visible, false));
    }

    /**
     * 将 EditText 的输入同步到 LiveData<String>
     *
     * @param target
     * @param liveData
     */
    @BindingAdapter("liveData")
    public static void setEditTextLiveData(TextView target, MutableLiveData<String> liveData) {
        // A missing view or LiveData leaves any earlier watcher in place.
        if (target == null || liveData == null) {
            return;
        }
        // Each run replaces the watcher added by the previous run on this view.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // The value is set only when it differs. A text change that data binding pushes
                // back into the view then triggers no further setValue, which ends the loop.
                if (!value.equals(liveData.getValue())) {
                    liveData.setValue(value);
                }
            }
        };
        // put returns the watcher stored for this view before, so that watcher can be detached.
        TextWatcher oldWatcher = EDIT_TEXT_WATCHERS.put(target, watcher);
        if (oldWatcher != null) {
            target.removeTextChangedListener(oldWatcher);
        }
        target.addTextChangedListener(watcher);
    }

    @BindingAdapter("liveData")
    public static void setLimitedEditLayoutLiveData(LimitedEditLayout target, MutableLiveData<String> liveData) {
        if (target == null || liveData == null) {
            return;
        }
        // The watcher is keyed by the inner edit view, so later calls through either adapter
        // replace the same watcher.
        setEditTextLiveData(target.getInputEdit(), liveData);
    }

    @BindingAdapter("liveData")
    public static void setCheckBoxLiveData(CompoundButton target, MutableLiveData<Boolean> liveData) {
        if (target == null || liveData == null) {
            return;
        }
        // Replaces any earlier checked-change listener. Changes flow only from the view to the
        // LiveData here.
        target.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Boolean value = liveData.getValue();
            // The null check comes first because comparing a null Boolean with isChecked would
            // unbox it and throw.
            if (value == null || value != isChecked) {
                liveData.setValue(isChecked);
            }
        });
    }

    /**
     * 单选组
     * liveData 值为被选中的index
     *
     * @param target
     * @param indexLiveData
     */
    @BindingAdapter("liveData")
    public static void setRadioGroupLiveData(RadioGroup target, MutableLiveData<Integer> indexLiveData) {
        if (target == null || indexLiveData == null) {
            return;
        }
        target.setOnCheckedChangeListener((group, checkedId) -> {
            // The index counts every child of the group. If a clear check reports -1, findViewById
            // gives null and indexOfChild gives -1, so -1 is stored. Example: the third child
            // checked stores 2.
            RadioButton radioButton = group.findViewById(checkedId);
            int index = group.indexOfChild(radioButton);
            Integer value = indexLiveData.getValue();
            if (value == null || index != value) {
                indexLiveData.setValue(index);
            }
        });
    }

    @BindingAdapter(value = {"livedata"})
    public static void setDBPhotoGridLayoutData(DBPhotoGridLayout dbPhotoGridLayout, MutableLiveData<List<Uri>> imageLiveData) {
        // The attribute is spelled "livedata", which is a different attribute from "liveData". The
        // LiveData object itself is handed over.
        dbPhotoGridLayout.setPhotosLiveData(imageLiveData);
    }

    @BindingAdapter("onItemCheck")
    public static void setLabelGroupItemCheckListener(LabelOptionGroup labelOptionGroup,
                                                      LabelOptionGroup.OnItemCheckChangedListener onItemCheckChangedListener) {
        labelOptionGroup.setOnItemCheckChangedListener(onItemCheckChangedListener);
    }

    @BindingAdapter("labels")
    public static void setLabelGroupData(LabelOptionGroup labelOptionGroup, List<? extends LabelOptionGroup.Label> labelList) {
        labelOptionGroup.setLabels(labelList);
    }

    @BindingAdapter(value = {"htmlText"})
    public static void setHtmlText(TextView textView, String htmlText) {
        // null and "" both become "", so the view is cleared rather than left with old text.
        if (htmlText == null || htmlText.length() <= 0) {
            htmlText = "";
        }
        Spanned spanned = Html.fromHtml(htmlText);
        textView.setText(spanned);
    }

    @BindingAdapter({"navigationOnClick"})
    public static void setOnNavigationOnClickListener(Toolbar toolbar, NavigationOnClickListener onClickListener) {
        // A null listener leaves the toolbar's existing navigation listener untouched.
        if (onClickListener != null) {
            toolbar.setNavigationOnClickListener(v -> {
                onClickListener.navigationOnClick(v);
            });
        }
    }
}
