/*
 * Reads attributes of the context's current theme. Every lookup goes through resolve, and each
 * public method takes the field of the resulting TypedValue it needs.
 */
package util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.core.content.ContextCompat;

/** Values of the app theme's attributes. */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    public static Drawable resolveDrawable(Context context, @AttrRes int attr) {
        return ContextCompat.getDrawable(context, resolve(context, attr).resourceId);
    }

    public static int getThemeColor(Context context, @AttrRes int attr) {
        TypedValue value = resolve(context, attr);
        // A non-zero resourceId means the attribute points at a color resource, read through
        // ContextCompat. Otherwise the color is inlined in the theme and data holds it.
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    private static TypedValue resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so an attribute that points at another attribute yields
        // the final value.
        context.getTheme().resolveAttribute(attr, value, true);
        return value;
    }

    /** The theme's string for attr (a font name, for example), or null when the theme sets none. */
    public static String getStringAttribute(Context context, @AttrRes int attr) {
        CharSequence text = resolve(context, attr).string;
        return text == null ? null : text.toString();
    }

    /** The id of the font resource with this name, 0 when the app ships none. */
    public static int getFontId(Context context, String name) {
        return context.getResources().getIdentifier(name, "font", context.getPackageName());
    }
}
