package x0;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

/** ContextCompat's permission check, main executor and colour under the name the camera screen imports. */
public final class a_2 {
    /** The lock object ContextCompat keeps; nothing reads it here. */
    public static final Object a = new Object();

    private a_2() {
    }

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static Executor b(Context context) {
        return ContextCompat.getMainExecutor(context);
    }

    public static final class d_2 {
        private d_2() {
        }

        public static int a(Context context, int colorRes) {
            return ContextCompat.getColor(context, colorRes);
        }
    }
}
