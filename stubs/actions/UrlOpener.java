// Stand-in for the chat SDK's link opener (the SDK is not served): opens a web address in the browser.
package actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import logging.Logger;

public class UrlOpener {
    private final Context context;

    public UrlOpener(Context context) {
        this.context = context;
    }

    /** Opens the address with an ACTION_VIEW intent; an address without a scheme is read as http. */
    public void openUrl(String url, boolean inApp, Object source) {
        String address = url.trim();
        if (!address.contains("://")) {
            address = "http://" + address;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
        } catch (ActivityNotFoundException e) {
            Logger.INSTANCE.error("UrlOpener", "No app opens " + address, e);
        }
    }
}
