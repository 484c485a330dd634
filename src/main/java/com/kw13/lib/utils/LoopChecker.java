/*
 * Drives a repeating poll by posting a "processPollingTask" event on RxBus through a
 * self-rescheduling handler message. Each tick waits a random 5–12 second delay, and
 * canDoPollingTask separately throttles callers to runs more than 4 seconds apart.
 */
package com.kw13.lib.utils;

import android.os.Message;

import com.zenlenix.utils.RandomUtils;
import com.hwangjr.rxbus.RxBus;

// 轮训检查类
public class LoopChecker implements MessageHandler.MessageCallback {
    public static int minIntervalSeconds = 5; // 最小间隔秒数
    public static int maxIntervalSeconds =  12; // 最大间隔秒数
    public static int MSG_POLLING =10010;
    public long lastCheckTime = 0;

    /**
     * Sends its messages back to this object's handleMessage.
     */
    public MessageHandler handler = new MessageHandler(this);

    public static LoopChecker instance = new LoopChecker();
    public static LoopChecker getInstance() {
        return instance;
    }

    /**
     * Moves lastCheckTime on every call, even when it returns false. With the defaults the gap
     * must exceed (5 - 1) * 1000 = 4000 ms: calls at 0 ms and 3000 ms make the second return false
     * and restart the window from 3000 ms. The first call always passes because lastCheckTime
     * starts at 0.
     */
    public Boolean canDoPollingTask(){
        long now = System.currentTimeMillis();
        long span = now - lastCheckTime;
        lastCheckTime = now;
        return span > (minIntervalSeconds - 1) * 1000;
    }

    private Long randomDelayMillis() {
        return RandomUtils.getRandom(minIntervalSeconds,maxIntervalSeconds) * 1000L;
    }


    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_POLLING) {
            RxBus.get().post("processPollingTask", "");
            // Rescheduling after each post keeps the loop going until stop clears the queue.
            handler.sendEmptyMessageDelayed(MSG_POLLING,randomDelayMillis());
        }
    }

    public void start() {
        // Clearing first leaves a single pending poll message, so calling start twice does not
        // double the rate.
        stop();
        handler.sendEmptyMessageDelayed(MSG_POLLING,randomDelayMillis());
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
