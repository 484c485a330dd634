/*
 * Loads the signed-in user's reward history from the server and shows it as a vertical list, or
 * shows an empty tip instead. onViewCreated sets the title, builds the RecyclerView and its row
 * adapter, and then calls requestData. The network callback either fills the adapter or hides the
 * list. The bound view fields and the adapter field are shared between these two steps. The view
 * fields are filled by StockDetailDecorator_ViewBinding and must be bound before onViewCreated
 * runs, because it dereferences them right away.
 */
package com.kw13.app.decorators.myself;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenlenix.R;
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.model.bean.MyStockDetailListBean;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.view.itemdecoration.DividerItemDecoration;

public class StockDetailDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {

    /**
     * View ids come from both com.kw13.app.R and com.zenlenix.R, so the layout must contain views
     * under each of these ids.
     */
    @BindView(com.kw13.app.R.id.top_tv)
    TextView top_tv;
    @BindView(R.id.empty_tip_tv)
    TextView empty_tip_tv;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Built in onViewCreated before requestData is called, so the success callback always finds it
     * set.
     */
    private UniversalRVAdapter<MyStockDetailListBean.ListBean> adapter;

    @Override
    public int getLayoutId() {
        return com.kw13.app.R.layout.activity_stock_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDecorators().setTitle("奖励明细");

        empty_tip_tv.setText("暂无奖励历史");
        // The list is vertical and not reversed, so the first entry the server returns appears at
        // the top.
        recycler.setLayoutManager(new LinearLayoutManager(getDecorated(), LinearLayoutManager.VERTICAL, false));
        recycler.addItemDecoration(new DividerItemDecoration(getDecorated(), LinearLayoutManager.VERTICAL));
        // Each row inflates item_score_history and shows the entry's comment, its creation time
        // and a signed amount.
        adapter = new UniversalRVAdapter<MyStockDetailListBean.ListBean>(getDecorated(), com.kw13.app.R.layout.item_score_history) {
            @Override
            public void onBindViewHolder(UniversalRVVH universalRVVH, MyStockDetailListBean.ListBean listBean, int i) {
                universalRVVH.setText(com.kw13.app.R.id.from_show, listBean.comment);
                universalRVVH.setText(com.kw13.lib.R.id.tv_time, listBean.created_at);
                // Sign handling: "-20" shows as "- 20单位" and "20" as "+ 20单位". replace strips
                // every dash, not only a leading one. When add is null, score_show is cleared
                // here.
                if (listBean.add != null) {
                    String text = listBean.add.replace("-", "");
                    universalRVVH.setText(com.kw13.app.R.id.score_show, (listBean.add.contains("-") ? "- " : "+ ") + text + "单位");
                } else {
                    universalRVVH.setText(com.kw13.app.R.id.score_show, "");
                }

            }

            @Override
            public void onCreateViewHolder(UniversalRVVH universalRVVH, int position) {
                super.onCreateViewHolder(universalRVVH, position);
                universalRVVH.setVisible(com.kw13.app.R.id.arrow_right_show, false);
            }
        };
        recycler.setAdapter(adapter);
        // requestData comes last because its success path writes into the adapter and the recycler
        // configured above.
        requestData();
    }

    private void requestData() {
        // Both onSuccess and onError call hideLoading, so the spinner is cleared whichever way the
        // request ends.
        showLoading();
        DoctorHttp.api().getMyStockDetailList().compose(netTransformer())
                .subscribe(new SimpleNetAction<MyStockDetailListBean>() {
                    @Override
                    public void onSuccess(MyStockDetailListBean data) {
                        StockDetailDecorator.this.hideLoading();
                        // If the list fails CheckUtils.isAvailable, the screen takes the same
                        // layout as on error: the tip is shown and both top_tv and the list are
                        // hidden.
                        if (CheckUtils.isAvailable(data.list)) {
                            empty_tip_tv.setVisibility(View.GONE);
                            recycler.setVisibility(View.VISIBLE);

                            adapter.setData(data.list);
                            // setData only swaps the backing list, so notifyDataSetChanged is
                            // needed to redraw the rows.
                            adapter.notifyDataSetChanged();
                        } else {
                            empty_tip_tv.setVisibility(View.VISIBLE);
                            top_tv.setVisibility(View.GONE);
                            recycler.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        StockDetailDecorator.this.hideLoading();
                        // The base SimpleNetAction error handling runs after the spinner is hidden
                        // and before the views fall back to the empty tip.
                        super.onError(e);
                        empty_tip_tv.setVisibility(View.VISIBLE);
                        top_tv.setVisibility(View.GONE);
                        recycler.setVisibility(View.GONE);
                    }
                });
    }


}
