package com.minolio.mss;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.minolio.mss";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dependencies";
  public static final int VERSION_CODE = 35;
  public static final String VERSION_NAME = "v2.0.20170504";
}
