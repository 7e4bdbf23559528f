// Stand-in for the chat SDK's config store (the SDK is not served): keeps the account id and the dispatched key -> value pairs.
package sdk;

import java.util.HashMap;
import java.util.Map;

public class ConfigStore {
    public String accountId;

    private final Map<String, String> values = new HashMap<>();

    public void dispatch(SdkAction action) {
        values.put(action.payload.key, action.payload.value);
    }

    public String get(String key) {
        return values.get(key);
    }
}
