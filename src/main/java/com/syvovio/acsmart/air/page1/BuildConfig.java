package com.syvovio.acsmart.air.page1;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
