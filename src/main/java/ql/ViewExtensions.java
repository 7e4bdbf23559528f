package ql;

import android.view.View;
import android.widget.TextView;

import databinding.ToolbarBinding;

/** The view helpers of extensions.ViewExtensions under the name the step screens import. */
public final class ViewExtensions {
    private ViewExtensions() {
    }

    public static void setStepCount(TextView view, Integer current, int total) {
        extensions.ViewExtensions.setStepCount(view, current, total);
    }

    public static void setStepProgress(ToolbarBinding progress, Integer current, int total) {
        extensions.ViewExtensions.setStepProgress(progress, current, total);
    }

    public static void setVisible(View view, boolean visible) {
        extensions.ViewExtensions.setVisible(view, visible);
    }

    public static void setProgress(ToolbarBinding progress, Integer current, int total) {
        extensions.ViewExtensions.setStepProgress(progress, current, total);
    }

    public static void setStepIndicator(TextView view, Integer current, int total) {
        extensions.ViewExtensions.setStepCount(view, current, total);
    }

    public static void enable(View view) {
        extensions.ViewExtensions.enable(view);
    }

    public static void disable(View view) {
        extensions.ViewExtensions.disable(view);
    }

    public static void show(View view) {
        extensions.ViewExtensions.show(view);
    }

    public static void hide(View view) {
        extensions.ViewExtensions.hide(view);
    }
}
