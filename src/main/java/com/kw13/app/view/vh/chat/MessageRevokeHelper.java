package com.kw13.app.view.vh.chat;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Decides whether the chat offers "撤回" (recall) on a message: only the viewer's own messages,
 * and only within RECALL_MINUTES of their created_at. The chat view holders of the app and of the
 * lib (both MessageBean kinds) ask it; RecallUtils and MessageRecallChecker were other names of it.
 */
public final class MessageRevokeHelper {

    public static final int RECALL_MINUTES = 2;

    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};

    private MessageRevokeHelper() {
    }

    /** True while createdAt lies less than RECALL_MINUTES back; false for a missing or unreadable time. */
    public static boolean isRevocable(String createdAt) {
        Date created = parse(createdAt);
        if (created == null) {
            return false;
        }
        long age = System.currentTimeMillis() - created.getTime();
        return age < RECALL_MINUTES * 60 * 1000L;
    }

    public static boolean isInRecallTime(String createdAt) {
        return isRevocable(createdAt);
    }

    public static boolean canRevoke(String createdAt) {
        return isRevocable(createdAt);
    }

    public static boolean canRevoke(String createdAt, com.kw13.app.model.MessageBean bean, boolean isSelf) {
        return isSelf && bean != null && !isWithdrawn(bean.media_type) && isRevocable(createdAt);
    }

    public static boolean canOperate(String createdAt, com.kw13.app.model.MessageBean bean, boolean isSelf) {
        return canRevoke(createdAt, bean, isSelf);
    }

    public static boolean canRecall(String createdAt, com.kw13.lib.model.MessageBean bean, boolean isSelf) {
        return isSelf && bean != null && !isWithdrawn(bean.media_type) && isRevocable(createdAt);
    }

    private static boolean isWithdrawn(String mediaType) {
        return "WithdrawMessage".equals(mediaType);
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        for (String format : FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.CHINA).parse(time);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
