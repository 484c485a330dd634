/*
 * Shows the doctor's reward summary. onViewCreated sets the title, then loadStock fetches
 * MyStockBean while a loading indicator is shown, and showStock renders two HTML lines with
 * highlighted numbers. The toolbar menu opens the award description page and the history row
 * routes to myself/stockDetail.
 */
package com.kw13.app.decorators.myself;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.MathUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.decorators.web.SimpleWebViewDecorator;
import com.kw13.app.model.bean.MyStockBean;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;

public class MyStockDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId,Decorator.IMenuDecorator {
    @BindView(R.id.total_stock_show)
    public TextView totalStock;
    @BindView(R.id.detail_stock_show)
    public TextView detailStock;

    /**
     * Static entry used from the anonymous network callback to reach the private showStock.
     */
    public static void applyStock(MyStockDecorator decorator, MyStockBean myStockBean) {
        decorator.showStock(myStockBean);
    }

    @Override
    public void inflateMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.menu_bonus_descrition);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if(menuItem.getItemId()==R.id.menu_item_bonus_descriton){
            SimpleWebViewDecorator.Companion.openAwardDesc(getActivity());
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getDecorators().setTitle("我的奖励");

        loadStock();
    }

    @OnClick(R.id.layout_item_stock_history)
    public void stockHistoryClick() {
        // Routes by path string; the target is whatever is registered under myself/stockDetail.
        IntentUtils.gotoActivity(getDecorated(), "myself/stockDetail");
    }

    private void showStock(MyStockBean myStockBean) {
        // A null bean leaves both text views as they are.
        if (myStockBean == null) {
            return;
        }
        totalStock.setText(Html.fromHtml("你共获得 " + StringUtils.changeColor("#FC7878", "" + myStockBean.stock, true) + " 单位"));
        // Above 1000 credits the reward count is the credit divided by 100 and truncated: 1250 is
        // shown as 1250.0 credits and 12 units.
        if (myStockBean.currentStockCredit > 1000.0f) {
            detailStock.setText(Html.fromHtml("您当月获得" + StringUtils.changeColor("#FC7878", "" + myStockBean.currentStockCredit, false) + "个处方订单积分，可获得" + StringUtils.changeColor("#FC7878", "" + ((int) (myStockBean.currentStockCredit / 100)), false) + "单位奖励，奖励将在月底发放"));
        } else {
            // Otherwise the gap is stockCreditLimit minus currentStockCredit, passed to
            // MathUtils.round with 2; a limit of 1000 and 820.5 credits give a gap of 179.5.
            detailStock.setText(Html.fromHtml("您当月获得" + StringUtils.changeColor("#FC7878", "" + myStockBean.currentStockCredit, false) + "个处方订单积分，离奖励还差" + StringUtils.changeColor("#FC7878", "" + MathUtils.round((myStockBean.stockCreditLimit - myStockBean.currentStockCredit), 2), false) + "个积分"));
        }
    }

    private void loadStock() {
        showLoading();
        DoctorHttp.api().getMyStock()
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<MyStockBean>() {
                    @Override
                    public void onSuccess(MyStockBean myStockBean) {
                        // On success the loading indicator is hidden first and then the bean is
                        // rendered; on error the base handling runs before it is hidden.
                        MyStockDecorator.this.hideLoading();
                        applyStock(MyStockDecorator.this, myStockBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        MyStockDecorator.this.hideLoading();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_stock;
    }

}
