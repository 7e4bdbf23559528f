// Stand-in for the chat SDK's connection switch (the SDK is not served): while it is off the engine sends and
// fetches nothing, and a message sent then fails.
package messaging;

public class Connection {
    private volatile boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
