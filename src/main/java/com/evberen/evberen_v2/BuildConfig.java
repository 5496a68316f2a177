package com.evberen.evberen_v2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evberen.androidtv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "androidtv";
  public static final int VERSION_CODE = 115;
  public static final String VERSION_NAME = "3.8.10";
}
