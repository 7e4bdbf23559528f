/*
 * Holds, unchanged, every setting a message dialog is built from: two cancel flags, each text as a
 * string with a resource-id twin, an icon id, two button callbacks and two free-form objects.
 * DialogManager.show reads it, taking a string when it is non-empty and otherwise its resource id
 * when that is above zero, so a pair of null and 0 leaves that part of the dialog out.
 */
package il;

import android.app.Dialog;

/** What a message dialog shows: each text as a string, or as a resource id when the string is null. */
public class DialogConfig {
    public final boolean cancelable;
    public final boolean cancelableOnTouchOutside;
    public final String title;
    public final String message;
    public final String positiveText;
    public final String negativeText;
    public final String neutralText;
    public final int titleRes;
    public final int messageRes;
    public final int positiveRes;
    public final int negativeRes;
    public final int neutralRes;
    public final int iconRes;
    /**
     * A null callback makes DialogManager's button only close the dialog.
     */
    public final DialogCallback positiveCallback;
    public final DialogCallback negativeCallback;
    public final Object tag;
    public final Object extra;

    public DialogConfig(boolean cancelable, boolean cancelableOnTouchOutside, String title, String message,
                        String positiveText, String negativeText, String neutralText, int titleRes, int messageRes,
                        int positiveRes, int negativeRes, int neutralRes, int iconRes, DialogCallback positiveCallback,
                        DialogCallback negativeCallback, Object tag, Object extra) {
        this.cancelable = cancelable;
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.neutralText = neutralText;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.positiveRes = positiveRes;
        this.negativeRes = negativeRes;
        this.neutralRes = neutralRes;
        this.iconRes = iconRes;
        this.positiveCallback = positiveCallback;
        this.negativeCallback = negativeCallback;
        this.tag = tag;
        this.extra = extra;
    }

    /** A dialog button's action; it gets the dialog. */
    public interface DialogCallback {
        /**
         * Receives the dialog whose button was tapped, cast from the DialogInterface the platform
         * passes.
         */
        void onClick(Dialog dialog);
    }
}
