/*
 * Runs the patient picker page in single-choice or multiple-choice mode, optionally with a list of
 * patient groups to tick. The static start methods put flags and an optional preselected patient
 * list into a bundle and open the "patient/select" route for a result. onPreCreate reads the
 * bundle back, and onViewCreated builds the selection state and loads the list. In single mode a
 * tapped row is posted on RxBus straight away. In multiple mode taps toggle rows into
 * selectedPatients and selectedPatientIds, which are kept as parallel lists, and the commit button
 * hands them, with selectedGroupIds, to selectPatient.
 */
package com.kw13.app.decorators.patient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.app.DLog;
import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.hwangjr.rxbus.RxBus;
import com.kw13.app.DoctorConstants;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.bean.PatientGroup;
import com.kw13.app.model.response.GetPatientList;
import com.kw13.lib.KwLibConstants;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 患者选择器
 */
public class PatientSelectDecorator extends PatientSelectBaseDecorator {
    /**
     * 0 means single choice and 1 means multiple. It is set only by setupArgs, where a true
     * singleChoice flag gives 0 and a missing or false one gives 1, so every multipleStart call
     * lands in mode 1.
     */
    public int selectMode = 0;
    /**
     * When set, committing with any picked patient that already has a group name asks for
     * confirmation first.
     */
    public boolean checkGroup = false;
    /**
     * Shows the group list through setupGroupView and asks the server for groups too, sent as "1"
     * or "0".
     */
    public boolean showGroup = false;
    /**
     * Ids of the ticked groups, changed by the group row checkboxes and read on each group bind so
     * recycled rows show the right state.
     */
    public ArrayList<Integer> selectedGroupIds = new ArrayList<>();

    @BindView(R.id.to_search_page_btn)
    public View searchLayout;
    @BindView(com.zenlenix.R.id.search_btn_show)
    public TextView tvSearch;
    @BindView(R.id.llyPatientCountHolder)
    public View patientCountHolder;
    @BindView(R.id.tvCount)
    public TextView tvCount;
    @BindView(R.id.llyGroupHolder)
    public View groupHolder;
    @BindView(R.id.groupRecycler)
    public RecyclerView groupRecycler;
    /**
     * Created only by setupGroupView, so it stays null when showGroup is false; getListFrom checks
     * for that.
     */
    public UniversalRVAdapter<PatientGroup> groupAdapter;


    /**
     * Bundle keys shared by the start methods and setupArgs; each key must be written and read
     * with the same string.
     */
    public static final String SINGLE_CHOICE_KEY = "singleChoice";
    public static final String PATIENT_LIST_KEY = "patientList";
    public static final String CHECK_GROUP_KEY = "checkGroup";
    public static final String GROUP_MEMBER_ID_KEY = "group_member_id";
    public static final String SHOW_GROUP_KEY = "showGroup";

    /**
     * Opens the picker with only the showGroup flag, so it runs in multiple mode with no
     * preselected patients and member id 0.
     */
    public static void multipleStart(Activity context, boolean showGroup) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_GROUP_KEY, showGroup);

        // Every entry point opens the same "patient/select" route with request code SELECT_PATEINT.
        IntentUtils.gotoActivityForResult(context, "patient/select", DoctorConstants.RequestCode.SELECT_PATEINT, bundle);
    }

    /**
     * Short forms of the four-argument overload below: checkGroup defaults to false and memberId
     * to 0.
     */
    public static void multipleStart(Activity context, ArrayList<PatientBean> patients) {
        multipleStart(context, patients, false);
    }

    public static void multipleStart(Activity context, ArrayList<PatientBean> patients, boolean checkGroup) {
        multipleStart(context, patients, checkGroup, 0);
    }

    public static void multipleStart(Activity context, ArrayList<PatientBean> patients,
                                     boolean checkGroup, int memberId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(CHECK_GROUP_KEY, checkGroup);
        // The list goes in only when CheckUtils.isAvailable accepts it; otherwise setupArgs reads
        // null and setupSelection creates an empty list in multiple mode.
        if (CheckUtils.isAvailable(patients)) {
            bundle.putSerializable(PATIENT_LIST_KEY, patients);
        }
        // Read back into groupMemberId and sent as the last argument of every list request.
        bundle.putInt(GROUP_MEMBER_ID_KEY, memberId);
        IntentUtils.gotoActivityForResult(context, "patient/select", DoctorConstants.RequestCode.SELECT_PATEINT, bundle);
    }

    /**
     * A true singleChoice gives mode 0, where a tap posts the patient at once; false gives mode 1
     * with checkboxes.
     */
    public static void start(Activity context, boolean singleChoice) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SINGLE_CHOICE_KEY, singleChoice);

        IntentUtils.gotoActivityForResult(context, "patient/select", DoctorConstants.RequestCode.SELECT_PATEINT, bundle);
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // Runs before the views exist, so selectMode, showGroup and the other flags are ready when
        // onViewCreated and the first binds read them.
        setupArgs();
    }

    private void setupArgs() {
        // The cast relies on PATIENT_LIST_KEY holding the ArrayList put by multipleStart; the
        // value is null when none was put.
        selectedPatients = (ArrayList<PatientBean>) getBundleArgs().getSerializable(PATIENT_LIST_KEY);
        checkGroup = getBundleArgs().getBoolean(CHECK_GROUP_KEY, false);
        showGroup = getBundleArgs().getBoolean(SHOW_GROUP_KEY, false);
        selectMode = getBundleArgs().getBoolean(SINGLE_CHOICE_KEY, false) ? 0 : 1;
        groupMemberId = getBundleArgs().getInt(GROUP_MEMBER_ID_KEY, 0);
    }

    @Override
    public void onViewCreated(View views, Bundle data) {
        super.onViewCreated(views, data);
        // The search entry is shown only in single mode; in multiple mode it keeps the layout's
        // own visibility.
        if (selectMode == 0) {
            searchLayout.setVisibility(View.VISIBLE);
        }
        getDecorators().setTitle("选择患者");
        // Must run before reload, because onBindViewHolder reads selectedPatientIds, which
        // setupSelection creates.
        setupSelection();
        reload();
    }


    @Override
    public void getHoldItem(final UniversalRVVH holder) {
        // holder.getItem resolves the row's current bean from patientAdapter and runs the lambda
        // with it.
        holder.getItem(patientAdapter, bean -> {
            if (selectMode == 0) {
                selectPatient(bean);
            } else {
                CheckBox checkBox = (CheckBox) holder.getView(R.id.item_checked);
                // The box is flipped first, so the isChecked below reads the new state: a box that
                // was off is now on and the bean is added.
                holder.setCheck(R.id.item_checked, !checkBox.isChecked());
                if (checkBox.isChecked()) {
                    // Both lists are appended together so that index i in selectedPatients and
                    // selectedPatientIds refers to the same patient.
                    selectedPatients.add(bean);
                    selectedPatientIds.add(bean.id);
                } else {
                    if (selectedPatientIds.contains(bean.id)) {
                        // The patient is removed at the id's position before the id itself is
                        // removed, since reversing the two lines would lose that position. For
                        // example, with ids ["a","b","c"], unchecking "b" removes index 1 from
                        // both lists.
                        selectedPatients.remove(selectedPatientIds.indexOf(bean.id));
                        selectedPatientIds.remove(bean.id);
                    } else {
                        // For an unchecked row whose id is not tracked, nothing is removed and the
                        // list size is logged.
                        DLog.e("wxc", "删除失败" + selectedPatients.size());
                    }
                }
            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_patient_selector;
    }

    @Override
    public String getRequestId() {
        return "/api/doctor/patient/studio/list";
    }

    /**
     * Picked patients in multiple mode. This can stay null in single mode when no list was passed,
     * since setupSelection creates it only for mode 1.
     */
    public ArrayList<PatientBean> selectedPatients;
    /**
     * Ids of selectedPatients in the same order, rebuilt by syncSelectedIds.
     */
    public ArrayList<String> selectedPatientIds;
    /**
     * Read from GROUP_MEMBER_ID_KEY, or 0 when absent, and passed to every list request.
     */
    public int groupMemberId;

    private void setupSelection() {
        // A fresh list is filled from any preselected patients so that their rows start checked.
        selectedPatientIds = new ArrayList<>();
        if (selectMode == 1 && selectedPatients == null) {
            selectedPatients = new ArrayList<>();
        }
        syncSelectedIds();
        if (showGroup) {
            setupGroupView();
        }
    }

    @Override
    public void onBindViewHolder(UniversalRVVH holder, PatientBean bean, int index) {
        super.onBindViewHolder(holder, bean, index);
        // Rows are recycled, so the checkbox is hidden or set on every bind instead of keeping an
        // earlier patient's state.
        if (selectMode == 0) {
            holder.setVisible(R.id.item_checked, false);
        } else {
            holder.setVisible(R.id.item_checked, true);
            holder.setCheck(R.id.item_checked, CheckUtils.isAvailable(selectedPatientIds) && selectedPatientIds.contains(bean.id));
        }
    }

    @Override
    public void selectPatient(PatientBean patientBean) {
        // This is the single-mode result: the patient is posted on RxBus under "patient_selected"
        // for subscribers, and this method does not close the page.
        RxBus.get().post("patient_selected", patientBean);
    }

    @OnClick(com.zenlenix.R.id.search_btn_show)
    public void onViewClicked(View view) {
        // Opens the search page under REQUEST_PAGE, which onActivityResult matches.
        IntentUtils.gotoActivityForResult(getActivity(), "patient/select/search", KwLibConstants.RequestCode.REQUEST_PAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The request code used by onViewClicked for the search page.
                case KwLibConstants.RequestCode.REQUEST_PAGE:
                    if (data != null) {
                        // The whole returned Intent goes to selectPatient.
                        selectPatient(data);
                    }
                    break;
            }
        } else if (resultCode == DoctorConstants.ResultCode.SEND_INQUIRY_SUCCESS) {
            // A send-inquiry success from a child page closes this picker as well.
            getActivity().finish();
        }
    }


    private void syncSelectedIds() {
        // Cleared first so that a repeat call does not leave duplicate ids.
        selectedPatientIds.clear();
        if (CheckUtils.isAvailable(selectedPatients)) {
            for (PatientBean bean : selectedPatients) {
                selectedPatientIds.add(bean.id);
            }
        }
    }

    @Override
    public List<PatientBean> getListFrom(GetPatientList source) {
        // The count shows the server's total, not the number of rows loaded so far.
        tvCount.setText("所有患者（" + source.total + "）");
        if (showGroup && groupAdapter != null) {
            groupAdapter.setData(source.groups);
            groupAdapter.notifyDataSetChanged();
        }
        // Row extraction is left to the base class; this override only refreshes the header and
        // groups from the same response.
        return super.getListFrom(source);
    }

    @OnClick(R.id.commit)
    public void onCommit(View v) {
        // With checkGroup on and any picked patient already labelled, a confirm dialog runs first,
        // and confirming passes selectedPatients alone, without selectedGroupIds.
        if (checkGroup && hasGroupLabel()) {
            DialogFactory.confirm(getActivity().getSupportFragmentManager(), "您选中的患者中，部分患者已有标签，是否继续替换？", view -> selectPatient(selectedPatients));
        } else {
            // Either some patients or some groups is enough to commit; when both are empty only a
            // toast is shown.
            if (selectedPatients.isEmpty() && selectedGroupIds.isEmpty()) {
                ToastUtils.show("请选择患者");
            } else {
                selectPatient(selectedPatients, selectedGroupIds);
            }
        }
    }

    /**
     * Returns true as soon as one picked patient has a group name that CheckUtils.isAvailable
     * accepts, and false for an empty list.
     */
    private boolean hasGroupLabel() {
        for (PatientBean bean : selectedPatients) {
            if (CheckUtils.isAvailable(bean.getGroup_name())) {
                return true;
            }
        }

        return false;
    }

    private void setupGroupView() {
        // Shows the group area and restyles the count row to sit with it.
        groupHolder.setVisibility(View.VISIBLE);
        patientCountHolder.setBackgroundColor(Color.WHITE);
        tvCount.setTextColor(Color.parseColor("#666666"));

        groupRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        groupAdapter = new UniversalRVAdapter<PatientGroup>(getActivity(), R.layout.item_patient_select_group) {
            @Override
            public void onBindViewHolder(UniversalRVVH holder, PatientGroup bean, int index) {
                holder.setText(com.zenlenix.R.id.checkbox, bean.getName() + "（" + bean.getTotal() + "）");
                // The tick is taken from selectedGroupIds on each bind, so recycled rows keep the
                // right state.
                holder.setCheck(com.zenlenix.R.id.checkbox, selectedGroupIds.contains(bean.getId()));
            }

            @Override
            public void onCreateViewHolder(final UniversalRVVH holder, int viewType) {
                super.onCreateViewHolder(holder, viewType);
                // The listener is set once per holder, and getItem looks up the bean at click
                // time, so a recycled holder acts on its current group.
                holder.setOnClickListener(com.zenlenix.R.id.checkbox, view -> holder.getItem(groupAdapter, bean -> {
                    CheckBox checkBox = (CheckBox) holder.getView(com.zenlenix.R.id.checkbox);
                    // The click has already toggled the box, so isChecked reports the new state.
                    if (checkBox.isChecked()) {
                        selectedGroupIds.add(bean.getId());
                    } else {
                        // indexOf yields a position, so remove(int) drops by position instead of
                        // treating the Integer id as an index.
                        selectedGroupIds.remove(selectedGroupIds.indexOf(bean.getId()));
                    }
                }));
            }
        };
        groupRecycler.setAdapter(groupAdapter);
    }

    @Override
    public Observable<JsonDataResponse<GetPatientList>> getRequestObservable(int offset) {
        // Each page request passes the offset, the showGroup flag as "1" or "0", and
        // groupMemberId.
        return DoctorHttp.api().getPatientAndGroupList(offset, 10, "", showGroup ? "1" : "0", groupMemberId);
    }
}
