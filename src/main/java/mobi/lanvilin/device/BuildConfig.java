package mobi.lanvilin.device;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "mobi.lanvilin.device";
  public static final String BUILD_TYPE = "debug";
}
