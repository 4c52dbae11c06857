package com.selrivel.section_control;

public final class BuildConfig {
  /** Whether the library is built in debug mode. */
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.selrivel.section_control";
  public static final String BUILD_TYPE = "debug";
}
