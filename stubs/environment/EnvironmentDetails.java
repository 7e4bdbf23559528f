// Stand-in for the chat SDK's environment report (the SDK is not served): title, app id and Android version as text.
package environment;

import android.content.Context;
import android.os.Build;

public final class EnvironmentDetails {
    private EnvironmentDetails() {
    }

    public static String format(Context context, String title, String appId) {
        return title + "\nApp id: " + appId
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
