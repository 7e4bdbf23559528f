/*
 * A single button hook that callers can invoke; styleButton changes nothing on the button.
 */
package utils;

import androidx.appcompat.widget.AppCompatButton;

/** Button look: the layouts give it, so nothing more is set here. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void styleButton(AppCompatButton button) {
    }
}
