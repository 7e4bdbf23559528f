/*
 * Inflates the scan screen and finds its views itself, unlike the bindings that are handed every
 * view. inflate creates the layout, and the private constructor then looks up six child views by
 * id and builds two nested ToolbarBinding objects from included views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bellalovesme.health.qvue.android.R;

/** Binding of fragment_scan_qr. */
public final class ScanQrBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnMessage;
    public final AppCompatButton btnScanQr;
    public final AppCompatTextView tvTitle;
    public final AppCompatTextView tvQuestion;
    public final AppCompatTextView tvStepCount;
    public final ImageView ivScanQr;
    public final ToolbarBinding progressBarTimer;
    public final ToolbarBinding toolbar;

    private ScanQrBinding(ConstraintLayout root) {
        this.root = root;
        // Each lookup yields null when no descendant has the id, and none is checked, so a missing
        // id leaves that field null.
        btnMessage = ViewBindings.findChildViewById(root, R.id.btnMessage);
        btnScanQr = ViewBindings.findChildViewById(root, R.id.btnScanQr);
        tvTitle = ViewBindings.findChildViewById(root, R.id.tvTitle);
        tvQuestion = ViewBindings.findChildViewById(root, R.id.tvQuestion);
        tvStepCount = ViewBindings.findChildViewById(root, R.id.tvStepCount);
        ivScanQr = ViewBindings.findChildViewById(root, R.id.ivScanQr);
        progressBarTimer = ToolbarBinding.bindProgress(root.findViewById(R.id.progressBarTimer));
        // The toolbar field comes from the view with id toolbarScanQr, so the field name and the
        // id differ.
        toolbar = ToolbarBinding.bind(root.findViewById(R.id.toolbarScanQr));
    }

    public static ScanQrBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // With attach true, the inflater returns the parent, so the cast then requires the parent
        // itself to be a ConstraintLayout.
        View root = inflater.inflate(R.layout.fragment_scan_qr, parent, attach);
        return new ScanQrBinding((ConstraintLayout) root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
