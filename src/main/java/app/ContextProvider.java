/*
 * A static holder for the context, null until the Application's onCreate calls setContext.
 */
package app;

import android.content.Context;

/** The application context, kept when the Application starts. */
public final class ContextProvider {
    private static Context context;

    private ContextProvider() {
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Package-private, so only code in the app package can set it.
     */
    static void setContext(Context application) {
        context = application;
    }
}
