// Stand-in for the chat SDK's link preview (the SDK is not served): what a web page says about itself.
// Every field is a string, empty when unknown.
package linkpreview;

public class LinkPreview {
    /** The message text the preview was fetched for; empty when no page was read. */
    public String originalMessage = "";
    public String originalUrl = "";
    public String siteName = "";
    public String description = "";
    public String title = "";
    public String imageUrl = "";
}
