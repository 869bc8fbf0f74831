package com.jalbenor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.megamomo.carrescue";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ylhyToponDanjuan";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.10.1";
  // Field from product flavor: ylhyTopon
  public static final String FLAVOR_channel = "ylhyTopon";
  // Field from product flavor: danjuan
  public static final String FLAVOR_market = "danjuan";
}
