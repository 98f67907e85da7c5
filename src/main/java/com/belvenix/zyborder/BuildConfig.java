package com.belvenix.zyborder;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
