/*
 * Inflates the PCR submission layout and finds its views, so the screen gets a kit id field,
 * result radio buttons, step texts and buttons as fields. inflate is the only entry point, and the
 * private constructor looks each view up once under the root. The two includes are wrapped as
 * ToolbarBinding through bind and bindProgress, which throw if their required children are
 * missing. Every other lookup just leaves its field null.
 */
package ej;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bellalovesme.health.qvue.android.R;

import databinding.ToolbarBinding;

/** Binding of fragment_submit_pcr. */
public final class FragmentSubmitPcrBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnPcrSkip;
    public final AppCompatButton btnPcrContinue;
    public final EditText edtPcrKitId;
    public final ToolbarBinding pbPcr;
    public final ToolbarBinding toolbar;
    public final TextView tvStepIndicator;
    public final TextView tvPcrQuestion;
    public final TextView tvQueSuggestion;
    public final RadioGroup rbResultSelection;
    public final RadioButton rbPositive;
    public final RadioButton rbNegative;

    private FragmentSubmitPcrBinding(ConstraintLayout root) {
        this.root = root;
        btnPcrSkip = ViewBindings.findChildViewById(root, R.id.btnPcrSkip);
        btnPcrContinue = ViewBindings.findChildViewById(root, R.id.btnPcrContinue);
        edtPcrKitId = ViewBindings.findChildViewById(root, R.id.edtPcrKitId);
        // pbPcr is a step-progress include, so only its stepProgress field is set; it must be a
        // LinearLayout holding pbStep.
        pbPcr = ToolbarBinding.bindProgress(root.findViewById(R.id.pbPcr));
        toolbar = ToolbarBinding.bind(root.findViewById(R.id.toolbarPcr));
        tvStepIndicator = ViewBindings.findChildViewById(root, R.id.tvStepIndicator);
        tvPcrQuestion = ViewBindings.findChildViewById(root, R.id.tvPcrQuestion);
        tvQueSuggestion = ViewBindings.findChildViewById(root, R.id.tvQueSuggestion);
        rbResultSelection = ViewBindings.findChildViewById(root, R.id.rbResultSelection);
        // findViewById also matches the root itself, while findChildViewById searches only below
        // it; for ids on children both find the same view.
        rbPositive = root.findViewById(R.id.rbPositive);
        rbNegative = root.findViewById(R.id.rbNegative);
    }

    public static FragmentSubmitPcrBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.fragment_submit_pcr, parent, attach);
        return new FragmentSubmitPcrBinding((ConstraintLayout) root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
