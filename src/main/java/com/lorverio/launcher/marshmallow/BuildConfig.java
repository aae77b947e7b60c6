package com.lorverio.launcher.marshmallow;

public final class BuildConfig {
public final static boolean DEBUG = true;
}
