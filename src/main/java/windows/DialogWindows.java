package windows;

import android.app.Dialog;
import android.view.Window;

/** A dialog's window. */
public final class DialogWindows {
    private DialogWindows() {
    }

    public static Window getWindow(Dialog dialog) {
        return dialog.getWindow();
    }
}
