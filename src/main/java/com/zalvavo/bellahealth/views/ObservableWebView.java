/*
 * Passes every scroll of the web view on to one optional callback, after the WebView has handled
 * the scroll itself; setting a new callback replaces the old one, and null turns it off.
 */
package com.zalvavo.bellahealth.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView that tells a callback when it scrolls. */
public class ObservableWebView extends WebView {
    private OnScrollChangedCallback onScrollChangedCallback;

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            // l and t are the new horizontal and vertical scroll positions, and oldl and oldt are
            // the previous ones.
            onScrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
