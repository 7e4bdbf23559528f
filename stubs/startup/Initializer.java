// Stand-in for the outside start-up call the app's Application makes first (the Firebase start-up is not
// served here): keeps the application context for the other stand-ins (the Firebase sign-in stand-in keeps
// its user in that context's SharedPreferences).
package startup;

import android.content.Context;

public final class Initializer {
    public static Context appContext;

    private Initializer() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
