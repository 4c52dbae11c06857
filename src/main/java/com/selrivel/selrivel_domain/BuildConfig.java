package com.selrivel.selrivel_domain;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.selrivel.selrivel_domain";
  public static final String BUILD_TYPE = "debug";
}
