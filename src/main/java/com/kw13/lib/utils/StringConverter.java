/*
 * Translates backend code strings (gender, age unit, order, appointment, schedule, consult, apply
 * and notify states) into Chinese display labels through static lookup maps filled once in static
 * initializers. Each getter pairs a map lookup with nullFilter, so an unknown or null key yields a
 * fixed fallback label. It also converts between age formats: a "years,months" pair, text such as
 * 3岁2个月, and a seconds-based birth timestamp measured against the current date. Remaining helpers
 * swap the gram unit between 克 and g, bold a leading name inside a description, and build
 * required-field labels by joining text with a colored asterisk rendered through HTML.
 */
package com.kw13.lib.utils;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.zenlenix.app.DLog;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.ListUtils;
import com.zenlenix.utils.lang.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class StringConverter {

    public static final String SCHEDULE_ONLINE = "Online";
    public static final String SCHEDULE_OFFLINE = "Offline";
    public static final String SCHEDULE_PATIENT_VIDEO = "Facetime";
    public static final String SCHEDULE_APPLY_APPOINTMENT = "ApplyAppointment";
    public static final String SCHEDULE_VIDEO = "Video";
    public static final String SCHEDULE_ALI_HEALTHY = "AliHealthy";
    public static final String SCHEDULE_OFFLINE_INQUIRY = "ScheduleOfflineInquiry";
    public static final String SCHEDULE_FREE_CLINIC = "Gratuitous";
    public static final String SCHEDULE_PATIENT_CALL = "Telephone";
    public static final String APPLY_PROCESSING = "Processing";
    public static final String APPLY_COMPLETE = "Complete";
    public static final String APPLY_REFUSED = "Refused";
    public static final String APPLY_DOCTOR_REFUNDING = "DoctorRefunding";
    public static final String APPLY_REFUNDED = "Refunded";

    /**
     * Keys include both letter codes and the Chinese characters, so already-localized input maps
     * to itself; getSexZH upper-cases before lookup, so "m" also resolves.
     */
    public static final HashMap<String, String> genderZhMap = new HashMap<>();

    static {
        genderZhMap.put("M", "男");
        genderZhMap.put("F", "女");
        genderZhMap.put("男", "男");
        genderZhMap.put("女", "女");
    }

    /**
     * Counterpart of genderZhMap that produces single-letter codes, read by getSexUS.
     */
    public static final HashMap<String, String> genderUsMap = new HashMap<>();

    static {
        genderUsMap.put("M", "M");
        genderUsMap.put("F", "F");
        genderUsMap.put("男", "M");
        genderUsMap.put("女", "F");
    }

    public static final HashMap<String, String> ageUnitMap = new HashMap<>();

    static {
        ageUnitMap.put("Y", "岁");
        ageUnitMap.put("M", "月");
    }

    /**
     * Several backend states (PaymentReceived, PaymentConfirmed, Shipping, InPharmacy) share one
     * label, so a label cannot be mapped back to a single state.
     */
    public static final HashMap<String, String> orderStateMap = new HashMap<>();

    static {
        orderStateMap.put("Draft", "已提交");
        orderStateMap.put("New", "审核中");
        orderStateMap.put("PaymentPending", "待支付");
        orderStateMap.put("PaymentReceived", "配药中");
        orderStateMap.put("PaymentConfirmed", "配药中");
        orderStateMap.put("Shipping", "配药中");
        orderStateMap.put("InPharmacy", "配药中");
        orderStateMap.put("Shipped", "已发货");
        orderStateMap.put("Received", "已签收");
        orderStateMap.put("Canceled", "已取消");
        orderStateMap.put("Refunding", "退款中");
        orderStateMap.put("Refunded", "已退款");
        orderStateMap.put("Timeout", "待付款超时");
    }

    public static final HashMap<String, String> orderSubmitTypeMap = new HashMap<>();

    static {
        orderSubmitTypeMap.put("DoctorEdit", "在线开方");
        orderSubmitTypeMap.put("DoctorAppEdit", "在线开方");
        orderSubmitTypeMap.put("DoctorUpload", "拍照开方");
        orderSubmitTypeMap.put("DoctorAppUpload", "拍照开方");
    }

    public static final HashMap<String, String> appointmentStateMap = new HashMap<>();

    static {
        appointmentStateMap.put("New", "审核中");
        appointmentStateMap.put("Processing", "处理中");
        appointmentStateMap.put("Complete", "已完成");
        appointmentStateMap.put("Canceled", "已取消");
        appointmentStateMap.put("Refunding", "退款中");
        appointmentStateMap.put("Refunded", "已退款");
    }

    /**
     * Unlike the maps above this field is not final; SCHEDULE_VIDEO and SCHEDULE_OFFLINE_INQUIRY
     * have no entry here, so getScheduleType returns the unknown-type label for them.
     */
    public static HashMap<String, String> scheduleTypeMap = new HashMap<>();

    static {
        scheduleTypeMap.put(SCHEDULE_ONLINE, "线上问诊");
        scheduleTypeMap.put(SCHEDULE_OFFLINE, "线下问诊");
        scheduleTypeMap.put(SCHEDULE_PATIENT_VIDEO, "视频问诊");
        scheduleTypeMap.put(SCHEDULE_APPLY_APPOINTMENT, "单独预约");
        scheduleTypeMap.put(SCHEDULE_ALI_HEALTHY, "线上问诊");
        scheduleTypeMap.put(SCHEDULE_FREE_CLINIC, "图文义诊");
        scheduleTypeMap.put(SCHEDULE_PATIENT_CALL, "电话问诊");
    }

    /**
     * Uses "Video" rather than SCHEDULE_PATIENT_VIDEO ("Facetime"), and both Online and AliHealthy
     * resolve to the same label.
     */
    public static HashMap<String, String> consultTypeMap = new HashMap<>();

    static {
        consultTypeMap.put("Online", "线上问诊");
        consultTypeMap.put("Offline", "线下问诊");
        consultTypeMap.put("Video", "视频问诊");
        consultTypeMap.put(SCHEDULE_ALI_HEALTHY, "线上问诊");
        consultTypeMap.put(SCHEDULE_OFFLINE_INQUIRY, "线下问诊");
        consultTypeMap.put(SCHEDULE_FREE_CLINIC, "图文义诊");
    }

    public static HashMap<String, String> applyStateMap = new HashMap<>();

    static {
        applyStateMap.put(APPLY_PROCESSING, "申请中");
        applyStateMap.put(APPLY_COMPLETE, "已同意");
        applyStateMap.put(APPLY_REFUSED, "已拒绝");
        applyStateMap.put(APPLY_DOCTOR_REFUNDING, "退款中");
        applyStateMap.put(APPLY_REFUNDED, "已退款");
    }

    public static String getScheduleType(String s) {
        return nullFilter(scheduleTypeMap.get(s), "未知类型");
    }

    /**
     * Reads appointmentStateMap like getAppointmentState but with a different fallback, so an
     * unknown state shows a pending label here and an unknown-state label there.
     */
    public static String getScheduleState(String s) {
        return nullFilter(appointmentStateMap.get(s), "待处理");
    }

    public static String getConsultType(String s) {
        return nullFilter(consultTypeMap.get(s), "未知类型");
    }

    public static HashMap<String, String> notifyStateMap = new HashMap<>();

    static {
        // Published maps to an empty string, which is non-null, so getNotifyState returns ""
        // rather than its fallback message.
        notifyStateMap.put("Published", "");
        notifyStateMap.put("Accepted", "该问题正在被抢答，您可以抢答其他问题");
        notifyStateMap.put("Complete", "该问题已经被回答，您可以抢答其他问题");
        notifyStateMap.put("Canceled", "该问题已被取消，您可以抢答其他问题");
    }

    public static String getSexZH(String s) {
        if (!CheckUtils.isAvailable(s)) {
            return "患者未填写";
        }
        // Empty input gets the not-filled label above, while a non-empty unrecognised value such
        // as "X" falls back to the male label.
        return nullFilter(genderZhMap.get(s.toUpperCase()), "男");
    }

    public static String getSexZH(String s, String def) {
        if (!CheckUtils.isAvailable(s)) {
            return def;
        }
        return nullFilter(genderZhMap.get(s.toUpperCase()), def);
    }

    public static String getSexUS(String s) {
        // Whatever SafeValueUtils returns, an unmatched result ends as "F" through the outer
        // nullFilter.
        return nullFilter(genderUsMap.get(SafeValueUtils.getString(s, "F")), "F");
    }

    public static String getAgeUnit(String s) {
        return nullFilter(ageUnitMap.get(s), "岁");
    }

    public static String getOrderState(String s) {
        return nullFilter(orderStateMap.get(s), "未知状态");
    }

    public static String getOrderSubmitType(String s) {
        return nullFilter(orderSubmitTypeMap.get(s), "未知类型");
    }

    public static String getAppointmentState(String s) {
        return nullFilter(appointmentStateMap.get(s), "未知状态");
    }

    public static String getNotifyState(String state) {
        return nullFilter(notifyStateMap.get(state), "该问题异常，您可以抢答其他问题");
    }

    public static String getAgeText(int age) {
        return getAgeText(String.valueOf(age));
    }

    public static String getAgeText(String age) {
        // Strips an existing 岁 before appending one, so "30" and "30岁" both give "30岁"; empty
        // input or the literal text "null" yields the fixed default.
        return StringUtils.isEmpty(age) || age.equals("null") ? "29岁" : age.replace("岁", "") + "岁";
    }

    public static SpannableString boldStartName(String name, String desc) {
        String en = formatGToEN(desc);
        SpannableString ss = SpannableString.valueOf(en);
        // The bold range covers the first nameLen characters of the converted text; replacing 克
        // with g keeps the length unchanged, so indices still line up, but a name longer than desc
        // makes setSpan throw.
        int nameLen = SafeValueUtils.getString(name).length();
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, nameLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }


    /**
     * Expects "years,months": "3,2" gives "3岁零2个月" because 3 < 6 and months are not "0", "3,0"
     * gives "3岁", and "8,5" gives "8岁" with months dropped.
     */
    public static String formatToAge(String ageMonth) {
        if (!CheckUtils.isAvailable(ageMonth)) {
            return "";
        }
        DLog.e("wxc", "ageMonth=" + ageMonth);
        String[] arr = ageMonth.split(",");
        try {
            final boolean isIntegerAge = "0".equals(arr[1]);
            int age = Integer.parseInt(arr[0]);
            if (age < 6) {
                if (!isIntegerAge) {
                    return arr[0] + "岁零" + arr[1] + "个月";
                } else {
                    return arr[0] + "岁";
                }
            } else {
                return arr[0] + "岁";
            }
        } catch (Exception e) {
            // Input without a comma such as "5" fails on arr[1], and non-numeric years fail
            // parseInt; both return the input unchanged.
            return ageMonth;
        }
    }


    /**
     * For "3,2" returns "3" when isAgeOnly is true and "2" otherwise; without a comma the months
     * part is "".
     */
    public static String formatToAge(String ageMonth, boolean isAgeOnly) {
        if (!CheckUtils.isAvailable(ageMonth)) {
            return "";
        }
        String[] arr = ageMonth.split(",");
        String ret = "";
        if (arr.length > 0) {
            if (isAgeOnly) {
                ret = arr[0];
            } else {
                ret = arr.length > 1 ? arr[1] : "";
            }
        }
        return ret;
    }


    public static String getAgeFromAgeMonth(String ageMonth, String def) {
        if (!CheckUtils.isAvailable(ageMonth)) {
            return def;
        }
        String ret = def;
        // String.split drops trailing empty parts, so input "," gives an empty array and the guard
        // below keeps def.
        String[] arr = ageMonth.split(",");
        if (arr.length > 0) {
            ret = arr[0];
        }
        return ret;
    }

    public static boolean isZhiXin(String deptName) {
        return CheckUtils.isAvailable(deptName) && deptName.contains("至信");
    }

    /**
     * Reverses formatToAge: "3岁零2个月" becomes "3,零2个月" and then "3,2", while "3岁" becomes "3," and
     * then "3,0".
     */
    public static String formatToAgeMonth(String age) {
        if (!CheckUtils.isAvailable(age)) {
            return "";
        }
        String ret = age.replace("岁", ",");
        if (ret.contains("月")) {
            ret = ret.replace("个月", "").replace("零", "");
        } else {
            ret += "0";
        }
        return ret;
    }

    /**
     * 获取完整年龄
     */
    public static String getAgeDetail(String time) {
        // The text is parsed as a long timestamp in seconds and passed to the numeric overload.
        return getAgeDetail(SafeValueUtils.toLong(time));
    }

    public static String getAgeDetail(long time) {
        return getAgeDetail(time, "29岁");
    }

    public static String getAgeDetail(long time, String defaultAge) {
        // Zero means no birth time and returns defaultAge; otherwise time is in seconds and is
        // scaled to milliseconds for Calendar.
        if (time == 0) {
            return defaultAge;
        }
        Calendar bir = Calendar.getInstance();
        bir.setTimeInMillis(time * 1000L);
        Calendar now = Calendar.getInstance();

        int year = now.get(Calendar.YEAR) - bir.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) - bir.get(Calendar.MONTH);

        // Borrows a year when the current month index is below the birth month: a 3-year gap with
        // birth month 5 and current month 2 gives month -3, then 2 years and 9 months.
        if (month < 0) {
            year = year - 1;
            month = 12 + month;
        }

        // Under six years the result includes months, e.g. "2岁9个月"; from six on, only whole years.
        if (year < 6) {
            return String.format(Locale.CHINA, "%s岁%d个月", year, month);
        } else {
            return year + "岁";
        }
    }

    /**
     * 判断是否是中文字符（汉字或中文标点）
     *
     * @param ch char
     * @return true:是中文字符,false:不是中文字符
     */
    public static boolean isChinese(char ch) {
        // Besides ideographs this also accepts general punctuation and halfwidth/fullwidth forms,
        // so an em dash or a fullwidth Latin letter also returns true.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    public static String formatGToEN(String s) {
        if (s == null) return "";
        s = s.replace("克", "g");
        return s;
    }

    /**
     * Replaces every lowercase g, including inside words, so "mg" becomes "m克"; null becomes "".
     */
    public static String formatGToZH(String s) {
        if (s == null) return "";
        return s.replace("g", "克");
    }

    public static String nullFilter(String s) {
        if (s == null) return "";
        return s;
    }

    public static String nullFilter(String s, String filter) {
        if (s == null) return filter;
        return s;
    }

    public static String getAddress(List<String> lines) {
        if (!CheckUtils.isAvailable(lines)) {
            return "";
        }
        String ret = "";
        // Lines are joined with a single space in list order.
        ret = ListUtils.join(lines, " ");
        return ret;
    }

    /**
     * 带星号的文本
     */
    public static String getStarText() {
        // getRequiredHtmlText passes this output through Html.fromHtml, so the color takes effect
        // on that path; getRequiredText returns it unrendered.
        return StringUtils.changeColor("#F8824D", " *", false);
    }

    public static Spanned getRequiredHtmlText(String originText) {
        return getRequiredHtmlText(originText, false);
    }

    public static Spanned getRequiredHtmlText(String originText, boolean starPosition) {
        String sourceText = getRequiredText(originText, starPosition);
        // originText is not escaped, so any markup in it is interpreted along with the star.
        return Html.fromHtml(sourceText);
    }

    public static String getRequiredText(String originText) {
        return getRequiredText(originText, false);
    }

    /**
     * starPosition true puts the star first; since the star text begins with a space, the default
     * order leaves two spaces between the text and the star.
     */
    public static String getRequiredText(String originText, boolean starPosition) {
        String requiredText = getStarText();
        StringBuilder sb = new StringBuilder();
        if (starPosition) {
            sb.append(requiredText).append(" ").append(originText);
        } else {
            sb.append(originText).append(" ").append(requiredText);
        }
        return sb.toString();
    }
}
