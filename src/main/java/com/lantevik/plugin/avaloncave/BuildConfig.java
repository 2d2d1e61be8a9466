package com.lantevik.plugin.avaloncave;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lantevik.plugin.avaloncave";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "avaloncave";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.0.10";
  // Fields from product flavor: avaloncave
  public static final boolean buy = true;
  public static final String toolbox_pkgname = "com.ixtatec.assistant.avaloncave.cn";
}
