// Stand-in for the chat SDK's uncaught-exception handler (the SDK is not served): logs, then hands on to the previous handler.
package crash;

import logging.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance;

    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.INSTANCE.error("CrashHandler", "Uncaught exception in thread " + thread.getName(), throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
