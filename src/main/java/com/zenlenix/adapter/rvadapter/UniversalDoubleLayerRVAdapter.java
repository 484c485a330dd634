/*
 * Flattens a list of parents and per-parent child lists into one RecyclerView position space.
 * IndexMap.rebuild walks the parents in order and gives each one a row, plus one row per child
 * when that parent is expanded. For each row it records the view type, the parent index and the
 * child index. Item count, view type, item lookup, binding and click handling all read those
 * tables, so any change to parentList, childLists or isExpand must be followed by initIndexMap or
 * rebuild before the RecyclerView queries again. Clicking a parent row toggles its expansion and
 * then calls notifyDataSetChanged.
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
 * 可展开收起的两层嵌套的RV适配器
 */
public abstract class UniversalDoubleLayerRVAdapter<PT extends DoubleLayerBaseParentBean, CT> extends RecyclerView.Adapter<UniversalRVVH> {

    /**
     * Stored per row in IndexMap.viewTypes; onCreateViewHolder uses the child layout only for
     * TYPE_CHILD and the parent layout for any other value.
     */
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    public final Context mContext;
    public final int parentLayoutRes;
    public final int childLayoutRes;

    /**
     * Derived tables that are correct only as of the last rebuild; the public lists can be edited
     * without updating them.
     */
    public final IndexMap<PT, CT> indexMap = new IndexMap<>();
    public List<PT> parentList = new ArrayList<>();
    /**
     * Keyed by parent index, so keys must line up with positions in parentList; a missing key
     * means that parent shows no children even when expanded.
     */
    public SparseArray<List<CT>> childLists = new SparseArray<>();
    public boolean singleExpandMode = false;

    /**
     * @param context         上下文
     * @param parentLayoutRes 父布局id
     * @param childLayoutRes  子布局id
     */
    public UniversalDoubleLayerRVAdapter(Context context, int parentLayoutRes, int childLayoutRes) {
        this.mContext = context;
        this.parentLayoutRes = parentLayoutRes;
        this.childLayoutRes = childLayoutRes;
    }

    /**
     * 为某个ParentItem位置插入ChildLists
     *
     * @param parentPosition 想要设置的索引
     * @param inChildLists   ChildList
     */
    public void addChildData(int parentPosition, List<CT> inChildLists) {
        // Children are appended to any list already stored for the parent. Put is needed only for
        // a newly created list. Only the index map is refreshed here; notifying the RecyclerView
        // is left to the caller.
        if (parentPosition == -1 || !CheckUtils.isAvailable(inChildLists)) {
            return;
        }
        List<CT> childs = childLists.get(parentPosition);
        if (childs == null) {
            childs = new ArrayList<>();
        }
        childs.addAll(inChildLists);
        childLists.put(parentPosition, childs);
        initIndexMap();
    }

    /**
     * 展开或者折叠ParentItem
     *
     * @param parentPosition pp
     */
    public void expandToggle(int parentPosition) {
        // Indices at or past the end of parentList are ignored.
        if (parentPosition >= parentList.size()) {
            return;
        }

        // Taken from the clicked parent before the loop changes anything. In single-expand mode,
        // with parent 0 expanded and 2 clicked, mark is true, so 0 collapses and 2 opens. Clicking
        // 0 again gives mark false, and every parent ends collapsed.
        final boolean mark = !parentList.get(parentPosition).isExpand;
        if (singleExpandMode) {
            for (int i = 0; i < parentList.size(); i++) {
                parentList.get(i).isExpand = (parentPosition == i) && mark;
            }
        } else {
            parentList.get(parentPosition).isExpand = mark;
        }

        // Rebuilds positions but sends no notify; the parent click listener calls
        // notifyDataSetChanged afterwards.
        indexMap.rebuild(parentList, childLists);
        onExpand(parentPosition, mark);
    }

    /**
     * Hook called after the index map already reflects the new expansion state.
     */
    public void onExpand(int parentPosition, boolean isExpand) {

    }

    /**
     * 返回该ChildViewHolder代表的CT类型的对象
     */
    public CT getChildItem(UniversalRVVH holder) {
        // NO_POSITION appears when the holder is not currently tied to a row, for example during
        // removal; null is returned then.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition != RecyclerView.NO_POSITION) {
            return (CT)getItem(adapterPosition);
        } else {
            return null;
        }
    }

    public SparseArray<List<CT>> getChildLists() {
        return childLists;
    }

    /**
     * 返回Child在其Parent中的索引
     */
    public int getChildPosition(int adapterPosition) {
        // Parent rows store -1 here; adapterPosition must be within 0 to getItemCount()-1.
        return indexMap.childPositions.get(adapterPosition);
    }

    /**
     * 返回AdapterPosition代表的对象
     */
    public Object getItem(int adapterPosition) {
        // With parent A expanded over children x and y, followed by B, rows are 0=A, 1=x, 2=y,
        // 3=B. getItem(2) resolves pp 0 and cp 1, which is y.
        int pp = getParentPosition(adapterPosition);
        boolean child = getItemViewType(adapterPosition) == TYPE_CHILD;
        if (child) {
            int cp = getChildPosition(adapterPosition);
            List<CT> childs = childLists.get(pp);
            return childs == null ? null : childs.get(cp);
        }
        return parentList.get(pp);
    }

    @Override
    public int getItemCount() {
        // Counts visible rows from the last rebuild, not parentList.size().
        return indexMap.totalCount;
    }

    @Override
    public int getItemViewType(int position) {
        return indexMap.viewTypes.get(position);
    }

    /**
     * 返回该ParentViewHolder代表的PT类型的对象
     */
    public PT getParentItem(UniversalRVVH holder) {
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition != RecyclerView.NO_POSITION) {
            return (PT)getItem(adapterPosition);
        } else {
            return null;
        }
    }

    /**
     * 返回所有ParentItem的集合
     */
    public List<PT> getParentList() {
        return parentList;
    }


    /**
     * 由AdapterPosition返回ParentPostion
     */
    public int getParentPosition(int adapterPosition) {
        return indexMap.parentPositions.get(adapterPosition);
    }

    public void initIndexMap() {
        indexMap.rebuild(parentList, childLists);
    }

    /**
     * 该ParentItem是否展开
     */
    public boolean isExpand(int parentPosition) {
        // Returns false rather than throwing for an index past the end or a null parent.
        return parentList.size() > parentPosition
                && parentList.get(parentPosition) != null
                && parentList.get(parentPosition).isExpand;
    }

    /**
     * 重写设置数据
     */
    public void setChildData(SparseArray<List<CT>> childLists) {
        // Passes the adapter's own parentList, so setData's identity check skips copying parents
        // and only the child lists are rebuilt.
        setData(parentList, childLists);
    }

    /**
     * 重写设置数据
     */
    public void setData(List<PT> parentList, SparseArray<List<CT>> childLists) {
        // If the caller passes the adapter's own list, clear would empty it before addAll copies
        // from it. The identity check prevents that. Otherwise the contents are copied, so the
        // caller's list object is not kept.
        if (this.parentList != parentList) {
            this.parentList.clear();
            this.parentList.addAll(parentList);
        }
        // Builds exactly one entry per parent at keys 0 to size-1, in ascending order as append
        // expects. Missing keys become empty lists, and keys beyond the parent count are dropped.
        // A null argument gives every parent an empty list.
        if (this.childLists != childLists) {
            this.childLists.clear();
            final int tmpSize = this.parentList.size();
            for (int i = 0; i < tmpSize; i++) {
                this.childLists.append(i, childLists == null ? new ArrayList<>() : childLists.get(i, new ArrayList<>()));
            }
        }
        initIndexMap();
    }

    /**
     * 重写设置数据
     */
    public void setParentData(List<PT> parentList) {
        // Null never equals the field, so every parent's children are reset to an empty list.
        setData(parentList, null);
    }

    public void setSingleExpand(boolean singleExpand) {
        this.singleExpandMode = singleExpand;
    }

    @Override
    public final void onBindViewHolder(UniversalRVVH holder, int position) {
        int pp = getParentPosition(position);
        boolean child = getItemViewType(position) == TYPE_CHILD;

        if (child) {
            int cp = getChildPosition(position);
            // A child row is only produced by rebuild when that parent's list is non-null, so this
            // lookup relies on the map being current.
            onBindChildViewHolder(holder, childLists.get(pp).get(cp), pp, cp);
        } else {
            onBindParentViewHolder(holder, parentList.get(pp), pp);
        }
    }

    @Override
    public final UniversalRVVH onCreateViewHolder(ViewGroup parent, int viewType) {
        final UniversalRVVH holder;
        // Despite the name, true means a child row.
        boolean isGroup = viewType == TYPE_CHILD;
        if (isGroup) {
            holder = UniversalRVVH.getHolder(mContext, parent, childLayoutRes);
            final UniversalRVVH clickHolder = holder;
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because earlier expands or collapses can
                    // have shifted this holder's row since creation.
                    int ap = clickHolder.getAdapterPosition();
                    int pp = getParentPosition(ap);
                    int cp = getChildPosition(ap);
                    onChildClick(ap, pp, cp, childLists.get(pp).get(cp));
                }
            });

            onCreateChildViewHolder(holder);
        } else {
            holder = UniversalRVVH.getHolder(mContext, parent, parentLayoutRes);
            final UniversalRVVH clickHolder = holder;
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int ap = clickHolder.getAdapterPosition();
                    int pp = getParentPosition(ap);
                    // Expanding inserts rows and collapsing removes them, so every later position
                    // changes; hence a full data-set notify instead of a single-item one.
                    expandToggle(pp);
                    notifyDataSetChanged();
                }
            });

            onCreateParentViewHolder(holder);
        }
        return holder;
    }

    /**
     * 绑定ChildViewHolder需要做的操作
     */
    public abstract void onBindChildViewHolder(UniversalRVVH holder, CT item, int parentPosition, int childPosition);

    /**
     * 绑定PatentViewHolder需要做的操作
     */
    public abstract void onBindParentViewHolder(UniversalRVVH holder, PT parentItem, int parentPosition);

    /**
     * 点击ChildViewHolder要做的操作
     */
    public void onChildClick(int adapterPosition, int parentPosition, int childPosition, CT item) {

    }

    /**
     * ChildViewHolder被创建完毕后需要做的事情
     */
    public void onCreateChildViewHolder(UniversalRVVH holder) {

    }

    /**
     * PatentViewHolder被创建完毕后需要做的事情
     */
    public void onCreateParentViewHolder(UniversalRVVH holder) {

    }

    /**
     * Three parallel tables keyed by adapter position. They are filled densely from 0 to
     * totalCount-1.
     */
    public static class IndexMap<P extends DoubleLayerBaseParentBean, T> {
        public int parentCount = 0;
        public int totalCount = 0;

        public SparseArray<Integer> viewTypes = new SparseArray<>();
        public SparseArray<Integer> parentPositions = new SparseArray<>();
        public SparseArray<Integer> childPositions = new SparseArray<>();

        /**
         * For parents A (expanded, 2 children) and B (collapsed), this yields viewTypes {0:P, 1:C,
         * 2:C, 3:P}, parentPositions {0:0, 1:0, 2:0, 3:1}, childPositions {0:-1, 1:0, 2:1, 3:-1}
         * and totalCount 4.
         */
        public void rebuild(@NonNull List<P> parentList, @NonNull SparseArray<List<T>> childLists) {

            parentCount = 0;
            totalCount = 0;
            viewTypes.clear();
            parentPositions.clear();
            childPositions.clear();
            parentCount = parentList.size();
            int ap = 0;//AdapterPosition
            for (int pp = 0; pp < parentCount; pp++) {
                parentPositions.put(ap, pp);
                childPositions.put(ap, -1);
                viewTypes.put(ap, TYPE_PARENT);
                ap++;
                P parent = parentList.get(pp);
                List<T> childs = childLists.get(pp);
                // A collapsed parent, or one with no stored list, contributes only its own row.
                if (parent.isExpand && childs != null) {
                    for (int cp = 0, countP = childs.size(); cp < countP; cp++) {
                        parentPositions.put(ap, pp);
                        childPositions.put(ap, cp);
                        viewTypes.put(ap, TYPE_CHILD);
                        ap++;
                    }
                }
            }
            // The next free position after the loop is the total row count, and 0 for an empty
            // parent list.
            totalCount = ap;
        }


        @Override
        public String toString() {
            return "IndexMap{" +
                    "parentSize=" + parentCount +
                    ", count=" + totalCount +
                    ", viewTypes=" + viewTypes +
                    ", parentPositions=" + parentPositions +
                    ", childPositions=" + childPositions +
                    '}';
        }
    }
}
