/*
 * Inflates the success layout and keeps its button, title and Lottie animation as fields for the
 * screen to use. inflate is the only way to build it, since the constructor is private. It hands
 * the inflated view to the constructor, which casts it to ConstraintLayout and finds the three
 * children by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bellalovesme.health.qvue.android.R;

/** Binding of fragment_success_changes. */
public final class VoiceControlsBase implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton button;
    public final AppCompatTextView successTitle;
    public final LottieAnimationView lottieSuccess;

    private VoiceControlsBase(View root) {
        this.root = (ConstraintLayout) root;
        // findViewById answers null for an absent id, so a view missing from the layout leaves its
        // field null rather than throwing.
        button = root.findViewById(R.id.button);
        successTitle = root.findViewById(R.id.successTitle);
        lottieSuccess = root.findViewById(R.id.lottieSuccess);
    }

    public static VoiceControlsBase inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new VoiceControlsBase(inflater.inflate(R.layout.fragment_success_changes, parent, attachToParent));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
