// Stand-in for the chat SDK's start-up callback wrapper (the SDK is not served): reports the outcome, then tells the wrapped listener.
package chat;

import android.content.Context;

import callback.InitListener;
import init.InitProperties;
import sdk.LpVersion;

public class LpInitCallback implements InitListener {
    private final LpVersion version;
    private final long start;
    private final InitListener listener;

    public LpInitCallback(InitProperties initProperties, LpVersion version, long start, InitListener listener,
            Context context) {
        this.version = version;
        this.start = start;
        this.listener = listener;
    }

    @Override
    public void onInitSucceed() {
        LivePersonManager.reporter.report(version, start, null);
        if (listener != null) {
            listener.onInitSucceed();
        }
    }

    @Override
    public void onInitFailed(Exception e) {
        LivePersonManager.reporter.report(version, start, e.getMessage());
        if (listener != null) {
            listener.onInitFailed(e);
        }
    }
}
