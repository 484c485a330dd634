package com.kw13.lib.service;

import com.zenlenix.utils.RandomUtils;
import com.hwangjr.rxbus.RxBus;
import com.kw13.lib.KwApp;

/**
 * Background loop that posts "processPollingTask" on RxBus while KwApp.usePolling() holds,
 * sleeping a random few seconds between rounds.
 */
public class PollingWorker implements Runnable {

    public Thread thread;
    public boolean running = false;

    public PollingWorker(){
        thread = new Thread(this, PollingWorker.class.getName());
    }


    @Override
    public final void run() {
        running = true;
        while (!Thread.interrupted() && running) {
            if (KwApp.usePolling()) {
                onPollTick();
                postPollingTask();
            }
            sleepRandomInterval();
        }
    }

    private void sleepRandomInterval() {
        if (!Thread.interrupted()) {
            try {
                Thread.sleep(RandomUtils.getRandom(3, 10) * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void postPollingTask() {
        RxBus.get().post("processPollingTask", "");
    }

    private void onPollTick() {

    }

    public void start() {
        thread.start();
    }

    /**
     * The interrupt cuts a sleep short; the loop then ends because running is already false.
     */
    public void stop() {
        this.running = false;
        thread.interrupt();
    }
}
