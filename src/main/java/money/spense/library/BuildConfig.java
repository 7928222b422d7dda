package money.spense.library;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "money.spense.library";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_VERSION = "0.0.65";
}
