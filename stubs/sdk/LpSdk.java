// Stand-in for the chat SDK's entry holder (the SDK is not served): holds the SDK components.
package sdk;

import components.SdkComponents;

public final class LpSdk {
    private LpSdk() {
    }

    public static class Holder {
        public static SdkComponents components = new SdkComponents();
    }
}
