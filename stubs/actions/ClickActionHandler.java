// Stand-in for the chat SDK's row action handler on the consumer side (the SDK is not served). This chat has no
// selection mode, so taps and long presses are not consumed here and links open in the browser.
package actions;

import base.AmsMessageViewHolder;

public class ClickActionHandler {
    public final UrlOpener browser;

    public ClickActionHandler(UrlOpener browser) {
        this.browser = browser;
    }

    public boolean handleAction(int messageId, AmsMessageViewHolder holder, Object extra) {
        return false;
    }

    public boolean handle(int messageId, AmsMessageViewHolder holder, Object extra) {
        return false;
    }

    public boolean isInteractive() {
        return false;
    }
}
