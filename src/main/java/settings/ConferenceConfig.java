/*
 * A static holder of the video-meeting settings that cannot be instantiated. It gives fixed
 * strings for the key, secret and user id, and takes the server from the build's API_BASE_URL, so
 * the server follows the build variant.
 */
package settings;

import com.bellalovesme.health.qvue.android.BuildConfig;

/** Build settings of the video-meeting service: placeholder keys, and the app's service address as its server. */
public final class ConferenceConfig {
    private ConferenceConfig() {
    }

    public static String getApiKey() {
        return "<MEETING_API_KEY>";
    }

    public static String getApiSecret() {
        return "<MEETING_API_SECRET>";
    }

    public static String getServerUrl() {
        return BuildConfig.API_BASE_URL;
    }

    public static String getUserId() {
        return "<MEETING_USER_ID>";
    }
}
