package com.ralsadex.wearable.familywatch;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ralsadex.wearable.familywatch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tcl_google";
  public static final int VERSION_CODE = 10109;
  public static final String VERSION_NAME = "";
}
