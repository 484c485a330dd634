package com.tencent.trtc;

/** Stand-in for TRTC's TRTCStatistics: the call figures handed to onStatistics (no media here, so none are sent). */
public class TRTCStatistics {
    public int appCpu;
    public int systemCpu;
    public int rtt;
    public int upLoss;
    public int downLoss;
}
