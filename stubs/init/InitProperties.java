// Stand-in for the chat SDK's start-up properties (the SDK is not served): holds the ids, the config and the callback.
package init;

import callback.InitListener;
import config.SdkConfig;

public class InitProperties {
    public SdkConfig config;
    public String accountId;
    public String appId;
    public InitListener callback;

    public InitProperties(String accountId, String appId, InitListener callback) {
        this.accountId = accountId;
        this.appId = appId;
        this.callback = callback;
    }
}
