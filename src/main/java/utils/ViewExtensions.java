package utils;

import android.widget.Button;
import android.widget.TextView;

import databinding.ToolbarBinding;

/** The view helpers of extensions.ViewExtensions under the name the scan screen imports. */
public final class ViewExtensions {
    private ViewExtensions() {
    }

    public static void setButtonEnabled(Button button, boolean enabled) {
        extensions.ViewExtensions.setEnabledState(button, enabled);
    }

    public static void setStepCount(TextView view, Integer current, int total) {
        extensions.ViewExtensions.setStepCount(view, current, total);
    }

    public static void setProgressTimer(ToolbarBinding progress, Integer current, int total) {
        extensions.ViewExtensions.setStepProgress(progress, current, total);
    }
}
