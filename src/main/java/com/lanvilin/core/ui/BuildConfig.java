package com.lanvilin.core.ui;

public final class BuildConfig {
  // Fields from build type: debug
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String BUILD_TYPE = "debug";

  public static final String FLAVOR = "selrivel";

  public static final String LIBRARY_PACKAGE_NAME = "com.lanvilin.core.ui";
}
