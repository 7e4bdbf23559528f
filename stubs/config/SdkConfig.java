// Stand-in for the chat SDK's start-up configuration (the SDK is not served): holds the installation id and mode.
package config;

public class SdkConfig {
    public final String installationId;
    public final int mode;

    public SdkConfig(String installationId, int mode) {
        this.installationId = installationId;
        this.mode = mode;
    }
}
