/*
 * Fixed build constants for the release build, with version code 216 and name 2.1.6. ENABLED is
 * parsed from a literal when the class loads, so it is always true.
 */
package com.selnovia.wanyemarket;

public final class AppConfig {

  public static final String PACKAGE_NAME = "com.selnovia.mll";
  public static final String BUILD_TYPE = "release";
  public static final String APP_TAG = "MLLSC";
  public static final int VERSION_CODE = 216;
  public static final String VERSION_NAME = "2.1.6";
  public static final boolean DEBUG = false;

  public static final boolean ENABLED = Boolean.parseBoolean("true");
}
