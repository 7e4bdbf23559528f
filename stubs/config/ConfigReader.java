// Stand-in for the chat SDK's branding configuration reader (the SDK is not served): reads the app's
// integer and bool resources.
package config;

import app.ContextProvider;

public final class ConfigReader {
    private ConfigReader() {
    }

    public static int readInt(int resId) {
        return ContextProvider.getContext().getResources().getInteger(resId);
    }

    public static boolean readBoolean(int resId) {
        return ContextProvider.getContext().getResources().getBoolean(resId);
    }

    public static boolean getBoolean(int resId) {
        return readBoolean(resId);
    }
}
