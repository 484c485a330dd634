/*
 * Base for search screens. Filter text is stored in query and triggers reload. The inherited
 * paging calls the final getRequestObservable(page), which passes query on to the subclass's
 * two-argument version. Every list change goes through the adapter and then updateUI, which
 * refreshes the result count and shows the result layout.
 */
package com.kw13.lib.decorators;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.utils.SafeValueUtils;
import com.kw13.lib.R;
import com.kw13.lib.decorator.Decorator;

import java.util.List;

import rx.Observable;

public abstract class SimpleSearchDecorator<ResponseBean, DataBean> extends RefreshLoadBaseDecorator<ResponseBean, DataBean> implements Decorator.ISearchDecorator {
  /**
   * Must be set through setAdapter before any list callback, because every one of them uses it
   * without a null check.
   */
  public UniversalRVAdapter<DataBean> adapter;
  public String query;
  @BindView(R.id.result_layout) public View mResultLayout;
  @BindView(R.id.result_count_show) public TextView resultCountShow;

  @Override
  public int getLayoutId() {
    return R.layout.activity_common_search;
  }

  public void setAdapter(@NonNull UniversalRVAdapter<DataBean> adapter) {
    this.adapter = adapter;
  }

  @Override public void appendListShow(List<DataBean> listData) {
    adapter.addData(listData);
    updateUI();
  }

  @Override public void clearListShow() {
    adapter.clearData();
    updateUI();
    // Unlike init and append, clearing also switches back to the content layout.
    showContentLayout();
  }

  @Override public void initListShow(List<DataBean> listData) {
    adapter.setData(listData);
    updateUI();
  }

  public String getQuery() {
    return query;
  }

  public void updateUI() {
    adapter.notifyDataSetChanged();
    resultCountShow.setText(SafeValueUtils.getString(adapter.getItemCount()));
    mResultLayout.setVisibility(View.VISIBLE);
  }

  @Override public void onClearTextFilter() {
    clearListShow();
  }

  @Override public void onFilterText(String keyword) {
    query = keyword;
    reload();
  }


  @Override
  public final Observable<JsonDataResponse<ResponseBean>> getRequestObservable(int page) {
    return getRequestObservable(query, page);
  }

  public abstract Observable<JsonDataResponse<ResponseBean>> getRequestObservable(String query,
      int page);

  @Override
  public final UniversalRVAdapter<DataBean> getAdapter() {
    return adapter;
  }
}
