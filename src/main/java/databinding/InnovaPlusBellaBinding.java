/*
 * Wraps a small logo layout: its root ConstraintLayout and one image view.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of the logo include (layout_innova_plus_bella). */
public final class InnovaPlusBellaBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView icSplashIcon;

    /**
     * Only root and the image view are stored; the int argument plays no part, so any value gives
     * the same binding.
     */
    public InnovaPlusBellaBinding(ConstraintLayout root, AppCompatImageView icSplashIcon, int unused) {
        this.root = root;
        this.icSplashIcon = icSplashIcon;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
