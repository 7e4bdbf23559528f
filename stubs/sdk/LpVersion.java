// Stand-in for the chat SDK's version enum (the SDK is not served).
package sdk;

public enum LpVersion {
    VERSION_2
}
