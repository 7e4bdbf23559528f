// Stand-in for the chat SDK's initializer (the SDK is not served): marks the SDK initialized and gives the callback the version.
package bootstrap;

import android.content.Context;

import chat.LivePersonManager;

public class SdkInitializer {
    private static SdkInitializer instance;

    public Context context;

    public static synchronized SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    public void init(Context context, VersionCallback callback) {
        this.context = context;
        LivePersonManager.markInitialized();
        callback.onVersion();
    }
}
