// Stand-in for the chat SDK's logger (the SDK is not served): writes to the Android log; a numbered error code
// leads the message.
package logging;

import android.util.Log;

import errors.ErrorCode;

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

    public static final Logger instance = INSTANCE;

    public void error(String tag, ErrorCode code, String msg) {
        Log.e(tag, code + " " + msg);
    }

    public void error(String tag, ErrorCode code, String msg, Throwable throwable) {
        Log.e(tag, code + " " + msg, throwable);
    }

    public void warn(String tag, ErrorCode code, String msg) {
        Log.w(tag, code + " " + msg);
    }

    public void logInfo(String tag, String msg, Throwable throwable) {
        info(tag, msg, throwable);
    }

    public void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    /** A value for the log without its content: its kind and length. */
    public String describe(Object value) {
        return value == null ? "null" : value.getClass().getSimpleName() + "(" + String.valueOf(value).length() + ")";
    }
}
