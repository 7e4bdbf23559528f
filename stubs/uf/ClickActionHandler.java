// Stand-in for the chat SDK's row action handler on the agent side (the SDK is not served). This chat has no
// selection mode, so taps and long presses are not consumed here and links open in the browser.
package uf;

import actions.UrlOpener;
import qg.BaseViewHolder;

public class ClickActionHandler {
    public final UrlOpener urlHandler;

    public ClickActionHandler(UrlOpener urlHandler) {
        this.urlHandler = urlHandler;
    }

    public boolean onItemLongClick(int position, BaseViewHolder holder, Object extra) {
        return false;
    }

    public boolean onItemClick(int position, BaseViewHolder holder, Object extra) {
        return false;
    }

    public boolean isSelectionMode() {
        return false;
    }
}
