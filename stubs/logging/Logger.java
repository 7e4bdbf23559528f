// Stand-in for the chat SDK's logger (the SDK is not served): writes to the Android log.
package logging;

import android.util.Log;

public final class Logger {
    public static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public void info(String tag, String msg, Throwable throwable) {
        Log.i(tag, msg, throwable);
    }

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
