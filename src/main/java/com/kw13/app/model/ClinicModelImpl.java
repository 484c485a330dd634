/*
 * Implements the clinic screen's model. Two helpers compare hour:minute strings and turn weekday
 * numbers into Chinese labels, and requestClinicData fetches shared clinic info over DoctorHttp.
 * The decorator and view passed to the constructor are shared by these methods: the decorator
 * drives the loading indicator and the network transformer, and the view supplies the date list
 * and receives the result.
 */
package com.kw13.app.model;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.DateUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.decorators.doctor.clinic.ClinicContract;
import com.kw13.app.model.bean.ShareClinicBean;
import com.kw13.lib.base.BaseDecorator;

import java.util.Date;

public class ClinicModelImpl implements ClinicContract.Model {

    /**
     * Read by compareHm for its date list, and called back by requestClinicData on success.
     */
    public ClinicContract.View mView;

    public BaseDecorator decorator;

    public ClinicModelImpl(BaseDecorator decorator,ClinicContract.View mView) {
        this.decorator = decorator;
        this.mView = mView;
    }

    /**
     * 比较两个 时:分 格式的时间
     * 今天在日期列表中时，小时更大，或小时相同且分钟更大，才返回 true
     *
     * @param startTime 时:分
     * @param compareTime 时:分
     * */
    @Override
    public boolean compareHm(String startTime, String compareTime) {
        // Example: "10:05" vs "09:30" and "09:45" vs "09:30" give true only if today's date is in
        // mView.getDateList(); "09:30" vs "09:30" gives false. Both must be "H:M" with numeric
        // parts, or parseInt throws.
        return mView.getDateList().contains(DateUtils.getStringByFormat(new Date(), DateUtils.dateFormatYMD)) &&
                (Integer.parseInt(startTime.split(":")[0]) > Integer.parseInt(compareTime.split(":")[0]) ||
                (Integer.parseInt(startTime.split(":")[0])== Integer.parseInt(compareTime.split(":")[0]) &&
                        Integer.parseInt(startTime.split(":")[1])>Integer.parseInt(compareTime.split(":")[1])));
    }

    /**
     * 把星期数字转换成周几
     *
     * @param time 1-周一，2-周二，3-周三，4-周四，5-周五，6-周六，7-周日
     * */
    @Override
    public String processTime(String time) {
        // Empty or unavailable input returns here, before parseInt could throw on it.
        if(!CheckUtils.isAvailable(time)){
            return "";
        }
        // A number outside 1 to 7 matches no case and yields just the prefix, so "8" gives "周".
        // Non-numeric text throws NumberFormatException.
        String day = "周";
        switch (Integer.parseInt(time)){
            case 1:
                day = day+"一";
                break;
            case 2:
                day = day+"二";
                break;
            case 3:
                day = day+"三";
                break;
            case 4:
                day = day+"四";
                break;
            case 5:
                day = day+"五";
                break;
            case 6:
                day = day+"六";
                break;
            case 7:
                day = day+"日";
                break;
        }
        return day;
    }

    @Override
    public void requestClinicData(int docId) {
        // Loading is shown before the request, so both callbacks below must hide it or the
        // indicator stays up.
        decorator.showLoading();
        DoctorHttp.api().getShareClinicInfo(docId)
                .compose(decorator.netTransformer())
                .subscribe(new SimpleNetAction<ShareClinicBean>() {
                    @Override
                    public void onError(Throwable err) {
                        // The base class handles the error first. The view gets no callback on
                        // failure; only the loader is hidden.
                        super.onError(err);
                        decorator.hideLoading();
                    }

                    @Override
                    public void onSuccess(ShareClinicBean shareClinicBean) {
                        decorator.hideLoading();
                        mView.requestSuccess(shareClinicBean);
                    }
                });
    }

}
