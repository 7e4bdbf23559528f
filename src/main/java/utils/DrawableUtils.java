package utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** The theme's drawable of an attribute, under the name the scan screen imports. */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    public static Drawable getAttrDrawable(Context context, int attr) {
        return util.DrawableUtils.resolveDrawable(context, attr);
    }
}
