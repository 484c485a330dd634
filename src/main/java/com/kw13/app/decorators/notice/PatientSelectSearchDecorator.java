/*
 * Shows a searchable patient list that sends the typed filter to the patient list request, ten
 * rows per page. It runs in single mode, where a tapped patient is posted on the RxBus under
 * "patient_selected", or in multi mode, where taps toggle a selection list and the whole list is
 * passed on after each change. The mode is chosen in onViewCreated from the screen arguments.
 * selectedIds mirrors selectedPatients index for index, so a patient can be removed by the
 * position of its id. Each text change reruns the filter, and blank text clears the list without a
 * request.
 */
package com.kw13.app.decorators.notice;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.SoftInputUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.widget.ClearableAutoCompleteTextView;
import com.hwangjr.rxbus.RxBus;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.decorators.patient.PatientSelectBaseDecorator;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.response.GetPatientList;

import java.util.ArrayList;

import rx.Observable;

public class PatientSelectSearchDecorator extends PatientSelectBaseDecorator {

    @BindView(R.id.search_btn_input)
    public ClearableAutoCompleteTextView searchInput;

    /**
     * Holds the patients selected in multi mode, in tap order; it may stay null in single mode,
     * where it is never read.
     */
    public ArrayList<PatientBean> selectedPatients;
    /**
     * The ids of selectedPatients in the same order, rebuilt after every change so that an index
     * here is also an index into selectedPatients.
     */
    public ArrayList<String> selectedIds;
    public String filterText;
    public boolean multiSelect;

    /**
     * In multi mode, a tap adds the patient if its id is not selected yet, or removes the entry at
     * that id's index. The id list is then rebuilt, and the full selection is passed to the list
     * form of selectPatient.
     */
    @Override
    public void getHoldItem(UniversalRVVH universalRVVH) {
        universalRVVH.getItem(super.patientAdapter, new rx.functions.Action1<PatientBean>() {
            @Override
            public void call(PatientBean patientBean) {
                if (!multiSelect) {
                    selectPatient(patientBean);
                } else {
                    if (!selectedIds.contains(patientBean.id)) {
                        selectedPatients.add(patientBean);
                    } else {
                        selectedPatients.remove(selectedIds.indexOf(patientBean.id));
                    }
                    rebuildSelectedIds();
                    selectPatient(selectedPatients);
                }
            }
        });
    }

    @OnClick(R.id.back)
    public void backOnclick() {
        getDecorated().finish();
    }

    /**
     * Patients passed in as arguments start multi mode with them preselected. With no patients,
     * the string argument "Multiple" starts multi mode with an empty list, and any other string
     * starts single mode. A null string leaves multiSelect at its default false.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText("没有找到相关患者");
        this.filterText = "";
        showContentLayout();
        selectedPatients = getParcelableArrayListArgs();
        selectedIds = new ArrayList<>();
        if (!CheckUtils.isAvailable(selectedPatients)) {
            if (getStringArgs() != null) {
                if ("Multiple".equals(getStringArgs())) {
                    this.multiSelect = true;
                    selectedPatients = new ArrayList<>();
                } else {
                    this.multiSelect = false;
                }
            }
        } else {
            this.multiSelect = true;
            rebuildSelectedIds();
        }
        if (multiSelect) {
            searchInput.setHint("输入姓名查找");
        }
        searchInput.addTextChangedListener(new searchWatch());
    }

    private void rebuildSelectedIds() {
        selectedIds.clear();
        if (CheckUtils.isAvailable(selectedPatients)) {
            for (PatientBean selectPatient : selectedPatients) {
                selectedIds.add(selectPatient.id);
            }
        }
    }


    /**
     * The checkbox is shown only in multi mode, and it is checked when the row's id is among
     * selectedIds.
     */
    @Override
    public void onBindViewHolder(UniversalRVVH universalRVVH, PatientBean patientBean, int i) {
        super.onBindViewHolder(universalRVVH, patientBean, i);
        if (multiSelect) {
            universalRVVH.setVisible(R.id.item_checked, true);
            universalRVVH.setCheck(R.id.item_checked, CheckUtils.isAvailable(selectedIds) && selectedIds.contains(patientBean.id));
        } else {
            universalRVVH.setVisible(R.id.item_checked, false);
        }
    }

    @OnClick(R.id.btn_search)
    public void searchOnClick() {
        onFilterText(SafeValueUtils.getString(searchInput));
        SoftInputUtils.hideSoftInput();
    }

    @Override
    public void selectPatient(PatientBean patientBean) {
        RxBus.get().post("patient_selected", patientBean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_patient_select_search;
    }

    @Override
    public Observable<JsonDataResponse<GetPatientList>> getRequestObservable(int page) {
        // Requests page `page` with 10 rows, filtered by the current text; the other fixed
        // arguments are passed unchanged on every call.
        return DoctorHttp.api().getPatientAndGroupList(page, 10, filterText, "0", 0);
    }

    /**
     * Text that is empty after trimming, such as "  ", clears the shown list and makes no request.
     * Any other text is stored untrimmed and triggers a reload.
     */
    public void onFilterText(String filterText) {
        if (!CheckUtils.isAvailable(filterText.trim())) {
            this.filterText = "";
            clearListShow();
        } else {
            this.filterText = filterText;
            reload();
        }
    }

    @Override
    public String getRequestId() {
        return "/api/doctor/patient/list/v2";
    }

    /**
     * Filters after every edit, so each typed character starts a new reload; clearing the box
     * empties the list.
     */
    public class searchWatch implements TextWatcher {

        private searchWatch() {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (CheckUtils.isAvailable(s.toString())) {
                onFilterText(s.toString());
            } else {
                onFilterText("");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

}
