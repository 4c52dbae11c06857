package com.lanvilin.data;

public final class BuildConfig {
  // Fields from build type: debug
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String BUILD_TYPE = "debug";

  public static final String FLAVOR = "selrivel";

  public static final String LIBRARY_PACKAGE_NAME = "com.lanvilin.data";

  public static final String PING_URL = "https://www.google.com/";
}
