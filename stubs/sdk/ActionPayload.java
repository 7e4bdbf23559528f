// Stand-in for the chat SDK's store action payload (the SDK is not served): one key and its value.
package sdk;

public class ActionPayload {
    public final String key;
    public final String value;

    public ActionPayload(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
