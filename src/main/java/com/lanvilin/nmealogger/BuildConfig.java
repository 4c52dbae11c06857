package com.lanvilin.nmealogger;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.lanvilin.nmealogger";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "selrivel";
}
