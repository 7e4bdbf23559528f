/*
 * Gives a dialog's code direct fields for its two buttons, its message, its title and the
 * clear-cache switch row. The constructor receives views already found in the inflated layout and
 * fills the final fields from them. getRoot returns the outer ConstraintLayout, the view the
 * dialog shows.
 */
package ej;

import android.view.View;
import androidx.annotation.NonNull;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/** Binding of q_vue_custom_dialog_with_options_layout. */
public final class LogoutDialogBinding implements ViewBinding {
    /**
     * The top of the bound layout, returned by getRoot.
     */
    public final ConstraintLayout root;
    public final AppCompatButton btnDialogNegative;
    public final AppCompatButton btnDialogPositive;
    public final LinearLayout linSwitchClearCache;
    public final AppCompatTextView tvDialogMessage;
    public final AppCompatTextView tvDialogTitle;

    /**
     * Arguments are stored without checks, so a null reaches its field as null.
     */
    public LogoutDialogBinding(ConstraintLayout root, AppCompatButton btnDialogNegative, AppCompatButton btnDialogPositive, SwitchCompat customSwitch, Guideline guidelineDialogEnd, Guideline guidelineDialogStart, LinearLayout linSwitchClearCache, AppCompatTextView tvClearCache, AppCompatTextView tvDialogMessage, AppCompatTextView tvDialogTitle) {
        this.root = root;
        this.btnDialogNegative = btnDialogNegative;
        this.btnDialogPositive = btnDialogPositive;
        this.linSwitchClearCache = linSwitchClearCache;
        this.tvDialogMessage = tvDialogMessage;
        this.tvDialogTitle = tvDialogTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
