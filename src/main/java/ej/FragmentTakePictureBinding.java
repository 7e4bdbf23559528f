/*
 * Inflates the take-picture layout and looks up its views once, giving the screen its texts,
 * buttons, toolbar and timer bar as fields. inflate is the only way to build it, and the root must
 * be a ConstraintLayout for the cast. Plain views are null when absent, while the two includes go
 * through ToolbarBinding and throw when their required children are missing.
 */
package ej;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bellalovesme.health.qvue.android.R;

import databinding.ToolbarBinding;

/** Binding of fragment_take_picture. */
public final class FragmentTakePictureBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatTextView tvTitle;
    public final AppCompatTextView tvQuestion;
    public final AppCompatTextView tvStepCount;
    public final ToolbarBinding progressBarTimer;
    public final ToolbarBinding toolbar;
    public final AppCompatButton btnMsgBella;
    public final AppCompatButton btnTakePicture;

    private FragmentTakePictureBinding(ConstraintLayout root) {
        this.root = root;
        tvTitle = ViewBindings.findChildViewById(root, R.id.tvTitle);
        tvQuestion = ViewBindings.findChildViewById(root, R.id.tvQuestion);
        tvStepCount = ViewBindings.findChildViewById(root, R.id.tvStepCount);
        // Bound as step progress, so only stepProgress is set, from pbStep inside a LinearLayout
        // include.
        progressBarTimer = ToolbarBinding.bindProgress(root.findViewById(R.id.progressBarTimer));
        // Bound as a toolbar, so toolbar and tvTitle must exist and stepProgress stays null.
        toolbar = ToolbarBinding.bind(root.findViewById(R.id.toolbarTakePicture));
        btnMsgBella = ViewBindings.findChildViewById(root, R.id.btnMsgBella);
        btnTakePicture = ViewBindings.findChildViewById(root, R.id.btnTakePicture);
    }

    public static FragmentTakePictureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.fragment_take_picture, parent, attach);
        return new FragmentTakePictureBinding((ConstraintLayout) root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
