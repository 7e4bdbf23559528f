// Stand-in for the chat SDK's store action types (the SDK is not served).
package sdk;

public enum ActionType {
    GET_SDK_VERSION
}
