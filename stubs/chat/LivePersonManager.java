// Stand-in for the chat SDK's global state (the SDK is not served): brand id, reporter and the initialized flag.
package chat;

import monitoring.LpReporter;

public final class LivePersonManager {
    public static String brandId;
    public static LpReporter reporter = new LpReporter();
    private static boolean initialized;

    private LivePersonManager() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void markInitialized() {
        initialized = true;
    }
}
