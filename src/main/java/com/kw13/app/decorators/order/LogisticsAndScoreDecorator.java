/*
 * Shows, for one prescription, the pharmacies that ship its drugs, each with a logistics link and
 * its credit status, as a paged list. onViewCreated reads the prescription id from the arguments
 * and calls reload, which requests page 1. loadMore requests later pages through the same
 * requestData path. A page-1 response either fills the adapter or, when it has no pharmacies,
 * swaps the list and header for an empty message; later pages append. Row buttons open the
 * delivery URL in a web view or open the credit detail screen for that row's item.
 */
package com.kw13.app.decorators.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.decorators.web.SimpleWebViewDecorator;
import com.kw13.app.model.bean.IntegralCreditListBean;
import com.kw13.app.model.response.GetLogisticsAndScore;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.proxylib.R;

import rx.functions.Action1;

public class LogisticsAndScoreDecorator extends
        BaseDecorator implements Decorator.InstigateGetLayoutId,Decorator.InstigateGetAdapter,
        Decorator.RequestInstigator{

    @BindView(com.kw13.app.R.id.tv_all_score_show)
    TextView tvScoreAll;
    @BindView(R.id.empty_show)
    TextView mEmptyShow;

    /**
     * Set from the int argument in onViewCreated, or -1 when there is none; both the request id
     * and the API call read it.
     */
    private int prescriptionId;

    @BindView(com.zenlenix.R.id.recycler)
    RecyclerView recycler;
    /**
     * Kept in a field so the row click handlers can look up their current item through
     * rvvh.getItem.
     */
    private UniversalRVAdapter<GetLogisticsAndScore.PharListBean> adapter;


    @Override
    public int getLayoutId() {
        return com.kw13.app.R.layout.activity_logistics_score;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Assigns the field and returns it in one step, because requestData and the click
        // listeners use the field, not the returned value.
        return adapter = new UniversalRVAdapter<GetLogisticsAndScore.PharListBean>(getDecorated(),com.kw13.app.R.layout
                .item_logistics_score){

            @Override
            public void onBindViewHolder(UniversalRVVH rvvh, GetLogisticsAndScore.PharListBean pharListBean, int i) {
                // The title joins name and type, so name A with type B shows as A(B).
                rvvh.setText(com.kw13.app.R.id.tv_pharmacy_name_show,pharListBean.name + "(" + pharListBean.type + ")");
                // 该药房是否已到帐了,isArrived == Y 表示"是"
                if ("Y".equals(pharListBean.isArrived)){
                    rvvh.setText(com.kw13.app.R.id.tv_score_show,"积分已到账");
                    // The detail button shows only for a non-empty credit that is not "0" or
                    // "0.00": "5" shows it, while "0.00" hides it. Both branches set visibility
                    // because row views are recycled and would otherwise keep an earlier item's
                    // state.
                    if(CheckUtils.isAvailable(pharListBean.credit) && !"0".equals(pharListBean.credit) && !"0.00".equals(pharListBean.credit)){
                        rvvh.setVisible(com.kw13.app.R.id.btn_score_detail,true);
                    }else{
                        rvvh.setVisible(com.kw13.app.R.id.btn_score_detail,false);
                    }
                }else{
                    rvvh.setText(com.kw13.app.R.id.tv_score_show,"积分即将到账");
                    // Rows still waiting for credit never show the detail button, whatever their
                    // credit value.
                    rvvh.setVisible(com.kw13.app.R.id.btn_score_detail,false);
                }


            }

            @Override
            public void onCreateViewHolder(final UniversalRVVH rvvh, int viewType) {
                super.onCreateViewHolder(rvvh, viewType);

                // Listeners are set once per view holder rather than once per bind. The item is
                // fetched at click time, so a recycled holder acts on whatever item it currently
                // shows.
                rvvh.setOnClickListener(com.kw13.app.R.id.btn_see_logistics, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rvvh.getItem(adapter, new Action1<GetLogisticsAndScore.PharListBean>() {
                            @Override
                            public void call(GetLogisticsAndScore.PharListBean it) {
                                SimpleWebViewDecorator.Companion.openLogistics(mContext,it.deliveryUrl);
                            }
                        });
                    }
                });
                //积分详情
                rvvh.setOnClickListener(com.kw13.app.R.id.btn_score_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        rvvh.getItem(adapter, new Action1<GetLogisticsAndScore.PharListBean>() {
                            @Override
                            public void call(GetLogisticsAndScore.PharListBean pharListBean) {
                                // The detail screen receives a deposit record built from the row:
                                // its prescription id, the fixed type "Prescription" and the
                                // credit turned into text by string concatenation.
                                IntegralCreditListBean.DepositsBean deposits = new IntegralCreditListBean.DepositsBean();
                                deposits.ch_id = pharListBean.prescription_id;
                                deposits.type = "Prescription";
                                deposits.credit = "" + pharListBean.credit;
                                IntentUtils.gotoActivity(mContext,"myself/scoreDetail",deposits);

                            }
                        });
                    }
                });


            }
        };
    }

    @Override
    public String getRequestId() {
        // For example, prescription 42 gives /api/doctor/prescription/42/deliverycredit.
        return "/api/doctor/prescription/" + prescriptionId + "/deliverycredit";
    }

    @Override
    public void loadMore(int action) {
        // The action value is passed straight through as the page number.
        requestData(action);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDecorators().setTitle("物流与积分");
        // Hidden at first; only a page-1 response with no pharmacies shows it.
        mEmptyShow.setVisibility(View.GONE);
        mEmptyShow.setText("暂无物流消息");
        // Must come before reload, since requestData reads prescriptionId.
        prescriptionId = getIntArgs(-1);
        showLoading();
        reload();
    }

    private void requestData(final int page){
        DoctorHttp.api().getLogistics(prescriptionId, page)
                .compose(this.<GetLogisticsAndScore>netTransformer())
                .subscribe(new SimpleNetAction<GetLogisticsAndScore>() {
                    @Override
                    public void onSuccess(GetLogisticsAndScore result) {
                        hideLoading();
                        // Page 1 replaces the rows or shows the empty state. Any other page is
                        // appended without the empty check.
                        if(page == 1){
                            if(!CheckUtils.isAvailable(result.pharList)){

                                mEmptyShow.setVisibility(View.VISIBLE);
                                recycler.setVisibility(View.GONE);
                                tvScoreAll.setVisibility(View.GONE);
                                // Returning here leaves the adapter untouched, so earlier rows
                                // stay in it while the list is hidden.
                                return;
                            } else {
                                mEmptyShow.setVisibility(View.GONE);
                                recycler.setVisibility(View.VISIBLE);
                                tvScoreAll.setVisibility(View.VISIBLE);
                                ViewUtils.setText(tvScoreAll,"药品由以下药房寄出，积分将在药房发货后到账。");
                                adapter.setData(result.pharList);
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            adapter.addData(result.pharList);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure only the loading indicator is cleared; views and rows keep
                        // their previous state.
                        hideLoading();
                    }
                });
    }

    @Override
    public void reload() {
        // Reload always starts over from page 1.
        requestData(1);
    }
}
