package com.dorletor.kengbeng;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
