/*
 * Lists one patient's consultation forms. onViewCreated reads the "import_form" flag and the
 * patient from the arguments, builds the RecyclerView and then requests the forms by patient id.
 * The response's consultList fills the adapter, or the empty-state text replaces the list when it
 * is null or empty. In import mode, tapping a row returns the form id to the caller and closes the
 * screen. Otherwise, and always through the detail button, it opens InquiryDetailDecorator for
 * that form.
 */
package com.kw13.app.decorators.patient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.DisplayUtils;
import com.kw13.app.DoctorConstants;
import com.kw13.app.DoctorHttp;
import com.kw13.app.adapter.InterrogationPatientAdapter;
import com.kw13.app.decorators.inquiry.InquiryDetailDecorator;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.response.GetPatientInquiryList;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.view.itemdecoration.RecyclerDivider;
import com.kw13.proxylib.R;

import java.util.List;

public class PatientInquiryListDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {

    @BindView(com.kw13.app.R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.empty_show)
    public TextView mEmptyShow;
    public PatientBean patient;
    /**
     * Always set once onViewCreated has run, because getBoolean returns a primitive that defaults
     * to false.
     */
    public Boolean importForm;
    public InterrogationPatientAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyShow.setText("该患者还没有问诊单");
        // A missing extra means false, so tapping a row opens the detail screen instead of
        // returning a result.
        importForm = getBundleArgs().getBoolean("import_form", false);
        // loadInquiries reads patient.id, so the caller must pass a PatientBean as the object
        // argument.
        patient = (PatientBean)getObjArgs();
        getDecorators().setTitle("问诊单列表");
        setupRecycler();
        // The recycler is set up before the request, so the adapter exists when the response
        // arrives.
        loadInquiries();
    }

    private void setupRecycler(){
        adapter = new InterrogationPatientAdapter();
        adapter.setOnItemClickListener(data -> {
            if (importForm) {
                final Intent intent = new Intent();
                intent.putExtra("id", data.id);
                // Returns the id under IMPORT_FORM_RESULT with extra "id". The caller must check
                // this exact code, not RESULT_OK.
                getActivity().setResult(DoctorConstants.ResultCode.IMPORT_FORM_RESULT, intent);
                getActivity().finish();
            }else {
                InquiryDetailDecorator.start((Activity) getDecorated(), data.id, "inquiry", "");
            }
            // The listener type requires a returned value; nothing is produced, so null is
            // returned.
            return null;
        });
        // The detail button ignores importForm and always opens the detail screen.
        adapter.setOnDetailClickListener(data -> {
            InquiryDetailDecorator.start((Activity) getDecorated(), data.id, "inquiry", "");
            return null;
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getDecorated()));
        // The divider size is 10 dp converted to pixels for the device's density.
        mRecyclerView.addItemDecoration(new RecyclerDivider.Build().setType(RecyclerDivider.TYPE_AROUND).setSize(DisplayUtils.dip2px(getDecorated(), 10)).build());
        mRecyclerView.setAdapter(adapter);
    }
    
    private void loadInquiries(){
        showLoading();
        DoctorHttp.api().getPatientInquiryList(patient.id).compose(netTransformer()).subscribe(new SimpleNetAction<GetPatientInquiryList>() {
            @Override
            public void onSuccess(GetPatientInquiryList response) {
                hideLoading();
                // consultList may be null; showInquiries treats that the same as an empty list.
                showInquiries(response.consultList);
            }
            @Override
            public void onError(Throwable e) {
                hideLoading();
                super.onError(e);
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showInquiries(List<GetPatientInquiryList.SimpleInquiryBean> data){
        // A null or empty list swaps the RecyclerView for the empty text and leaves the adapter's
        // previous rows untouched.
        if (data == null || data.size() == 0){
            mRecyclerView.setVisibility(View.GONE);
            mEmptyShow.setVisibility(View.VISIBLE);
            return;
        }
        mEmptyShow.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // The whole list is replaced, so a full notify is used; the lint annotation above silences
        // its warning.
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return com.kw13.app.R.layout.activity_list_inquiry_patient;
    }
}
