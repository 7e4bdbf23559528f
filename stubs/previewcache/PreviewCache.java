// Stand-in for the chat SDK's link-preview cache (the SDK is not served): previews kept in memory by key.
package previewcache;

import java.util.HashMap;
import java.util.Map;

import linkpreview.LinkPreview;

public final class PreviewCache {
    private static final PreviewCache INSTANCE = new PreviewCache();
    private final Map<String, LinkPreview> previews = new HashMap<>();

    private PreviewCache() {
    }

    public static PreviewCache instance() {
        return INSTANCE;
    }

    public LinkPreview get(String key) {
        return key == null ? null : previews.get(key);
    }

    public void put(String key, LinkPreview preview) {
        if (key != null) {
            previews.put(key, preview);
        }
    }
}
