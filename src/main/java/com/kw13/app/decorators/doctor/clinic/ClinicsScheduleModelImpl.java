/*
 * Turns a clinic-room schedule response into what a room/time grid shows, and turns a user's grid
 * selection into a ScheduleForm. Columns are rooms in response order, and rows are the slots of
 * the first room. Busy cells are reported as "row,column" strings and as doctor names.
 * getSelectedData reads the shared clinic bean, so setShareBean must have been called with a
 * non-null bean first. requestClinicRoom fetches the response and hands it to the view's
 * requestSuccess, which then drives the other getters.
 */
package com.kw13.app.decorators.doctor.clinic;

import com.zenlenix.app.DLog;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.DateUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.model.bean.ShareClinicBean;
import com.kw13.app.model.body.ScheduleForm;
import com.kw13.app.model.response.GetClinicRoom;
import com.kw13.lib.base.BaseDecorator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * model实现
 */

public class ClinicsScheduleModelImpl implements ClinicsScheduleContract.Model {

    /**
     * Supplies the loading indicator and the network transformer for requestClinicRoom.
     */
    public BaseDecorator decorator;

    /**
     * Receives the fetched response and supplies the current date and date position for
     * getSelectedData.
     */
    public ClinicsScheduleContract.View view;

    /**
     * Its scheduleForm is reused, and its clinic fields are copied, by getSelectedData.
     */
    public ShareClinicBean shareBean;

    public ClinicsScheduleModelImpl(BaseDecorator decorator, ClinicsScheduleContract.View view) {
        this.decorator = decorator;
        this.view = view;
    }

    @Override
    public ArrayList<String> getBeUsedData(GetClinicRoom call) {
        // Output is room-major: every busy slot of room 0 comes first, then room 1, and so on.
        // Slot 3 of room 1 being busy gives "3,1", which is row 3, column 1.
        ArrayList<String> horizontalAndVertical = new ArrayList<>();
        for (int clinic = 0; clinic < call.clinicData.size(); clinic++) {
            for (int i = 0; i < call.clinicData.get(clinic).data.size(); i++) {
                if ("busy".equals(call.clinicData.get(clinic).data.get(i).state)) {
                    horizontalAndVertical.add(i + "," + clinic);
                }
            }
        }
        return horizontalAndVertical;
    }

    @Override
    public ArrayList<String> getBeUsedDataName(GetClinicRoom call) {
        ArrayList<String> horizontalAndVertical = new ArrayList<>();
        // Rooms may have different slot counts, so the longest list sets how many rows are walked.
        int maxI = 0;
        for (int clinic = 0; clinic < call.clinicData.size(); clinic++) {
            int size = call.clinicData.get(clinic).data.size();
            if (size > maxI) {
                maxI = size;
            }
        }
        // Walked row by row, left to right, so names come out in a different order than
        // getBeUsedData's room-major coordinates. Cells where getItem yields null, such as rows
        // beyond a shorter room's list, are skipped.
        for (int i = 0; i < maxI; i++) {
            for (int clinic = 0; clinic < call.clinicData.size(); clinic++) {
                GetClinicRoom.ClinicDataBean.DataBean item = SafeValueUtils.getItem(call.clinicData.get(clinic).data, i);
                if (item != null) {
                    if ("busy".equals(item.state)) {
                        horizontalAndVertical.add(item.doctor_name);
                    }
                }
            }
        }
        return horizontalAndVertical;
    }

    @Override
    public String getBottomData(GetClinicRoom call) {
        // Uses the last slot of the first room as the grid's closing time, so at least one room
        // with at least one slot is required; an empty list throws IndexOutOfBoundsException.
        int size = call.clinicData.get(0).data.size();
        return DateUtils.getStringByFormat(call.clinicData.get(0).data.get(size - 1).end_time, DateUtils.dateFormatHM);
    }

    @Override
    public ArrayList<String> getRoomHorizontalData(GetClinicRoom call) {
        // List index equals the column number used in selectedMap values and in getBeUsedData.
        ArrayList<String> horizontalAndVertical = new ArrayList<>();
        for (GetClinicRoom.ClinicDataBean clinicDataBean : call.clinicData) {
            horizontalAndVertical.add(clinicDataBean.name);
        }
        return horizontalAndVertical;
    }

    @Override
    public ArrayList<String> getRoomVerticalData(GetClinicRoom call) {
        ArrayList<String> horizontalAndVertical = new ArrayList<>();
        // Only the first room's slots give row labels; the other rooms' times are not read.
        for (GetClinicRoom.ClinicDataBean.DataBean dataBean : call.clinicData.get(0).data) {
            horizontalAndVertical.add(DateUtils.getStringByFormat(dataBean.start_time, DateUtils.dateFormatHM));
        }
        return horizontalAndVertical;
    }

    @Override
    public ScheduleForm getSelectedData(GetClinicRoom call, HashMap<Integer, Integer> selectedMap) {
        // Reuses the shared bean's form when present, so fields set earlier survive and the same
        // object is changed in place.
        ScheduleForm scheduleForm = this.shareBean.scheduleForm;
        if (scheduleForm == null) {
            scheduleForm = new ScheduleForm();
        }
        scheduleForm.date = this.view.getCurrentDate();
        Iterator<Map.Entry<Integer, Integer>> iterator = selectedMap.entrySet().iterator();
        ArrayList<Integer> indexList = new ArrayList<>();
        // selectedMap maps row index to column. The column is taken from whichever entry HashMap
        // iteration yields first, so all selected cells are expected to share one column.
        int column = -1;
        while (iterator.hasNext()) {
            Map.Entry<Integer, Integer> next = iterator.next();
            if (column == -1) {
                column = next.getValue();
            }
            // add keeps indexList ascending. For example, keys {5, 3, 4} become [3, 4, 5], so
            // start_time comes from slot 3 and end_time from slot 5.
            indexList = add(indexList, next.getKey());
        }
        if (CheckUtils.isAvailable(indexList)) {
            String startTime = call.clinicData.get(0).data.get(indexList.get(0)).start_time;
            String endTime = call.clinicData.get(0).data.get(indexList.get(indexList.size() - 1)).end_time;
            scheduleForm.start_time = DateUtils.getStringByFormat(startTime, DateUtils.dateFormatHM);
            // The formatted time is split at the colon, so "08:30" gives an hour of "08" and a
            // minute of "30".
            scheduleForm.sh = scheduleForm.start_time.split(":")[0];
            scheduleForm.sm = scheduleForm.start_time.split(":")[1];
            scheduleForm.end_time = DateUtils.getStringByFormat(endTime, DateUtils.dateFormatHM);
            scheduleForm.eh = scheduleForm.end_time.split(":")[0];
            scheduleForm.em = scheduleForm.end_time.split(":")[1];
            DLog.e("dev", "start_time=" + scheduleForm.start_time);
            DLog.e("dev", "end_time=" + scheduleForm.end_time);
        }
        // An empty map leaves column at -1, and the room name and id keep their previous values.
        if (column != -1) {
            scheduleForm.clinicRoomName = getRoomHorizontalData(call).get(column);
            scheduleForm.room_id = call.clinicData.get(column).room_id;
            DLog.e("dev", "roomId=" + scheduleForm.room_id);
        }
        DLog.e("dev", "clinicRoomName=" + scheduleForm.clinicRoomName);
        if (this.shareBean != null) {
            scheduleForm.address = this.shareBean.clinic.address;
            scheduleForm.clinicName = this.shareBean.clinic.name;
            scheduleForm.clinic_id = this.shareBean.clinic.id;
        }
        // Stores the date position and the raw selection so the form can carry the selection back
        // to the grid.
        scheduleForm.currentDatePosition = this.view.getCurrentDatePosition();
        scheduleForm.selectedMap = selectedMap;
        return scheduleForm;
    }

    @Override
    public void requestClinicRoom(int clinic_id, String date) {
        // Loading is shown before the request and hidden on both success and error. Only success
        // reaches the view.
        this.decorator.showLoading();
        DoctorHttp.api().getClinicRooms(clinic_id, date).compose(decorator.netTransformer()).subscribe(new SimpleNetAction<GetClinicRoom>() {
            @Override
            public void onSuccess(GetClinicRoom call) {
                decorator.hideLoading();
                view.requestSuccess(call);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                decorator.hideLoading();
            }
        });
    }

    @Override
    public void setShareBean(ShareClinicBean shareBean) {
        this.shareBean = shareBean;
    }

    /**
     * Inserts num into the ascending list before the first larger element.
     */
    private ArrayList<Integer> add(ArrayList<Integer> list, int num) {
        // Tracks whether an insert happened inside the loop, so the fallback append runs only
        // once.
        boolean isAdd = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) > num) {
                list.add(i, num);
                isAdd = true;
                break;
            }
        }
        // Appends when no element is larger, including for an empty list. Equal values go after
        // existing ones: adding 4 to [2, 4] gives [2, 4, 4], and adding 3 gives [2, 3, 4].
        if (!isAdd) {
            list.add(num);
        }
        return list;
    }
}
