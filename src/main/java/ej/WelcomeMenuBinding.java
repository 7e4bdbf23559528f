/*
 * Holds the views of the welcome menu screen: the menu list, the logout icon and text, and the app
 * version line. The constructor receives views already found in the inflated layout and fills the
 * final fields from them. getRoot returns the outer ConstraintLayout.
 */
package ej;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import databinding.ToolbarBinding;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_new_welcome_menu. */
public final class WelcomeMenuBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView ivLogout;
    /**
     * The list the screen fills through its adapter.
     */
    public final RecyclerView rvWelcomeMenu;
    public final AppCompatTextView tvAppVersion;
    public final AppCompatTextView tvLogout;

    /**
     * Arguments are stored without checks, so a null reaches its field as null.
     */
    public WelcomeMenuBinding(ConstraintLayout root, Guideline guidelineEnd, Guideline guidelineStart, AppCompatImageView ivLogout, RecyclerView rvWelcomeMenu, ToolbarBinding toolbar, AppCompatTextView tvAppVersion, AppCompatTextView tvLogout) {
        this.root = root;
        this.ivLogout = ivLogout;
        this.rvWelcomeMenu = rvWelcomeMenu;
        this.tvAppVersion = tvAppVersion;
        this.tvLogout = tvLogout;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
