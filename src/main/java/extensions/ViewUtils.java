package extensions;

import android.view.View;

/** Shows or hides a screen's view. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setUpView(View view, boolean visible) {
        ViewExtensions.setVisible(view, visible);
    }
}
