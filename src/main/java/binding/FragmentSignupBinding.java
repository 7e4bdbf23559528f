/*
 * Hand-written view binding for fragment_signup. inflate finds each view by id once and keeps it
 * in a final field, and getRoot returns the ConstraintLayout root. One AppCompatButton instance
 * sits in both btnContinue and btnSubmit, so a listener set through one replaces a listener set
 * through the other.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bellalovesme.health.qvue.android.R;

/**
 * Binding of fragment_signup, the email screen's layout that the code screen shares. Its one button is
 * btnContinue on the email screen and btnSubmit on the code screen.
 */
public final class FragmentSignupBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final EditText etEmail;
    public final AppCompatButton btnContinue;
    public final AppCompatButton btnSubmit;
    public final View secondaryView;

    private FragmentSignupBinding(ConstraintLayout root, TextView tvTitle, TextView tvSubtitle, EditText etEmail,
                                  AppCompatButton button, View secondaryView) {
        this.root = root;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.etEmail = etEmail;
        this.btnContinue = button;
        this.btnSubmit = button;
        this.secondaryView = secondaryView;
    }

    public static FragmentSignupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns parent rather than the layout's root,
        // so the cast holds only if parent is a ConstraintLayout; an id not found leaves its field
        // null.
        View view = inflater.inflate(R.layout.fragment_signup, parent, attachToParent);
        // The screen's tvTitle comes before the toolbar include (which holds a tvTitle too), so it is found first.
        return new FragmentSignupBinding((ConstraintLayout) view, view.findViewById(R.id.tvTitle),
                view.findViewById(R.id.tvSubtitle), view.findViewById(R.id.etEmail), view.findViewById(R.id.btnContinue),
                view.findViewById(R.id.secondaryView));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
