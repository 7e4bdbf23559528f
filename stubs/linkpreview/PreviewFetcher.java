// Stand-in for the chat SDK's link-preview fetcher (the SDK is not served): reads the page of the first web
// address in a text with OkHttp, off the main thread, and answers on the main thread with its title,
// description, image and site name (Open Graph tags, else the title and description tags).
package linkpreview;

import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Looks up the first web address in the text and reads that page on daemon threads, then reports
 * started, loaded and finished on the main thread. A text without an address, a failed response or
 * an IOException or IllegalArgumentException gives a blank preview, and fromHistory is always
 * false here.
 */
public class PreviewFetcher {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "link-preview");
        thread.setDaemon(true);
        return thread;
    });
    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:-]+)\\s*=\\s*(\"[^\"]*\"|'[^']*')");
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);

    public void fetch(LinkPreviewListener listener, String text) {
        Handler main = new Handler(Looper.getMainLooper());
        listener.onLoadStarted();
        EXECUTOR.execute(() -> {
            LinkPreview preview = load(text);
            main.post(() -> {
                listener.onPreviewLoaded(preview, false);
                listener.onLoadFinished();
            });
        });
    }

    private static LinkPreview load(String text) {
        Matcher address = Patterns.WEB_URL.matcher(text);
        if (!address.find()) {
            return new LinkPreview();
        }
        String url = address.group();
        if (!url.regionMatches(true, 0, "http", 0, 4)) {
            url = "http://" + url;
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return new LinkPreview();
            }
            String html = body.string();
            Map<String, String> tags = metaTags(html);
            Matcher title = TITLE.matcher(html);
            LinkPreview preview = new LinkPreview();
            preview.originalMessage = text;
            preview.originalUrl = url;
            preview.title = tags.getOrDefault("og:title", title.find() ? title.group(1).trim() : "");
            preview.description = tags.getOrDefault("og:description", tags.getOrDefault("description", ""));
            preview.imageUrl = tags.getOrDefault("og:image", "");
            preview.siteName = tags.getOrDefault("og:site_name", "");
            return preview;
        } catch (IOException | IllegalArgumentException e) {
            return new LinkPreview();
        }
    }

    /** The page's meta tags: their property (or name) to their content; the first of a name wins. */
    private static Map<String, String> metaTags(String html) {
        Map<String, String> tags = new HashMap<>();
        Matcher meta = META.matcher(html);
        while (meta.find()) {
            Map<String, String> attributes = new HashMap<>();
            Matcher attribute = ATTRIBUTE.matcher(meta.group());
            while (attribute.find()) {
                String value = attribute.group(2);
                attributes.put(attribute.group(1).toLowerCase(), value.substring(1, value.length() - 1));
            }
            String name = attributes.containsKey("property") ? attributes.get("property") : attributes.get("name");
            if (name != null && attributes.containsKey("content")) {
                tags.putIfAbsent(name.toLowerCase(), attributes.get("content"));
            }
        }
        return tags;
    }
}
