package com.calrevel.brightsettingtool;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
