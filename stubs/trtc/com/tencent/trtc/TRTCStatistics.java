package com.tencent.trtc;

import java.util.ArrayList;

/**
 * Stand-in for TRTC's TRTCStatistics: the call figures handed to onStatistics. With no media here
 * the stand-in cloud never reports them.
 */
public class TRTCStatistics {
    public ArrayList<TRTCRemoteStatistics> remoteArray = new ArrayList<>();

    public static class TRTCRemoteStatistics {
        public String userId;
        public int frameRate;
    }
}
