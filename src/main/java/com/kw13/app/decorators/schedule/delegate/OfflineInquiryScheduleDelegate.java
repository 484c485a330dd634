/*
 * Edit screen for an offline clinic schedule, built on the base delegate with scheduleType fixed
 * to Offline. Loading server info fills the address line, an Address object when the location is
 * complete, and the comment sub-delegate. Tapping edit fetches the doctor's common addresses and
 * opens a picker, and the choice replaces the current address. Submit first runs the base checks,
 * then the half-hour count rules and a non-empty address check. It then sends either the picked
 * Address with region ids or only the shown address text.
 */
package com.kw13.app.decorators.schedule.delegate;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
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
 * 门诊
 */
public class OfflineInquiryScheduleDelegate extends BaseScheduleEditDelegate {
    @BindView(R.id.tvAddress)
    public TextView addressTextView;
    @BindView(R.id.tvAddressEdit)
    public View editAddress;
    /**
     * Stays null until the server info carries province, city and zone, or the user picks an
     * address. While it is null, getSubmitData falls back to the shown text and sends no region
     * ids.
     */
    public Address address = null;
    //备注 界面
    public ScheduleInputDelegate commentInput = new ScheduleInputDelegate(
            R.id.comment_layout,
            "备注",
            "选填信息",
            "备注为",
            0, 500, "请填写问诊信息", "UpdateOfflineScheduleOther");

    {
        // The instance initializer runs after the super constructor returns. From then on the base
        // class uses the doctor's outline_price and 30-minute rounding for this screen.
        scheduleType = "Offline";
    }

    public OfflineInquiryScheduleDelegate(BusinessActivity activity) {
        super(activity);
    }

    @Override
    public void bindInitDataToView(GetEditScheduleInfo result) {
        super.bindInitDataToView(result);
        GetEditScheduleInfo.Info info = result.info;
        if (info != null) {
            // The text line appears when there is either a free-text address or a full location.
            // An Address object is built only for a full location.
            boolean hasAddress = CheckUtils.isAvailable(info.address);
            boolean hasLocation = CheckUtils.isAvailable(info.province)
                    && CheckUtils.isAvailable(info.city)
                    && CheckUtils.isAvailable(info.zone);
            if (hasAddress || hasLocation) {
                // The four parts are joined with no separator.
                String address = SafeValueUtils.getString(info.province)
                        + SafeValueUtils.getString(info.city)
                        + SafeValueUtils.getString(info.zone)
                        + SafeValueUtils.getString(info.address);
                if (hasLocation) {
                    this.address = new Address();
                    this.address.setProvinceBean(new Province(info.province, info.province_id));
                    this.address.setCityBean(new City(info.city, info.city_id, info.province_id));
                    this.address.setZoneBean(new Zone(info.zone, info.zone_id, info.city_id));
                    this.address.setAddressDetail(SafeValueUtils.getString(info.address));
                }
                addressTextView.setText(address);
                addressTextView.setVisibility(View.VISIBLE);
            }
            // The comment is applied whenever info exists, whether or not any address was found.
            commentInput.setContent(info.comment);
        }
    }

    @Override
    public boolean check(ScheduleForm data) {
        if (!super.check(data)) {
            return false;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // There must be at least one person per half hour, and the total may not be below that
        // figure. Total 10 with 4 per half hour passes, total 3 with 4 fails, and equal counts
        // pass.
        if (data.halfhour_people_count < 1) {
            DialogFactory.alert(fm, "半小时人数最少为1");
            return false;
        }
        if (data.peopleCount < data.halfhour_people_count) {
            DialogFactory.alert(fm, "总人数必须大于半小时人数");
            return false;
        }
        // The last rule checks data.address through EmptyFilterFunc with this message, and its
        // result becomes the check result.
        return new EmptyFilterFunc<>(fm, "地址不能为空", data.address).call(data);
    }

    @Override
    public ScheduleForm getSubmitData() {
        ScheduleForm submitData = super.getSubmitData();
        // A picked or fully located address sends its ids and its detail only. The text path sends
        // the whole displayed string, including region names, as the address.
        if (address != null) {
            submitData.province_id = address.getProvinceId();
            submitData.city_id = address.getCityId();
            submitData.zone_id = address.getZoneId();
            submitData.address = address.getAddressDetail();
        } else if (CheckUtils.isAvailable(addressTextView.getText().toString())) {
            submitData.address = addressTextView.getText().toString();
        }
        submitData.comment = commentInput.getResult();
        return submitData;
    }

    @Override
    public View initView(ViewGroup contentView) {
        View view = super.initView(contentView);
        //不可选择日期
        dateShow.setClickable(false);
        dateShow.setCompoundDrawables(null, null, null, null);
        commentInput.init(contentView);
        // Replaces the time picker with the half-hour variant for this screen.
        timeDialog = new TimeHalfHourDialogF();
        editAddress.setOnClickListener(v -> showCommonAddressDialog());
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to the comment sub-delegate so it can handle its own requests.
        commentInput.onActivityResult(requestCode, resultCode, data);
    }

    private void showCommonAddressDialog() {
        // The list is fetched again on every tap. Loading is shown on subscribe and hidden on
        // either error or completion.
        DoctorHttp.api().getScheduleCommonAddress()
                .compose(activity.netTransformer())
                .doOnSubscribe(() -> activity.showLoading())
                .doOnError(t -> activity.hideLoading())
                .doOnCompleted(() -> activity.hideLoading())
                .subscribe(new SimpleNetAction<List<ScheduleCommonAddress>>() {
                    @Override
                    public void onSuccess(List<ScheduleCommonAddress> scheduleCommonAddresses) {
                        ArrayList<Address> list = new ArrayList<>();
                        for (ScheduleCommonAddress scheduleCommonAddress : scheduleCommonAddresses) {
                            Address address = new Address();
                            // Each common address is copied into a fresh Address through
                            // AddressKt.fill.
                            AddressKt.fill(address, scheduleCommonAddress);
                            list.add(address);
                        }
                        OfflineScheduleAddressInputDialog offlineScheduleAddressInputDialog = new OfflineScheduleAddressInputDialog(activity, list);
                        offlineScheduleAddressInputDialog.setListener(address -> applyAddress(address));
                        // The current address, which may be null, is handed to the dialog when it
                        // opens.
                        offlineScheduleAddressInputDialog.show(OfflineInquiryScheduleDelegate.this.address);
                    }
                });
    }

    /**
     * The chosen Address replaces the old one entirely, and the text is rebuilt the same way as in
     * bindInitDataToView.
     */
    private void applyAddress(Address address) {
        this.address = address;
        String addressString = SafeValueUtils.getString(this.address.getProvince())
                + SafeValueUtils.getString(this.address.getCity())
                + SafeValueUtils.getString(this.address.getZone())
                + SafeValueUtils.getString(this.address.getAddressDetail());
        addressTextView.setText(addressString);
        addressTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_offline_inquiry_detail;
    }
}
