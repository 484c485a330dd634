/*
 * Binds schedule rows in a RecyclerView and turns taps on their buttons into calls on a
 * ScheduleControlListener. getItemViewType maps each item's type string to a number.
 * onCreateViewHolder uses that number to pick the layout and onBindViewHolder uses it to pick a
 * branch, while the static maps supply the tag text and tag color for the same string. Click
 * handlers are attached once per holder and look up the bound item only when tapped. Binding
 * rebuilds the nested patient list and sets visibility from isCompletedMode, hideControls and the
 * item's own fields, and toggling a row's patient list flips a flag on the item and rebinds that
 * row.
 */
package com.kw13.app.decorators.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.adapter.rvadapter.AbsBaseRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.utils.Basic;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.ListUtils;
import com.kw13.app.R;
import com.kw13.app.model.bean.ScheduleBean;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.utils.StringConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SchedulesRVAdapter extends AbsBaseRVAdapter<ScheduleBean, UniversalRVVH> {
    public static final int TYPE_ONLINE = 0;                   // 线上诊断(图文)
    public static final int TYPE_OFFLINE = 1;                  // 线下诊断
    public static final int TYPE_VIDEO = 2;                    // 视频问诊
    public static final int TYPE_APPLY_APPOINTMENT = 3;        // 单独申请

    // VIEW_TYPE to Layout ID
    public static final SparseIntArray LAYOUT_BY_VIEW_TYPE = new SparseIntArray();
    // ScheduleType to Tag Info
    public static final HashMap<String, Tag> TAGS_BY_TYPE = new HashMap<>();
    // ScheduleType to Color
    public static final HashMap<String, Integer> COLORS_BY_TYPE = new HashMap<>();

    static {
        // Keys are the numbers returned by getItemViewType, not the TYPE_ meaning alone: key 2 is
        // the only one mapped to the apply layout, and getItemViewType returns 2 for
        // ApplyAppointment items, so those rows inflate item_child_schedule_apply.
        LAYOUT_BY_VIEW_TYPE.put(TYPE_OFFLINE, R.layout.item_schedule);
        LAYOUT_BY_VIEW_TYPE.put(TYPE_ONLINE, R.layout.item_schedule);
        LAYOUT_BY_VIEW_TYPE.put(TYPE_APPLY_APPOINTMENT, R.layout.item_schedule);
        LAYOUT_BY_VIEW_TYPE.put(TYPE_VIDEO, R.layout.item_child_schedule_apply);

        // Keyed by the raw ScheduleBean.type string; there is no ApplyAppointment entry, and
        // onBindViewHolder does not reach the color lookup for those rows because they return
        // earlier.
        COLORS_BY_TYPE.put("Online", Color.parseColor("#33C27C"));
        COLORS_BY_TYPE.put("AliHealthy", Color.parseColor("#33C27C"));
        COLORS_BY_TYPE.put("Offline", Color.parseColor("#FD6023"));
        COLORS_BY_TYPE.put("Video", Color.parseColor("#33C27C"));
        COLORS_BY_TYPE.put("Gratuitous", Color.parseColor("#33C27C"));

        // type以及对应的tag信息，key申请预约代表单独申请预约
        TAGS_BY_TYPE.put("Online", new Tag("线上问诊"));
        TAGS_BY_TYPE.put("AliHealthy", new Tag("线上问诊"));
        TAGS_BY_TYPE.put("Offline", new Tag("线下问诊"));
        TAGS_BY_TYPE.put("ApplyAppointment", new Tag("单独预约"));
        TAGS_BY_TYPE.put("Video", new Tag("视频问诊"));
        TAGS_BY_TYPE.put("Gratuitous", new Tag("图文义诊"));
    }

    public final Context context;
    /**
     * When true the count label reads as finished people, and the close and send buttons are
     * hidden.
     */
    public final boolean isCompletedMode;
    /**
     * When true the patient list is always shown, while the info area, the patient toggle and the
     * close and send buttons are hidden.
     */
    public final boolean hideControls;

    /**
     * May be null; the send, close and finish handlers check for null first, so those taps do
     * nothing until setListener is called.
     */
    public ScheduleControlListener scheduleListener;

    public SchedulesRVAdapter(Context context, boolean isCompletedMode, boolean hideControls) {
        this.context = context;
        this.isCompletedMode = isCompletedMode;
        this.hideControls = hideControls;
    }

    /**
     * Works in two steps: the type string becomes a TYPE_ constant, then that constant collapses
     * to the returned number. For example Online, Offline and Video all return 0, ApplyAppointment
     * returns 2, and any other string returns 1. item.type must not be null, because switching on
     * a null String throws NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        ScheduleBean item = getItem(position);
        String type = item.type;
        int value;
        switch (type) {
            case "Online":
                value = TYPE_ONLINE;
                break;
            case "Offline":
                value = TYPE_OFFLINE;
                break;
            case "ApplyAppointment":
                value = TYPE_APPLY_APPOINTMENT;
                break;
            case "Video":
                value = TYPE_VIDEO;
                break;
            default:
                value = -1;
        }
        switch (value) {
            case TYPE_OFFLINE:
            case TYPE_ONLINE:
            case TYPE_VIDEO:
                return 0;
            case TYPE_APPLY_APPOINTMENT:
                return 2;
            default:
                return 1;//未知def
        }
    }

    public void setListener(ScheduleControlListener scheduleListener) {
        this.scheduleListener = scheduleListener;
    }

    /**
     * The tag text is set for every row. A row whose view type equals 2 takes the short
     * patient-application branch and returns. All other rows fill counts, the patient list, the
     * address, the remark and the control visibility.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull UniversalRVVH holder, int position) {
        // 将数据绑定到view，记得非通用item要做适配
        int vt = getItemViewType(position);

        ScheduleBean item = getItem(position);
        // item.type must be a key of TAGS_BY_TYPE; an unknown type makes requireNonNull throw
        // NullPointerException.
        holder.setText(com.kw13.lib.R.id.tag_show, Objects.requireNonNull(TAGS_BY_TYPE.get(item.type)).text);

        holder.setText(com.kw13.lib.R.id.tv_time, item.date);
        // vt is the number from getItemViewType, so this branch runs for ApplyAppointment items,
        // which return 2.
        if (TYPE_VIDEO == vt) {
            List<ScheduleBean.XPatientBean> patients = item.patients;
            // With no first patient the row keeps whatever text it showed before, since nothing
            // else is set on this path.
            if (ListUtils.isEmpty(patients) || patients.get(0) == null) return;
            ScheduleBean.XPatientBean patient = patients.get(0);
            holder.setText(R.id.appointment_detail_show, String.format(Locale.CHINA, "%s %s %d 向您申请线上预约", patient.name, StringConverter.getSexZH(patient.sex), patient.age));
            // 咨询费（元） <font color='#ff0000'>600</font>
            holder.setHtmlText(R.id.consult_cost2_show, String.format("咨询费（元） <font color='#ff0000'>%s</font>", item.unitPrice));
            return;
        }

        // Only rows that skipped the branch above reach this, so their type must be a key of
        // COLORS_BY_TYPE or requireNonNull throws.
        holder.setTextColor(com.kw13.lib.R.id.tag_show, Objects.requireNonNull(COLORS_BY_TYPE.get(item.type)));

        holder.setText(R.id.tv_out_count, item.availidNum + "");
        holder.setText(R.id.tv_cost, SafeValueUtils.getString(item.unitPrice));
        holder.setVisible(R.id.tv_cost, CheckUtils.isAvailable(item.unitPrice));

        // The count label reads as finished people in completed mode and as booked people
        // otherwise.
        holder.setText(R.id.tvApplyTitle, isCompletedMode ? "完成人数:" : "预约人数:");
        holder.setText(R.id.tvApplyCount, item.appointNum + "");
        // The toggle's color and icon follow the showPatientList flag that the show-patient click
        // flips.
        holder.setTextColor(R.id.tvScheduleShowPatientTitle, Color.parseColor(item.showPatientList ? "#507DAF" : "#333333"));
        holder.setImageResource(R.id.ivScheduleShowPatient, item.showPatientList ? R.drawable.ic_schedule_show_patient_selected : R.drawable.ic_schedule_show_patient_default);
        // The patient list is forced open when hideControls is set, otherwise it follows the
        // per-item flag.
        holder.setVisible(R.id.llyPatientHolder, hideControls || item.showPatientList);

        RecyclerView rvPatients = holder.getView(com.zenlenix.R.id.recycler);
        // A fresh layout manager and adapter are created on every bind, so the nested list always
        // reflects this item's patients.
        rvPatients.setLayoutManager(new LinearLayoutManager(context));
        // The finish callback captures this row's item, so onFinish receives both the schedule and
        // the patient tapped inside it.
        ScheduleItemAdapter itemAdapter = new ScheduleItemAdapter(patient -> {
            if (scheduleListener != null) {
                scheduleListener.onFinish(item, patient);
            }
            return null;
        });
        itemAdapter.setOnPatientClick(patient -> {
            scheduleListener.onPatientClick(patient);
            return null;
        });
        itemAdapter.setData(item.patients);
        rvPatients.setAdapter(itemAdapter);

        // The clinic and room names are appended only when a clinic name is present. The parts are
        // joined with single spaces, and the address area hides when the result is not available.
        String location = item.addr;
        if (CheckUtils.isAvailable(item.clinic_name)) {
            location = SafeValueUtils.getString(location) + " " + SafeValueUtils.getString(item.clinic_name) + " " + SafeValueUtils.getString(item.room_name);
        }
        holder.setText(R.id.tv_addr, location);
        holder.setVisible(R.id.llyAddressArea, CheckUtils.isAvailable(location));

        holder.setText(R.id.tv_tag, item.comment);
        holder.setVisible(R.id.llyMarkArea, CheckUtils.isAvailable(item.comment));

        //在日程完成状态时无关闭和发送
        boolean showButtonArea = !isCompletedMode && !hideControls;
        // 仍可预约时才启用关闭和发送
        boolean showShowArea = "Y".equals(item.show_button)&&item.appointNum<item.availidNum;

        // The buttons can be shown but disabled. With show_button "Y", 3 booked and 5 available,
        // they are enabled at full opacity. At 5 of 5 they are disabled and dimmed to 0.6.
        holder.setVisibility(R.id.lly_control_close, showButtonArea ? View.VISIBLE : View.GONE);
        holder.setEnable(R.id.lly_control_close, showShowArea);
        holder.getView(R.id.lly_control_close).setAlpha(showShowArea?1f:0.6f);

        holder.setVisibility(R.id.lly_control_send, showButtonArea ? View.VISIBLE : View.GONE);
        holder.setEnable(R.id.lly_control_send, showShowArea);
        holder.getView(R.id.lly_control_send).setAlpha(showShowArea?1f:0.6f);

        holder.setVisibility(R.id.lly_control_show_patient,  hideControls?View.INVISIBLE:View.VISIBLE);

        // showButtonArea already requires !hideControls, so this value works out to !hideControls.
        // For example it is true in completed mode as long as controls are not hidden.
        boolean showControlArea = showButtonArea || !hideControls;
        holder.setVisible(R.id.lly_control_area, showControlArea);
        holder.setVisibility(R.id.vControl, showControlArea ? View.VISIBLE : View.INVISIBLE);

        holder.setVisibility(R.id.vCloseControl, showButtonArea ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.vSendControl, !hideControls?View.VISIBLE:View.GONE);


        holder.setVisible(R.id.llyInfoArea, !hideControls);
    }

    /**
     * The layout comes from LAYOUT_BY_VIEW_TYPE. A view type of 0 or 1 gets the send, close and
     * show-patient handlers, and every other view type gets only the apply-container handler.
     */
    @NonNull
    @Override
    public UniversalRVVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutRes = LAYOUT_BY_VIEW_TYPE.get(viewType);
        UniversalRVVH vh = UniversalRVVH.getHolder(parent.getContext(), parent, layoutRes);
        if (viewType == TYPE_OFFLINE || viewType == TYPE_ONLINE) {
            // The item is fetched at tap time rather than captured, so a recycled holder always
            // acts on the row it currently shows.
            vh.setOnClickListener(R.id.lly_control_send, view -> {
                if (scheduleListener != null) {
                    ScheduleBean item = vh.getItem(this);
                    scheduleListener.onSend(item);
                }
            });
            vh.setOnClickListener(R.id.lly_control_close, view -> {
                if (scheduleListener != null) {
                    ScheduleBean item = vh.getItem(this);
                    scheduleListener.onClose(item);
                }
            });
            vh.setOnClickListener(R.id.lly_control_show_patient, view -> {
                // The binding position is read at click time. Flipping the flag and notifying the
                // change rebinds only this row, which then redraws the toggle and the patient
                // list.
                int position = vh.getBindingAdapterPosition();
                ScheduleBean scheduleBean = getItem(position);
                scheduleBean.showPatientList = !scheduleBean.showPatientList;
                notifyItemChanged(position);
            });
            return vh;
        }
        vh.setOnClickListener(R.id.apply_appointment_container, view -> {
            ScheduleBean item = vh.getItem(this);
            if (item == null) return;
            List<ScheduleBean.XPatientBean> patients = item.patients;
            // A tap on a row without a first patient does nothing.
            if (patients == null || patients.isEmpty() || patients.get(0) == null) return;
            ScheduleBean.XPatientBean patient = item.patients.get(0);

            // Opens the patient info screen for the first patient's id with request code 1, so the
            // result comes back to the current activity.
            IntentUtils.gotoActivityForResult(Basic.getActivity(), "patient/patient_info", 1, new IntentUtils.SimpleSetArgs(patient.toPatientBean().getId()));
        });
        return vh;
    }


    /**
     * Receives the row actions; onSend opens appointments, onClose closes them, onFinish completes
     * one patient's appointment and onPatientClick reports a tapped patient.
     */
    public interface ScheduleControlListener {
        /**
         * 开放预约
         */
        void onSend(ScheduleBean item);

        /**
         * 关闭预约
         */
        void onClose(ScheduleBean item);

        /**
         * 完成预约
         *
         * @param appoint 关联的预约信息
         */
        void onFinish(ScheduleBean item, ScheduleBean.XPatientBean appoint);

        void onPatientClick(ScheduleBean.XPatientBean appoint);
    }

    /**
     * Holds the display text for a schedule type in TAGS_BY_TYPE.
     */
    public static class Tag {
        public String text;

        public Tag(String text) {
            this.text = text;
        }
    }
}
