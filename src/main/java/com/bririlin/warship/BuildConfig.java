package com.bririlin.warship;

public final class BuildConfig {
  public static final String APPLICATION_ID = "idleballs.actiongame.free";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String FLAVOR = "game";
  public static final int VERSION_CODE = 108;
  public static final String VERSION_NAME = "1.0.8";
}
