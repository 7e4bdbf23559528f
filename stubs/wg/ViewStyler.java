// Stand-in for the chat SDK's bubble styler (the SDK is not served): colours a bubble's text and its shape
// background (stroke and fill of a GradientDrawable).
package wg;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class ViewStyler {
    private ViewStyler() {
    }

    public static void setStroke(View view, int colorRes, int widthRes) {
        GradientDrawable shape = shapeOf(view);
        if (shape != null) {
            shape.setStroke(view.getResources().getDimensionPixelSize(widthRes), ContextCompat.getColor(view.getContext(), colorRes));
        }
    }

    public static void setBackgroundColor(View view, int colorRes) {
        if (view == null) {
            return;
        }
        int color = ContextCompat.getColor(view.getContext(), colorRes);
        GradientDrawable shape = shapeOf(view);
        if (shape != null) {
            shape.setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    public static void setTextColor(TextView view, int colorRes) {
        if (view != null) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
        }
    }

    public static void setLinkTextColor(TextView view, int colorRes) {
        if (view != null) {
            view.setLinkTextColor(ContextCompat.getColor(view.getContext(), colorRes));
        }
    }

    public static void setLinkColor(TextView view, int colorRes) {
        setLinkTextColor(view, colorRes);
    }

    private static GradientDrawable shapeOf(View view) {
        Drawable background = view == null ? null : view.getBackground();
        return background instanceof GradientDrawable ? (GradientDrawable) background.mutate() : null;
    }
}
