package com.game.Brickcrusher;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.game.Brickcrusher";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "c1";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "1.0.25";
}
