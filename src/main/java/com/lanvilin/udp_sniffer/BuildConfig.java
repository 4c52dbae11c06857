package com.lanvilin.udp_sniffer;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.lanvilin.udp_sniffer";
  public static final String BUILD_TYPE = "debug";
}
