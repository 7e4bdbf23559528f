package h1;

import android.view.View;

import androidx.core.view.ViewCompat;

/** ViewCompat's accessibility heading under the name the success screen imports. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setAccessibilityHeading(View view, boolean heading) {
        ViewCompat.setAccessibilityHeading(view, heading);
    }
}
