// Stand-in for the chat SDK's URL helper (the SDK is not served): makes a preview image's address absolute.
package urls;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlResolver {
    private UrlResolver() {
    }

    /** The image address read against the page's address; the image address itself when that fails. */
    public static String resolve(String baseUrl, String imageUrl) {
        if (imageUrl == null) {
            return "";
        }
        try {
            return new URL(new URL(baseUrl), imageUrl).toString();
        } catch (MalformedURLException e) {
            return imageUrl;
        }
    }
}
