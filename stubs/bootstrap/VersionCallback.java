// Stand-in for the chat SDK's version callback (the SDK is not served): on the version, tells the start-up callback it succeeded.
package bootstrap;

import init.InitProperties;
import logging.Logger;

public class VersionCallback {
    private final InitProperties initProperties;
    private final String version;

    public VersionCallback(InitProperties initProperties, String version) {
        this.initProperties = initProperties;
        this.version = version;
    }

    public void onVersion() {
        Logger.INSTANCE.info("EvdeDex", "SDK version " + version, null);
        initProperties.callback.onInitSucceed();
    }
}
