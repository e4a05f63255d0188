package com.galrevan.maindaemon;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
