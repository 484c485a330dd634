/*
 * Shows a list of ItemChooseBean items in a full-width dialog pinned to the bottom of the window
 * and reports the id of the tapped item. The caller fills the list with setList and then calls
 * show with an OnItemChoose. When the view is created, setupList builds the adapter and loads
 * chooseList into it. Tapping a row or the cancel button dismisses the dialog.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.app.DLog;
import com.zenlenix.widget.WholeShowRV;
import com.kw13.lib.R;
import com.kw13.lib.R2;
import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.lib.model.ItemChooseBean;

import java.util.ArrayList;

import rx.functions.Action1;

public class ListChooseItemDialogF<T extends ItemChooseBean> extends BaseDialogFragment {
    public OnItemChoose chooseListener;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_list_choose;
    }

    public void show(FragmentManager manager, OnItemChoose chooseListener) {
        this.chooseListener = chooseListener;
        super.show(manager);
    }

    /**
     * Must be called before the view is created, because setupList reads chooseList.size() and
     * hands the list to the adapter.
     */
    public ListChooseItemDialogF setList(ArrayList<T> chooseList) {
        this.chooseList = chooseList;
        return this;
    }

    @BindView(R2.id.rv_choose)
    public WholeShowRV rvChoose;

    public UniversalRVAdapter<T> adapter;
    public ArrayList<T> chooseList;

    @Override
    public void setWindowLayout(Window w) {
        // Bottom gravity, match-parent width and wrap-content height.
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        setupList();
    }

    @OnClick(R2.id.btn_cancel)
    public void cancelClick() {
        dismiss();
    }

    private void setupList() {
        rvChoose.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new UniversalRVAdapter<T>(getContext(),R.layout.item_list_choose_item) {
            @Override
            public void onBindViewHolder(UniversalRVVH viewHolder, T item, int viewType) {
                // Each row shows only the item's name.
                viewHolder.setText(R.id.tv_title_show,item.name);
            }

            @Override
            public void onCreateViewHolder(final UniversalRVVH holder, int viewType) {
                // The click listener is attached once for each created holder, not on each bind,
                // so the tapped item is resolved at tap time through holder.getItem with this
                // adapter.
                super.onCreateViewHolder(holder,viewType);

                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.getItem(adapter, new Action1<T>() {
                            @Override
                            public void call(T item) {
                                if (chooseListener!=null){
                                    // The listener receives the item's id field, not its list
                                    // position.
                                    chooseListener.onChoose(item.id);
                                }

                                // Dismisses whether or not a listener was set.
                                dismiss();
                            }
                        });
                    }
                });
            }
        };

        rvChoose.setAdapter(adapter);
        DLog.e("dev","chooseList.size ="+chooseList.size());
        adapter.setData(chooseList);
        adapter.notifyDataSetChanged();
    }

    public interface OnItemChoose {
        void onChoose(int choose);
    }
}
