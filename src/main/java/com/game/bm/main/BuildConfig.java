package com.game.bm.main;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
