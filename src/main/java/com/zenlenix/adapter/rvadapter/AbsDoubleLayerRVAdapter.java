/*
 * Base RecyclerView adapter for a two-level list: parents live in parentList, and each parent's
 * children live in childLists under that parent's index. IndexMap flattens both into adapter
 * positions, writing each parent followed by its children only while its isExpand flag is set.
 * Item count, view type and the parent/child index lookups all read that map. The data setters and
 * expandToggle rebuild it; after changing parentList or childLists directly, initIndexMap must run
 * before the next bind. Parent clicks toggle expansion and refresh the whole list, and child
 * clicks go to onChildClick.
 */
package com.zenlenix.adapter.rvadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.adapter.bean.DoubleLayerBaseParentBean;
import com.zenlenix.utils.lang.CheckUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级列表Adapter，点击父元素时展开或收起其子列表。
 * <p>
 * childLists 的键与 parentList 的下标需要对应
 */
public abstract class AbsDoubleLayerRVAdapter<PT extends DoubleLayerBaseParentBean, CT, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * 父布局ID
     */
    public final int mParentLayoutId;
    /**
     * 子布局ID
     */
    public final int mChildLayoutId;
    /**
     * 上下文
     */
    public final Context mContext;
    /**
     * 记录索引的对象，每种条目的位置可以查询到对应的数据和在他的同类型中的位置
     */
    public final IndexMap<PT, CT> indexMap = new IndexMap<>();
    /**
     * 父类列表
     */
    public List<PT> parentList = new ArrayList<>();

    /**
     * 子列表，键为父元素索引
     */
    public SparseArray<List<CT>> childLists = new SparseArray<>();
    /**
     * 是否只展开单条数据
     */
    public boolean singleExpand = false;

    public AbsDoubleLayerRVAdapter(Context context, int parentLayoutId, int childLayoutId) {
        mContext = context;
        mParentLayoutId = parentLayoutId;
        mChildLayoutId = childLayoutId;
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final VH holder;
        // viewType comes from getItemViewType, i.e. the type IndexMap recorded; anything other
        // than TYPE_CHILD is built as a parent row.
        if (viewType == TYPE_CHILD) {
            holder = createChildViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured here, because the
                    // holder is reused for other positions. NO_POSITION means the holder is not
                    // bound to a laid-out item.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int parentPosition = getParentPosition(position);
                    int childPosition = getChildPosition(position);
                    // Child rows only exist where the parent's child list was non-null at the last
                    // rebuild, so this lookup finds a list.
                    List<CT> child = childLists.get(parentPosition);
                    AbsDoubleLayerRVAdapter.this.onChildClick(position, parentPosition, childPosition, child.get(childPosition));
                }
            });
            onCreateChildViewHolder(holder);
        } else {
            holder = createParentViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Converts the adapter position to the parent's index in parentList: with rows
                    // [P0, c0, c1, P1], adapter position 3 gives parent 1.
                    position = getParentPosition(position);
                    expandToggle(position);
                    // expandToggle only rebuilds the index, so a full refresh is needed for
                    // RecyclerView to re-read the count and types.
                    notifyDataSetChanged();
                }
            });
            onCreateParentViewHolder(holder);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // This is looked up once for both row types, because child rows also record their parent's
        // index.
        int parentPosition = getParentPosition(position);
        if (getItemViewType(position) == TYPE_CHILD) {
            int childPosition = getChildPosition(position);
            onBindChildViewHolder(holder, childLists.get(parentPosition).get(childPosition), parentPosition, childPosition);
        } else {
            onBindParentViewHolder(holder, parentList.get(parentPosition), parentPosition);
        }
    }

    /**
     * 调用{@link #createParentViewHolder(ViewGroup, int)}并设置点击监听器后调用
     */
    public void onCreateParentViewHolder(VH holder) {
    }

    /**
     * 调用{@link #createChildViewHolder(ViewGroup, int)}并设置点击监听器后调用
     */
    public void onCreateChildViewHolder(VH holder) {
    }

    /**
     * 子列表项目被点击时调用的方法
     *
     * @param adapterPosition 实际位置
     * @param parentPosition  父元素索引
     * @param childPosition   子列表索引
     * @param childItem       子元素
     */
    public void onChildClick(int adapterPosition, int parentPosition, int childPosition, CT childItem) {
    }

    /**
     * 当数据源展开或关闭时会调用该方法
     *
     * @param parentPosition 父列表位置
     * @param isExpand       当前是否展开
     */
    public void onExpand(int parentPosition, boolean isExpand) {
    }

    /**
     * 为父ItemView创建ViewHolder
     *
     * @param listParent 父布局
     * @param viewType   条目类型
     * @return ViewHolder
     */
    public abstract VH createParentViewHolder(ViewGroup listParent, int viewType);

    /**
     * 为子ItemView创建ViewHolder
     *
     * @param listChild 父布局
     * @param viewType  条目类型
     * @return ViewHolder
     */
    public abstract VH createChildViewHolder(ViewGroup listChild, int viewType);

    /**
     * 给父Item设置值
     *
     * @param holder          holder
     * @param parentItem      元数据
     * @param parentPosition  父元素索引
     */
    public abstract void onBindParentViewHolder(VH holder, PT parentItem, int parentPosition);

    /**
     * 给子Item设置值
     *
     * @param holder    holder
     * @param childItem 元数据
     * @param parentPosition  父元素索引
     * @param childPosition   子列表索引
     */
    public abstract void onBindChildViewHolder(VH holder, CT childItem, int parentPosition, int childPosition);


    @Override
    public int getItemCount() {
        // This is the number of rows at the last rebuild, so it lags behind list changes until the
        // index is rebuilt.
        return indexMap.count;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the last rebuild and is valid for positions 0 up to count minus one.
        return indexMap.viewTypes.get(position);
    }

    /**
     * 重新生成索引，每次更新数据都应该重新生成一次索引
     */
    public void initIndexMap() {
        indexMap.rebuild(parentList, childLists);
    }

    /**
     * 获取指定位置上的元素，如果是父元素，则返回父元素实体类，如果是子元素，则返回子元素实体类
     *
     * @param position 单项，元素的真实位置
     * @return 子元素或父元素
     */
    public Object getItem(int position) {
        int parentPosition = getParentPosition(position);
        if (getItemViewType(position) == TYPE_CHILD) {
            int childPosition = getChildPosition(position);
            List<CT> child = childLists.get(parentPosition);
            // A missing child list yields null instead of an exception.
            return child == null ? null : child.get(childPosition);
        } else {
            return parentList.get(parentPosition);
        }
    }

    /**
     * 获取点击的父列表的对象
     */
    public PT getParentItem(UniversalRVVH holder) {
        int position = holder.getAdapterPosition();
        // The cast is unchecked, so the caller has to choose getParentItem or getChildItem to
        // match the row type at the holder's position.
        return position == RecyclerView.NO_POSITION ? null : (PT) getItem(position);
    }

    /**
     * 获取点击的子列表的对象
     */
    public CT getChildItem(UniversalRVVH holder) {
        int position = holder.getAdapterPosition();
        return position == RecyclerView.NO_POSITION ? null : (CT) getItem(position);
    }

    /**
     * 获取指定位置对应的父元素索引
     */
    public int getParentPosition(int position) {
        return indexMap.parentPositions.get(position);
    }

    /**
     * 获取指定位置对应的子列表索引
     */
    public int getChildPosition(int position) {
        // Returns -1 for parent rows, as stored by IndexMap.
        return indexMap.childPositions.get(position);
    }

    /**
     * 获取父列表
     *
     * @return 父列表
     */
    public List<PT> getParentList() {
        return parentList;
    }

    /**
     * 获取子列表
     *
     * @return 子列表
     */
    public SparseArray<List<CT>> getChildLists() {
        return childLists;
    }

    /**
     * 判断是否展开
     */
    public boolean isExpand(int parentPosition) {
        // An index at or past the end, or a null entry, counts as collapsed.
        if (parentList.size() <= parentPosition ||
                parentList.get(parentPosition) == null) {
            return false;
        }
        return parentList.get(parentPosition).isExpand;
    }

    /**
     * 子父元素展开收起
     *
     * @param parentPosition 父元素索引
     */
    public void expandToggle(int parentPosition) {
        // Only the upper bound is checked; the click handler passes indexes taken from IndexMap.
        if (parentPosition >= parentList.size()) {
            return;
        }
        boolean isExpand = !parentList.get(parentPosition).isExpand;
        if (singleExpand) {
            for (int i = 0; i < parentList.size(); i++) {
                // In single mode every other parent is closed. With three parents and parent 1
                // closed, toggling 1 leaves only 1 open; toggling an open 1 closes all of them.
                parentList.get(i).isExpand = parentPosition == i && isExpand;
            }
        } else {
            parentList.get(parentPosition).isExpand = isExpand;
        }
        // onExpand runs after the rebuild, so the callback sees the new positions; no notify call
        // is made here.
        this.indexMap.rebuild(parentList, childLists);
        onExpand(parentPosition, isExpand);
    }

    /**
     * 设置单个展开，为true时同一时间只允许有一条数据展开，默认为 false
     */
    public void setSingleExpand(boolean singleExpand) {
        this.singleExpand = singleExpand;
    }

    /**
     * 只设置父元素的数据
     *
     * @param parentList 父列表
     */
    public void setParentData(@NonNull List<PT> parentList) {
        setData(parentList, null);
    }

    /**
     * 只设置子元素的数据
     *
     * @param childLists 子列表
     */
    public void setChildData(@NonNull SparseArray<List<CT>> childLists) {
        setData(this.parentList, childLists);
    }


    /**
     * 替换指定父元素的子列表
     *
     * @param index      对应PT所在的位置
     * @param childLists 子列表
     */
    public void setChildData(int index, @NonNull List<CT> childLists) {
        if (index == -1 || !CheckUtils.isAvailable(childLists)) {
            return;
        }
        // The input is copied before the stored list is cleared, so passing the very list already
        // stored at index does not wipe the data being added.
        childLists = new ArrayList<>(childLists);
        List<CT> list = this.childLists.get(index);
        // The stored list object is reused when present, so other references to it see the new
        // contents.
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        list.addAll(childLists);
        this.childLists.put(index, list);
        // This rebuilds the index only; refreshing RecyclerView is left to the caller.
        initIndexMap();
    }

    public void addChildData(int parentPosition, @NonNull List<CT> childLists) {
        if (parentPosition == -1 || !CheckUtils.isAvailable(childLists)) {
            return;
        }
        // Unlike setChildData, this appends to the existing children instead of replacing them; a
        // parent with no list gets a new one.
        List<CT> aChild = this.childLists.get(parentPosition);
        if (aChild == null) {
            aChild = new ArrayList<>();
        }
        aChild.addAll(childLists);
        this.childLists.put(parentPosition, aChild);
        initIndexMap();
    }

    /**
     * 存在父元素对应多个子列表
     */
    public void setData(@NonNull List<PT> parentList, SparseArray<List<CT>> childLists) {
        // The identity checks stop a list from being cleared when the adapter's own object is
        // passed back, as setChildData(SparseArray) does with parentList. A different list is
        // copied, not kept.
        if (this.parentList != parentList) {
            this.parentList.clear();
            this.parentList.addAll(parentList);
        }
        if (this.childLists != childLists) {
            this.childLists.clear();
            int length = this.parentList.size();
            // Keys are rebuilt as 0 to size-1 of the new parents. Extra keys are dropped and
            // missing ones become empty lists: two parents with only key 1 supplied gives {0=[],
            // 1=given}.
            for (int i = 0; i < length; i++) {
                this.childLists.append(i, childLists == null ? new ArrayList<>() : childLists.get(i, new ArrayList<>()));
            }
        }
        initIndexMap();
    }

    //----------------------基础方法封装------------------------------------
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;


    /**
     * 该类记录数据布局中，当前位置所对应的类型，以及真实的父子位置
     */
    public static class IndexMap<P extends DoubleLayerBaseParentBean, T> {
        // 第一层列表数量(展开和收起都算)
        public int parentSize = 0;
        // 一层列表和二层列表同时算的总数
        public int count = 0;

        /**
         * 每一个位置上的数据类型
         */
        public SparseArray<Integer> viewTypes = new SparseArray<>();
        /**
         * 每一个位置上对应的父元素索引
         */
        public SparseArray<Integer> parentPositions = new SparseArray<>();
        /**
         * 每一个位置上对应的子列表索引，（如果当前位置为父布局，则使用-1表示对应的索引）
         */
        public SparseArray<Integer> childPositions = new SparseArray<>();

        public IndexMap() {

        }

        /**
         * 重建索引对象
         */
        public void rebuild(@NonNull List<P> parentList, @NonNull SparseArray<List<T>> childLists) {
            parentSize = 0;
            count = 0;
            // 先清空之前的数据
            viewTypes.clear();
            parentPositions.clear();
            childPositions.clear();

            // 开始遍历数据
            this.parentSize = parentList.size();
            // With parent 0 expanded (two children) and parent 1 collapsed (three), this gives
            // position 0 = parent 0 (child -1), positions 1 and 2 = its children 0 and 1, position
            // 3 = parent 1, and count 4.
            int position = 0;
            for (int i = 0; i < parentSize; i++) {
                // 先放父数据
                parentPositions.put(position, i);
                childPositions.put(position, -1);
                viewTypes.put(position, TYPE_PARENT);
                position++;
                // 在放入他已展开的可展示的子数据
                P p = parentList.get(i);
                List<T> childList = childLists.get(i);
                // Children of a collapsed parent get no positions at all, and a null child list
                // means no rows even when the parent is expanded.
                if (p.isExpand && childList != null) {
                    int childSize = childList.size();
                    for (int j = 0; j < childSize; j++) {
                        parentPositions.put(position, i);
                        childPositions.put(position, j);
                        viewTypes.put(position, TYPE_CHILD);
                        position++;
                    }
                }
            }
            // position now equals the number of rows written, and getItemCount returns it.
            count = position;
        }

        @Override
        public String toString() {
            return "IndexMap{" +
                    "parentSize=" + parentSize +
                    ", count=" + count +
                    ", viewTypes=" + viewTypes +
                    ", parentPositions=" + parentPositions +
                    ", childPositions=" + childPositions +
                    '}';
        }
    }
}
