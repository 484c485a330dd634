/*
 * Timeout constants for normal and upload HTTP clients, with longer upload write and read times,
 * plus a cache staleness period.
 */
package com.zenlenix.network;

/**
 * //网络的配置
 *
 */
public class NetworkConfig {

    public static final int HTTP_CONNECT_TIMEOUT = 10;
    public static final int UPLOAD_CONNECT_TIMEOUT = 10;

    public static final int HTTP_WRITE_TIMEOUT = 15;
    public static final int UPLOAD_WRITE_TIMEOUT = 180;

    public static final int HTTP_READ_TIMEOUT = 15;
    public static final int UPLOAD_READ_TIMEOUT = 180;

    // cache stale after 7 days
    public static final long CACHE_STALE_LONG = 60 * 60 * 24 * 7;

}
