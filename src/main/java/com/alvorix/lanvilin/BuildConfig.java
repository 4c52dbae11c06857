package com.alvorix.lanvilin;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.alvorix.lanvilin.ecu";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "selrivelDev";
  public static final int VERSION_CODE = 4854;
  public static final String VERSION_NAME = "10.8.8-DEBUG at partner_ecu_10_8_x_release (2b515022a1)";
  public static final String CLIENT_ID = "YOUR_CLIENT_ID";
  public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
  public static final String[] DOCUMENT_SYNC_URL = {"https://api.vendor.example"};
  public static final String REDIRECT_URI = "redirect.example";
  public static final String SERVER_NAME = "dev";
  public static final String FLAVOR_server = "dev";
  public static final String FLAVOR_vendor = "selrivel";
}
