/*
 * Holds ready references to the splash layout's three buttons, logo image and shadow view, so
 * screen code can reach them without repeated view lookups.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_splash. */
public final class FragmentSplashBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnLetsStart;
    public final AppCompatButton btnLogin;
    public final AppCompatButton btnSignUp;
    public final ImageView partnerLogo;
    public final View whiteShadow;

    /**
     * The caller supplies every view and nothing is checked or looked up here; the fields keep
     * whatever is passed, null included, for the binding's whole life.
     */
    public FragmentSplashBinding(ConstraintLayout root, AppCompatButton btnLetsStart, AppCompatButton btnLogin,
                                 AppCompatButton btnSignUp, ImageView partnerLogo, View whiteShadow) {
        this.root = root;
        this.btnLetsStart = btnLetsStart;
        this.btnLogin = btnLogin;
        this.btnSignUp = btnSignUp;
        this.partnerLogo = partnerLogo;
        this.whiteShadow = whiteShadow;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
