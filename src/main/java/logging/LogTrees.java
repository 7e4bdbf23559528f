package logging;

import timber.log.Timber;

/** The app's log (Timber) under the name the scan screen imports. */
public final class LogTrees {
    public static final Tree tree = new Tree();

    private LogTrees() {
    }

    public static final class Tree {
        public void info(String message, Object... args) {
            Timber.i(message, args);
        }
    }
}
