/*
 * Edits an offline appointment schedule on top of BaseScheduleEditDelegate. It fills the form from
 * loaded schedule info, keeps a total people count derived from the per-half-hour count and the
 * time span, lets the user pick an address from a fetched list, validates the form and writes
 * everything into a ScheduleForm. The address is held in the address field when a complete
 * province, city and zone set is known; otherwise only the text of addressTextView carries it. The
 * two count views are linked: editing the half-hour count or changing the time span rewrites the
 * total.
 */
package com.kw13.app.decorators.schedule.delegate;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.widget.SimpleTextWatcher;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.decorators.schedule.OfflineScheduleAddressInputDialog;
import com.kw13.app.model.bean.Address;
import com.kw13.app.model.bean.AddressKt;
import com.kw13.app.model.bean.City;
import com.kw13.app.model.bean.Province;
import com.kw13.app.model.bean.Zone;
import com.kw13.app.model.body.ScheduleForm;
import com.kw13.app.model.response.GetEditScheduleInfo;
import com.kw13.app.model.response.ScheduleCommonAddress;
import com.kw13.app.view.dialog.TimeHalfHourDialogF;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.utils.EmptyFilterFunc;
import com.kw13.lib.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 线下接诊
 */
public class OfflineScheduleDelegate extends BaseScheduleEditDelegate {


    /**
     * Per-half-hour people count, the value the user types; the total in peopleCountInput is a
     * TextView that is rewritten from it.
     */
    @BindView(R.id.people_count_half_hour_input)
    public EditText peopleHalfHourCountInput;
    @BindView(R.id.people_count_input)
    public TextView peopleCountInput;
    @BindView(R.id.people_half_hour_layout)
    public View peopleHalfHourLayout;
    @BindView(R.id.people_count_layout)
    public View peopleCountLayout;
    @BindView(R.id.address_tx)
    public TextView addressTextView;
    @BindView(R.id.tvAddressEdit)
    public View editAddress;

    /**
     * Structured address with province, city and zone ids. It stays null until loaded info has all
     * three names or the user picks one in the dialog. getSubmitData prefers it to the displayed
     * text.
     */
    public Address address = null;

    /**
     * Comment input; it needs init in initView and forwarded activity results, and its result
     * becomes the form's comment.
     */
    public ScheduleInputDelegate commentInput = new ScheduleInputDelegate(R.id.comment_layout, "备注", "选填信息", "备注为", 0, 500, "请填写问诊信息","UpdateOfflineScheduleOther");


    public OfflineScheduleDelegate(BusinessActivity activity) {
        super(activity);
        scheduleType = "Offline";
    }

    @Override
    public void bindInitDataToView(final GetEditScheduleInfo response) {
        super.bindInitDataToView(response);
        GetEditScheduleInfo.Info info = response.info;
        if (info != null) {

            // The initial total assumes 2 people per half hour and at least one half hour. For
            // example, 09:00 to 10:30 gives 3 × 2 = 6, and an empty or reversed span gives 1 × 2 =
            // 2.
            peopleCountInput.setText(String.valueOf(Math.max(countHalfHours(), 1) * 2));
            peopleHalfHourCountInput.setText(String.valueOf(2));
            // The watcher is added after the default value is set, so that first setText does not
            // trigger a recount. Later edits recount through updatePeopleCount.
            peopleHalfHourCountInput.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    updatePeopleCount();
                }
            });
            // hasAddress looks only at the detail string, not at the region names.
            boolean hasAddress = CheckUtils.isAvailable(info.address);

            // An Address object is built only when the province, city and zone names are all
            // present; the ids are taken as given.
            boolean hasBeans = CheckUtils.isAvailable(info.province) && CheckUtils.isAvailable(info.city) && CheckUtils.isAvailable(info.zone);
            // The parts are concatenated with no separator.
            String  addressDesc = SafeValueUtils.getString(info.province) + SafeValueUtils.getString(info.city) + SafeValueUtils.getString(info.zone) + SafeValueUtils.getString(info.address);
            if (hasBeans) {
                address = new Address();
                address.setProvinceBean(new Province(info.province, info.province_id));
                address.setCityBean(new City(info.city, info.city_id, info.province_id));
                address.setZoneBean(new Zone(info.zone, info.zone_id, info.city_id));
                address.setAddressDetail(SafeValueUtils.getString(info.address));
            }
            //省市区信息不全，填充详细地址
            if (hasAddress || hasBeans) {
                addressTextView.setText(addressDesc);
                addressTextView.setVisibility(View.VISIBLE);
            }
            commentInput.setContent(info.comment);
        }
    }

    @Override
    public boolean check(ScheduleForm data) {
        // Base checks run first. Each failing check shows its own alert and returns, so only the
        // first problem is reported.
        if (!super.check(data)) {
            return false;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        int count = data.halfhour_people_count;
        if (count < 1) {
            DialogFactory.alert(fragmentManager, "半小时人数最少为1");
            return false;
        }
        // A total equal to the half-hour count passes; for example, a half-hour count of 3 with a
        // total of 2 is rejected.
        if (data.peopleCount < count) {
            DialogFactory.alert(fragmentManager, "总人数必须大于半小时人数");
            return false;
        }

        // EmptyFilterFunc is given the alert text and data.address, and a true result from call
        // passes the check.
        if (new EmptyFilterFunc<ScheduleForm>(fragmentManager, "地址不能为空", data.address).call(data)) {
            return true;
        }
        return false;
    }

    @Override
    public ScheduleForm getSubmitData() {
        ScheduleForm submitData = super.getSubmitData();
        // In separate mode both counts are forced to 1, whatever the inputs hold.
        submitData.peopleCount = separate ? 1 : SafeValueUtils.toInt(SafeValueUtils.getString(peopleCountInput));
        submitData.halfhour_people_count = separate ? 1 : SafeValueUtils.toInt(SafeValueUtils.getString(peopleHalfHourCountInput));

        // A picked or loaded Address supplies the ids and the detail. Without one, the label text
        // is sent as the address, which is the concatenated region-plus-detail text from
        // bindInitDataToView, and this method sets no ids.
        if (null != address) {
            submitData.province_id = address.getProvinceId();
            submitData.city_id = address.getCityId();
            submitData.zone_id = address.getZoneId();
            submitData.address = address.getAddressDetail();
        } else if(CheckUtils.isAvailable(addressTextView.getText().toString())) {
            submitData.address = addressTextView.getText().toString();
        }
        submitData.comment = commentInput.getResult();

        return submitData;
    }

    @Override
    public View initView(ViewGroup parent) {
        View parentView = super.initView(parent);
        commentInput.init(parent);
        // Offline schedules use the half-hour time dialog.
        timeDialog = new TimeHalfHourDialogF();
        // Hiding these layouts does not change getSubmitData, which still reads the inputs unless
        // separate is set.
        if (separate || mParams.editType == 3) {
            peopleHalfHourLayout.setVisibility(View.GONE);
            peopleCountLayout.setVisibility(View.GONE);
        }
        editAddress.setOnClickListener(v -> showAddressDialog());
        return parentView;
    }

    private void showAddressDialog() {

        // Fetches the common schedule addresses each time the edit button is tapped. Loading is
        // shown on subscribe and hidden on error or completion, and the dialog only opens from
        // onSuccess.
        DoctorHttp.api()
                .getScheduleCommonAddress()
                .compose(activity.netTransformer())
                .doOnSubscribe(() -> activity.showLoading())
                .doOnError((e)-> activity.hideLoading())
                .doOnCompleted(()-> activity.hideLoading())
                .subscribe(new SimpleNetAction<List<ScheduleCommonAddress>>(){

                    @Override
                    public void onSuccess(List<ScheduleCommonAddress> data) {
                        ArrayList<Address> list = new ArrayList<>();
                        // Each response item is copied into a new Address through AddressKt.fill,
                        // so the dialog works only with Address objects.
                        for (ScheduleCommonAddress address : data
                        ) {
                            Address address1 = new Address();
                            AddressKt.fill(address1, address);
                            list.add(address1);
                        }
                        OfflineScheduleAddressInputDialog dialog = new OfflineScheduleAddressInputDialog(activity, list);
                        dialog.setListener(addressBean -> setAddress(addressBean));
                        // The dialog opens with the current address, which may be null, and a
                        // selection is applied through setAddress.
                        dialog.show(address);
                    }
                });

    }

    /**
     * Replaces the structured address, which makes it the source for getSubmitData, and shows its
     * parts concatenated without separators.
     */
    private void setAddress(Address addressBean){
        this.address = addressBean;
        String addressDesc = SafeValueUtils.getString(address.getProvince()) + SafeValueUtils.getString(address.getCity()) + SafeValueUtils.getString(address.getZone()) + SafeValueUtils.getString(address.getAddressDetail());
        addressTextView.setText(addressDesc);
        addressTextView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the comment input receives the same activity result as the base delegate.
        commentInput.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTimeChange(int startHour, int startMinute, int endHour, int endMinute) {
        super.onTimeChange(startHour, startMinute, endHour, endMinute);
        int count = countHalfHoursBetween(startHour, startMinute, endHour, endMinute);
        int peopleCount = SafeValueUtils.toInt(peopleHalfHourCountInput.getText());
        peopleCountInput.setText(String.valueOf(peopleCount * count));
    }

    /**
     * Reads the start and end labels as HH:mm and returns the whole half hours between them: 09:00
     * to 10:30 gives (1 × 60 + 30) / 30 = 3. An unavailable label or an end before the start gives
     * 0.
     */
    private int countHalfHours() {
        String start = SafeValueUtils.getString(startTime);
        String end = SafeValueUtils.getString(endTime);
        if (CheckUtils.isAvailable(start) && CheckUtils.isAvailable(end)) {
            String[] startParts = start.split(":");
            String[] endParts = end.split(":");
            return Math.max(((SafeValueUtils.toInt(endParts[0]) - SafeValueUtils.toInt(startParts[0])) * 60 + (SafeValueUtils.toInt(endParts[1]) - SafeValueUtils.toInt(startParts[1]))) / 30, 0 );
        }
        return 0;
    }

    private int countHalfHoursBetween(int startHour, int startMinute, int endHour, int endMinute) {
        // Integer division drops partial half hours and negative spans clamp to 0. A span crossing
        // midnight, such as 23:00 to 01:00, gives (−22 × 60) / 30 = −44, which becomes 0.
        return Math.max(((endHour - startHour) * 60 + (endMinute - startMinute)) / 30, 0);
    }

    /**
     * Unlike the initial fill, a zero span here gives a total of 0.
     */
    private void updatePeopleCount() {
        int count = countHalfHours();
        int peopleCount = SafeValueUtils.toInt(peopleHalfHourCountInput.getText());
        peopleCountInput.setText(String.valueOf(peopleCount * count));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_schedule_offline_edit;
    }
}
