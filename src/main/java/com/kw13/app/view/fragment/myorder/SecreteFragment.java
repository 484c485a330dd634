/*
 * Shows a paged list of shared prescriptions and routes each item action exposed by ShareListVM to
 * a navigation, dialog or delete handler. Pages arrive through onLoadMoreSuccess, which fills both
 * the view model's item list and the adapter. Only a full reload posts the lack count on the
 * "lack_share_prescription" RxBus tag, and this same fragment subscribes to that tag to show or
 * hide its tips text. Other bus events either mark the list stale for a deferred reload in
 * onSafeStart or reload at once. RxBus registration spans from view creation to view destruction.
 */
package com.kw13.app.view.fragment.myorder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.zenlenix.adapter.rvadapter.AbsBaseRVAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.kw13.app.R;
import com.kw13.app.decorators.order.OrderAdapterHelper;
import com.kw13.app.decorators.prescription.enjoin.LackSharePrListDialog;
import com.kw13.app.global.KwDataEvent;
import com.kw13.app.model.bean.PrescriptionBean;
import com.kw13.app.model.response.GetPrescriptions2;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class SecreteFragment extends MyOrderBaseFragment<ShareListVM> {

    /**
     * Set by the SECRETE_PRESCRIPTION_UPDATE event and cleared in onSafeStart, so several updates
     * received while the fragment is stopped cause a single reload when it starts again.
     */
    public boolean needsReload = false;

    @Override
    public void initViewModel() {
        viewModel.onShareOpenAgain(getActivity(), (o) -> {
            KwDataEvent.onEvent("again_use_mystrey_prescription", null);
            OrderAdapterHelper.onSecreteOpenAgain(getDecoratedActivity(), o);
        });
        viewModel.onSecreteStateChange(getActivity(), (orderVM, isOn) -> OrderAdapterHelper.onShareChangeState(getDecoratedActivity(), orderVM, isOn));
        viewModel.onPublishStateChange(getActivity(), (orderVM, isOn) -> OrderAdapterHelper.onPublishChangeState(getDecoratedActivity(), orderVM, isOn));
        // Copies only id, name, update time and uuid into a fresh PrescriptionBean with an empty
        // tag, and hands it to the poster page under the "prescription" key.
        viewModel.onShare(getActivity(), (bean) -> {
            Bundle bundle = new Bundle();
            PrescriptionBean prescriptionBean = new PrescriptionBean();
            prescriptionBean.id = bean.id;
            prescriptionBean.prescription_name = bean.prescription_name;
            prescriptionBean.updated_at = bean.updated_at;
            prescriptionBean.tag = "";
            prescriptionBean.uuid = bean.uuid;
            bundle.putParcelable("prescription", prescriptionBean);
            IntentUtils.gotoActivity(getDecoratedActivity(), "prescribe/secrete/poster", bundle);
        });
        viewModel.onShowDetail(this, (bean) -> {
            // Ignores the detail event unless the fragment is currently visible.
            if (isVisible()) {
                OrderAdapterHelper.viewPresDetail(getDecoratedActivity(), bean.id);
            }
        });

        // Each emission is copied into a new ArrayList, so the binding receives a distinct list
        // object rather than the view model's own list.
        LiveData itemList = Transformations.map(viewModel.getItemList(), list -> new ArrayList<>(list));
        dataBinding.setList(itemList);
        // Deleting needs confirmation: the dialog's click callback runs the delete and passes
        // reload as the completion step, so the list is fetched again afterwards.
        viewModel.onDelete(this, (v) -> {
            DialogFactory.confirm(getFragmentManager(),
                    getString(R.string.dialog_title),
                    getString(R.string.secrete_prescription_delete_hint),
                    getString(R.string.no),
                    getString(R.string.yes),
                    clickView -> viewModel.delete(this, v, SecreteFragment.this::reload));
        });
    }

    @Override
    public void onLoadMoreSuccess(GetPrescriptions2 model, boolean reload) {
        // 只有刷新的时候，才能改，加载更多不支持同步数据
        if (reload) {
            // This fragment subscribes to the same tag, so the post also updates its own tips view
            // through sharePrLackTips.
            RxBus.get().post("lack_share_prescription", model.secret_pr_adjust_num);
        }

        viewModel.appendItems(model.prescriptions, reload);

        // Adapter items are built separately from those appended to the view model; a reload
        // replaces the adapter data, while loading more appends after the existing rows.
        List newData = new ArrayList<>();
        for (GetPrescriptions2.PrescriptionOrderBean item : model.prescriptions) {
            newData.add(viewModel.createItemFromOrderBean(item));
        }
        if (reload) {
            ((AbsBaseRVAdapter) getAdapter()).setData(newData);
        } else {
            ((AbsBaseRVAdapter) getAdapter()).addData(newData);
        }

        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onSafeCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onSafeCreate, so the value is already in place during the base
        // create step.
        state = STATES[2];
        super.onSafeCreate(savedInstanceState);
    }

    @Override
    public void onSafeDestroyView() {
        RxBus.get().unregister(this);
        super.onSafeDestroyView();
    }

    @Override
    public void onSafeStart() {
        super.onSafeStart();
        // Reloads once and then clears the flag, so the next start does not reload again unless a
        // new update event arrives.
        if (needsReload) {
            reload();
            needsReload = false;
        }
    }

    @Override
    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        RxBus.get().register(this);
        // The empty-state text view comes from the library module's resources, while the tips view
        // comes from this app's resources.
        TextView empty_show = view.findViewById(com.kw13.proxylib.R.id.empty_show);
        empty_show.setText(getString(R.string.secrete_prescription_order_empty));

        TextView tips_show = view.findViewById(R.id.tips_show);
        // The dialog receives reload as its callback, so adjustments made there refresh the list.
        tips_show.setOnClickListener(v -> new LackSharePrListDialog(getDecoratedActivity(), this::reload).show());
    }

    @Subscribe(tags = {@Tag("SECRETE_PRESCRIPTION_UPDATE")})
    public void onSecreteChanged(String onSecreteChanged) {
        needsReload = true;
    }

    @Subscribe(tags = {@Tag("lack_share_prescription_refresh")})
    public void sharePrLackRefresh(Object info) {
        // Unlike onSecreteChanged, this event reloads immediately instead of waiting for the next
        // start.
        reload();
    }

    @Subscribe(tags = {@Tag("lack_share_prescription")})
    public void sharePrLackTips(Integer info) {
        TextView tips_show = dataBinding.tipsShow;
        // A null or non-positive count hides the tips; a count of 3 shows the text with 3 inserted
        // at the placeholder.
        if (info == null || info <= 0) {
            tips_show.setVisibility(View.GONE);
            return;
        }
        tips_show.setVisibility(View.VISIBLE);
        tips_show.setText(String.format("有%s个分享方缺药，请点击调整", info));
    }

    @Override
    public ShareListVM createViewModel() {
        return new ShareListVM();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_order_shared_bind;
    }
}
