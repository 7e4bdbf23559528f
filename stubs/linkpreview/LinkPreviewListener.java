// Stand-in for the chat SDK's link-preview callback (the SDK is not served).
package linkpreview;

public interface LinkPreviewListener {
    void onLoadStarted();

    void onPreviewLoaded(LinkPreview preview, boolean fromHistory);

    void onLoadFinished();
}
