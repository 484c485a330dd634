/*
 * Runs a clinic-room booking screen: a horizontal strip of dates above a grid whose rows are the
 * vertical labels and whose columns are the horizontal labels. It is backed by a ShareClinicBean
 * passed in as arguments. Date taps, retries and activity results all send the clinic id and a
 * date string to the presenter. requestSuccess draws a GetClinicRoom into the ClinicTable, marks
 * used cells and re-applies an earlier selection. datePosition, previousDatePosition, wasModify
 * and the bean's scheduleForm are shared across these callbacks and decide which selection comes
 * back. The finish button turns the grid selection into a ScheduleForm and either returns it or
 * opens the next step.
 */
package com.kw13.app.decorators.doctor.clinic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.app.DLog;
import com.zenlenix.utils.DateUtils;
import com.zenlenix.utils.ResourcesHelper;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.widget.WholeShowRV;
import com.kw13.app.DoctorConstants;
import com.kw13.app.R;
import com.kw13.app.model.bean.ShareClinicBean;
import com.kw13.app.model.body.ScheduleForm;
import com.kw13.app.model.response.GetClinicRoom;
import com.kw13.app.widget.ClinicTable;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.view.dialog.DialogFactory;
import com.kw13.lib.view.dialog.OnOkCancelClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import rx.functions.Action1;

public class ClinicsScheduleDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId, ClinicsScheduleContract.View {

    private ScheduleClinicsPresenterImpl presenter;
    private ShareClinicBean shareClinicBean;
    /**
     * Index into shareClinicBean.dataList of the date shown now; the strip highlights the item at
     * this index.
     */
    private int datePosition;
    /**
     * Date index in force before the last switch made while cells were selected; used to roll back
     * on Cancel and to decide whether selectedSeatMap still applies.
     */
    private int previousDatePosition;
    private UniversalRVAdapter<String> adapter;
    private GetClinicRoom clinicRoom;
    /**
     * Set at the end of onViewCreated so the first onResume after creation leaves isModify
     * untouched.
     */
    private boolean skipResume;
    /**
     * Only ever set to true, when an empty room result arrives after the clinic's service end
     * time; after that, tapping the empty view no longer reloads.
     */
    private boolean offDuty; //下班状态
    /**
     * Starts as the bean's isModify; while true, a room result restores the form's saved selection
     * through canRestoreSelection.
     */
    private boolean wasModify;
    //保存上次选中位置信息
    private HashMap<Integer, Integer> selectedSeatMap;

    @BindView(R.id.clinic)
    public ClinicTable clinicTable;

    @BindView(R.id.horizontal_rv)
    public WholeShowRV wholeShowRV;
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;

    @OnClick(R.id.tv_empty)
    public void emptyOnclick() {
        // Reloads the current date, but not once the empty view has reported the clinic closed for
        // the day.
        if (!offDuty)
            presenter.handleRequestClinicRoomData(shareClinicBean.clinic.id, shareClinicBean.dataList.get(datePosition));
    }

    @Override
    public String getCurrentDate() {
        return shareClinicBean.dataList.get(datePosition);
    }

    @Override
    public int getCurrentDatePosition() {
        return datePosition;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedu_clinics;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is handled here. A result with submit=true is passed straight up to the
        // caller and this screen closes, while needRefresh=true only reloads the rooms for the
        // current date.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("submit", false)) {
                getDecorated().setResult(Activity.RESULT_OK, data);
                getDecorated().finish();
            } else if (data.getBooleanExtra("needRefresh", false))
                presenter.handleRequestClinicRoomData(shareClinicBean.clinic.id, shareClinicBean.dataList.get(datePosition));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume that follows creation is skipped once; every later resume drops the bean's
        // modify flag, so selectedCompleted then opens the next step instead of returning the
        // bean.
        if (skipResume) {
            skipResume = false;
        } else {
            if (shareClinicBean.isModify)
                shareClinicBean.isModify = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDecorators().setTitle("预约工作室");
        shareClinicBean = (ShareClinicBean) getObjArgs();
        presenter = new ScheduleClinicsPresenterImpl(this, this);
        if (shareClinicBean != null) {
            presenter.handleShareClinicBean(shareClinicBean);
            // Without a form, start on the first date. With one, use its saved position; a saved 0
            // is replaced by the index of the form's date when the list holds it, e.g. a date at
            // index 3 moves datePosition to 3.
            if (shareClinicBean.scheduleForm == null){
                presenter.handleRequestClinicRoomData(shareClinicBean.clinic.id, shareClinicBean.dataList.get(0));
            } else{
                datePosition = shareClinicBean.scheduleForm.currentDatePosition;
                if(datePosition == 0){
                    if(shareClinicBean.dataList.contains(shareClinicBean.scheduleForm.date)){
                        datePosition = shareClinicBean.dataList.indexOf(shareClinicBean.scheduleForm.date);
                    }
                }
                presenter.handleRequestClinicRoomData(shareClinicBean.clinic.id, shareClinicBean.dataList.get(datePosition));
            }
            initDateList();
        } else
            DLog.e("wxc", "shareClinicBean == null");
        skipResume = true;
        wasModify = shareClinicBean.isModify;
    }

    @Override
    public void requestSuccess(final GetClinicRoom data) {
        // A non-empty clinicData draws the grid; otherwise the empty view is shown instead.
        if (CheckUtils.isAvailable(data.clinicData)) {
            clinicTable.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);

            clinicRoom = data;
            // Earlier grid selections are cleared before the new data is applied.
            clinicTable.clearSelectClinics();
            clinicTable.setFragmentManager(getDecorated().getSupportFragmentManager());
            // The restore code below matches vertical labels against start_time and end_time and
            // horizontal labels against clinicRoomName; bottomRoom lists used cells as
            // "row,column" strings.
            final ArrayList<String> vertical = presenter.handleRoomVerticalData(data);
            final ArrayList<String> horizontal = presenter.handleRoomHorizontalData(data);
            final ArrayList<String> bottomRoomName = presenter.handleRoomBeUSedName(data);
            final ArrayList<String> bottomRoom = presenter.handleRoomBeUsedData(data);
            // The label below the last row; an end_time equal to it means the booking runs through
            // the final row.
            String verticalBottom = presenter.handleRoomVerticalBottom(data);
            clinicTable.setClinicData(vertical, horizontal, bottomRoomName);
            clinicTable.setVerticalBottom(verticalBottom);
            clinicTable.setRowAndColumn(vertical.size(), horizontal.size());
            clinicTable.setClinicChecker(new ClinicTable.ClinicChecker() {
                @Override
                public void checked(int selectedRow, int selectedColumn) {
                    // Picking a cell while an earlier form holds a selection on a different date
                    // asks whether to drop it, since only one day may be chosen; Cancel reverts to
                    // previousDatePosition and reloads that date, OK clears the old selection.
                    if (shareClinicBean.scheduleForm != null) {
                        if(!getCurrentDate().equals(shareClinicBean.scheduleForm.date) && CheckUtils.isAvailable(shareClinicBean.scheduleForm.selectedMap)){
                            DialogFactory.confirm(getDecorated().getSupportFragmentManager(),
                                    "仅支持选择一天，是否取消之前选择?",
                                    new OnOkCancelClick() {
                                        @Override
                                        public void onCancel() {
                                            wasModify = true;
                                            clinicTable.clearSelectClinics();
                                            datePosition = previousDatePosition;
                                            adapter.notifyDataSetChanged();
                                            presenter.handleRequestClinicRoomData(shareClinicBean.clinic.id, shareClinicBean.dataList.get(datePosition));
                                        }

                                        @Override
                                        public void onOk() {
                                            shareClinicBean.scheduleForm.selectedMap.clear();
                                        }
                                    });
                        }
                    }
                }

                @Override
                public void unCheck(int selectedRow, int selectedColumn) {
                }

                @Override
                public boolean isSold(int buyRow, int buyColumn) {
                    // A listed cell counts as sold unless an existing form (id not 0) maps that
                    // row to this very column, so the doctor's own booking stays pickable; e.g.
                    // entry "3,1" gives false with selectedMap {3→1} and true with {3→2}. Unlisted
                    // cells are free.
                    for (String bu : bottomRoom) {
                        int row = Integer.parseInt(bu.split(",")[0]);
                        int column = Integer.parseInt(bu.split(",")[1]);
                        if (buyRow == row && buyColumn == column) {
                            if (shareClinicBean.scheduleForm != null && shareClinicBean.scheduleForm.id != 0 && CheckUtils.isAvailable(shareClinicBean.scheduleForm.selectedMap)) {
                                return !Integer.valueOf(column).equals(shareClinicBean.scheduleForm.selectedMap.get(row));
                            } else return true;
                        }
                    }
                    return false;
                }

                @Override
                public boolean isValidSeat(int selectedRow, int selectedColumn) {
                    return true;
                }

                @Override
                public String[] checkedSeatTxt(int selectedRow, int selectedColumn) {
                    return null;
                }
            });

            // Three ways to reapply a selection, tried in order: rebuild it from an existing
            // form's times and room, restore the form's saved map, or reapply the last grid
            // selection when the date has not changed since.
            if (isScheduleIncomplete()) {
                if (shareClinicBean.dataList.contains(shareClinicBean.scheduleForm.date)) {
                    shareClinicBean.scheduleForm.selectedMap = new HashMap<>();
                    selectedSeatMap = new HashMap<>();
                    // Column index of the form's room name, or -1 when the name is not among the
                    // columns.
                    int room = horizontal.indexOf(shareClinicBean.scheduleForm.clinicRoomName);
                    if (vertical.contains(shareClinicBean.scheduleForm.start_time)){
                        int start = vertical.indexOf(shareClinicBean.scheduleForm.start_time);
                        // Rows from start up to but not including end are marked. Example: rows
                        // 09:00, 09:30, 10:00 with start 09:30 and end equal to the bottom label
                        // give end = 3, marking rows 1 and 2. An end_time found nowhere leaves end
                        // at -1 and marks nothing.
                        int end = vertical.indexOf(shareClinicBean.scheduleForm.end_time);
                        if(end == -1 && shareClinicBean.scheduleForm.end_time.equals(presenter.handleRoomVerticalBottom(clinicRoom))){
                            end = vertical.size();
                        }
                        DLog.e("wxc","start="+start);
                        DLog.e("wxc","end="+end);
                        for(int i = start; i < end; i++){
                            shareClinicBean.scheduleForm.selectedMap.put(i, room);
                            selectedSeatMap.put(i, room);
                        }
                    }
                    clinicTable.addChooseMap(shareClinicBean.scheduleForm.selectedMap);
                }
            } else if (canRestoreSelection()) {
                selectedSeatMap = shareClinicBean.scheduleForm.selectedMap;
                clinicTable.addChooseMap(shareClinicBean.scheduleForm.selectedMap);
                // Clearing wasModify makes this restore happen once; later loads fall through to
                // selectedSeatMap.
                wasModify = false;
            } else if (CheckUtils.isAvailable(selectedSeatMap) && datePosition == previousDatePosition){
                clinicTable.addChooseMap(selectedSeatMap);
            }
        } else {
            Calendar time = Calendar.getInstance();
            // service_end_time is read as H:M and the clinic is off duty once the current time is
            // strictly past it; e.g. end 18:00 at 18:05 sets offDuty, while at 18:00 exactly it
            // does not.
            int endH = Integer.parseInt(shareClinicBean.clinic.service_end_time.split(":")[0]);
            int endM = Integer.parseInt(shareClinicBean.clinic.service_end_time.split(":")[1]);
            int timeH = time.get(Calendar.HOUR_OF_DAY);
            int timeM = time.get(Calendar.MINUTE);
            if (endH < timeH || endH == timeH && timeM > endM) {
                offDuty = true;
                ViewUtils.setText(tvEmpty, "今天已经下班了，请预定其他时间");
            }
            clinicTable.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    // 是否可恢复选择
    private boolean canRestoreSelection() {
        // True only while wasModify holds and the form has a non-empty selection.
        return wasModify && shareClinicBean.scheduleForm != null && CheckUtils.isAvailable(shareClinicBean.scheduleForm.selectedMap);
    }

    // 预约数据是否初始化
    private boolean isScheduleIncomplete() {
        // An existing form (id not 0) with no selection yet, whose cells must be rebuilt from its
        // times and room.
        return shareClinicBean.scheduleForm != null && shareClinicBean.scheduleForm.id != 0 && !CheckUtils.isAvailable(shareClinicBean.scheduleForm.selectedMap);
    }

    @OnClick(R.id.btn_completed)
    public void selectedCompleted() {
        // At least one selected cell is required, otherwise an alert is shown.
        if (CheckUtils.isAvailable(clinicTable.getSelectedClinics())) {
            ScheduleForm scheduleForm = presenter.handleSelectedData(clinicRoom, clinicTable.getSelectedClinics());
            shareClinicBean.scheduleForm = scheduleForm;
            // In modify mode the updated bean goes back to the caller under the modify extra;
            // otherwise it goes to the give_numbers screen, whose result comes back through
            // onActivityResult.
            if (shareClinicBean.isModify) {
                Intent i = new Intent();
                i.putExtra("modify", shareClinicBean);
                getDecorated().setResult(Activity.RESULT_OK, i);
                getDecorated().finish();
            } else {
                IntentUtils.gotoActivityForResult(getActivity(), "clinics/give_numbers", DoctorConstants.RequestCode.CLINIC_GIVE_NUMBER, shareClinicBean);
            }
        } else
            getDecorated().alert("请选择工作室");
    }

    private void initDateList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        wholeShowRV.setLayoutManager(layoutManager);
        adapter = new UniversalRVAdapter<String>(getActivity(), R.layout.item_horizontal_date) {
            @Override
            public void onCreateViewHolder(final UniversalRVVH rvvh, int viewType) {
                super.onCreateViewHolder(rvvh, viewType);
                rvvh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rvvh.getItem(adapter, new Action1<String>() {
                            @Override
                            public void call(String data) {
                                // Leaving a date that has selected cells records
                                // previousDatePosition and stores the selection and the left date
                                // in scheduleForm (created if missing), so a later cell pick can
                                // offer to keep or drop it; in modify mode wasModify is cleared so
                                // the saved form selection is not restored again.
                                if (datePosition != rvvh.getAdapterPosition() && CheckUtils.isAvailable(clinicTable.getSelectedClinics())) {
                                    previousDatePosition = datePosition;
                                    datePosition = rvvh.getAdapterPosition();
                                    if (shareClinicBean.isModify)
                                        wasModify = false;
                                    if (CheckUtils.isAvailable(clinicTable.getSelectedClinics())) {
                                        if(shareClinicBean.scheduleForm == null){
                                            shareClinicBean.scheduleForm = new ScheduleForm();
                                        }
                                        shareClinicBean.scheduleForm.selectedMap = clinicTable.getSelectedClinics();
                                        shareClinicBean.scheduleForm.date = shareClinicBean.dataList.get(previousDatePosition);
                                    }
                                    presenter.handleRequestClinicRoomData(shareClinicBean.clinic.id, data);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Without a selection the date simply changes; tapping the
                                    // current date reloads it as well.
                                    if (datePosition != rvvh.getAdapterPosition()) {
                                        datePosition = rvvh.getAdapterPosition();
                                    }
                                    presenter.handleRequestClinicRoomData(shareClinicBean.clinic.id, data);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onBindViewHolder(UniversalRVVH rvvh, String data, int position) {
                // The right border of the item just before the selected one is coloured too, so
                // the selected item gets both side borders.
                rvvh.getView(R.id.bottom_line).setBackgroundColor(datePosition == position ? ResourcesHelper.getColor(R.color.theme) : ResourcesHelper.getColor(R.color.color_e4e4e4));
                rvvh.getView(R.id.right_line).setBackgroundColor(datePosition == position || datePosition == position + 1 ? ResourcesHelper.getColor(R.color.theme) : ResourcesHelper.getColor(R.color.color_e4e4e4));
                String weekN = DateUtils.getWeekNumber(data, DateUtils.dateFormatYMD, true);
                String date = DateUtils.isToday(data + " 00:00:00") ? "今天" : weekN;
                // Dates are taken as YYYY-MM-DD: from index 5 the month and day are split on '-'
                // and shown with month and day markers under the weekday, or 今天 for today.
                rvvh.setText(R.id.tv_date_show, date + "\n" + data.substring(5, data.length()).split("-")[0] + "月" + data.substring(5, data.length()).split("-")[1] + "日");
                rvvh.setTextColor(R.id.tv_date_show, datePosition == position ? ResourcesHelper.getColor(R.color.theme) : ResourcesHelper.getColor(R.color.black));
            }
        };
        wholeShowRV.setAdapter(adapter);
        adapter.setData(shareClinicBean.dataList);
        adapter.notifyDataSetChanged();
    }
}
