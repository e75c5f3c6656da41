package com.lanvetro.coast;

/** Build constants that the Android Gradle plugin would generate; the Maven build keeps them here. */
public final class BuildConfig {
    public static final String FLAVOR = "coast";
    public static final String BRAND = "coast";

    private BuildConfig() {
    }
}
