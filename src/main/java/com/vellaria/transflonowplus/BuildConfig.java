package com.vellaria.transflonowplus;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vellaria.transflomobileplus.maverick";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "maverick";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "4.6.0.4";
}
