package com.galderel.coresuitemobile;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sap.fsm";
  public static final String BUILD_TYPE = "release";
  public static final String CLIENT_VERSION_ID = "25.06.0";
  public static final boolean APPEND_ROOTPATH_SUFFIX = false;
  public static final int VERSION_CODE = 7772;
  public static final String VERSION_NAME = "25.06.0";
}
