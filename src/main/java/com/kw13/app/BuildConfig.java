package com.kw13.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.kw13.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "produce";
  public static final int VERSION_CODE = 5208001;
  public static final String VERSION_NAME = "5.20.8";
  public static final boolean LOG_DEBUG = false;
}
