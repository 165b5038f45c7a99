package com.zentatix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zentatix";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "8mZ0rekb";
    public static final int VERSION_CODE = 291;
    public static final String VERSION_NAME = "2.9.1";
    // Fields from product flavor: 8mZ0rekb
    public static final String ALIAS = "360开放平台";
}
