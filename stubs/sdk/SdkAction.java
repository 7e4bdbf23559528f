// Stand-in for the chat SDK's store action (the SDK is not served): an action type and its payload.
package sdk;

public class SdkAction {
    public final ActionType type;
    public final ActionPayload payload;

    public SdkAction(ActionType type, ActionPayload payload) {
        this.type = type;
        this.payload = payload;
    }
}
