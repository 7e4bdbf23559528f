// Stand-in for the chat SDK's component holder (the SDK is not served): holds the config store.
package components;

import sdk.ConfigStore;

public class SdkComponents {
    public ConfigStore store = new ConfigStore();
}
