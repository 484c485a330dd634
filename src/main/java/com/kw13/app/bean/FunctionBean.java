/*
 * Describes one selectable function: a resource id, a text tag, one of the action keys declared
 * below and a red-point flag. Callers pick the action key, and the caller's own handling branches
 * on that string.
 */
package com.kw13.app.bean;

public class FunctionBean {
    /**
     * Action keys are plain strings, so compare them with equals rather than by reference; each
     * constant holds a different value.
     */
    public static final String ACTION_NOTIFY_PRESCRIBE = "action_notify_prescribe";//通知处方笺
    public static final String ACTION_SINGLE_SCHEDULE = "action_single_schedule";
    public static final String ACTION_TAKE_PRESCRIBE = "action_take_prescribe";
    public static final String ACTION_SEND_IMAGE = "action_send_image";
    public static final String ACTION_VIDEO = "action_video";
    public static final String ACTION_VOICE = "action_voice";
    public static final String ACTION_CALL = "action_call";
    public static final String ACTION_INQUIRY = "action_inquiry";
    public static final String ACTION_REFUND = "action_refund";
    public static final String ACTION_PRESCRIBE = "action_prescribe";
    public static final String ACTION_ONLINE_PRESCRIBE = "action_online_prescribe";//在线电子处理笺
    public static final String ACTION_CREAT_RECORD = "action_creat_record";
    public static final String ACTION_SEND_EVALUATE = "action_send_evaluate";
    public static final String ACTION_FINISH_CHAT = "action_finish_chat";
    public static final String ACTION_GIVE_MESSAGE = "action_give_message";
    public static final String ACTION_DRAFT = "action_draft";
    /**
     * Kept apart from ACTION_VIDEO and ACTION_CALL: a handler keyed on those strings never
     * receives this one.
     */
    public static final String ACTION_VIDEO_CALL = "action_video_call";

    /**
     * Delegates to the four-argument constructor with showRedPoint fixed to false, so entries
     * built here never show the red point.
     */
    public FunctionBean(int resId, String tag, String action) {
        this(resId, tag, action, false);
    }

    public FunctionBean(int resId, String tag, String action, Boolean showRedPoint) {
        this.resId = resId;
        this.tag = tag;
        this.action = action;
        this.showRedPoint = showRedPoint;
    }

    public int resId;
    public String tag;
    public String action;
    /**
     * Boxed Boolean: the four-argument constructor stores whatever it is given, including null, so
     * unboxing it without a null check can throw.
     */
    public Boolean showRedPoint;
}
