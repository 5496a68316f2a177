package com.evberen.ott;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.watcho_multi";
  public static final String LIBRARY_PACKAGE_NAME = "com.evberen.ott";
  public static final String BUILD_TYPE = "release";
  public static final String MOENGAGE_APP_ID = "YOUR_MOENGAGE_APP_ID";
  public static final String MOENGAGE_SENDER_ID = "YOUR_MOENGAGE_SENDER_ID";
  public static final String FLAVOR = "androidtv";
  public static final int VERSION_CODE = 115;
  public static final String VERSION_NAME = "3.8.10";
  public static final int schemaVersion = 115;
  public static final boolean IS_IPTV = false;
}
