package com.bellalovesme.health.qvue.android;

/** Build settings (no Gradle here to generate it). */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.bellalovesme.health.qvue.android";
    public static final String FLAVOR = "qVue";
    public static final String FLAVOR_environment_name = "qVue";
    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 1;
    /** Base address of the app's services; runs and tests point it at this machine. */
    public static final String API_BASE_URL = System.getProperty("api.base.url", "http://127.0.0.1:18765/");
}
