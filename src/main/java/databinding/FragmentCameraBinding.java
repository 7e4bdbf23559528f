/*
 * Holds the camera screen's views, passed in the order of the fields and stored without lookup.
 * The two ConstraintLayout groups, groupCamera and groupPreview, each switch the visibility of all
 * the views they reference at once.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_camera. */
public final class FragmentCameraBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Group groupCamera;
    public final Group groupPreview;
    /**
     * The image views are plain AppCompatImageViews, and this class adds no listeners to them.
     */
    public final AppCompatImageView ivCapture;
    public final AppCompatImageView ivClose;
    public final AppCompatImageView ivFlash;
    public final AppCompatImageView ivMenu;
    public final AppCompatImageView ivOverlays;
    public final AppCompatImageView ivPreview;
    public final AppCompatImageView ivSwitchCamera;
    public final LinearLayout linControls;
    public final LinearLayout linRetakeControls;
    public final AppCompatTextView tvMsg;
    public final AppCompatTextView tvPreviewMsg;
    /**
     * tvRetake and tvSubmit are text views, not buttons, so they react to taps only through click
     * listeners set on them.
     */
    public final AppCompatTextView tvRetake;
    public final AppCompatTextView tvSubmit;
    public final View viewBottomshdow;
    /**
     * A CameraX PreviewView, the surface on which a camera preview use case's output is shown.
     */
    public final PreviewView viewFinder;

    /**
     * Eighteen arguments in field order; swapping two of the same type, such as ivClose and
     * ivFlash, compiles but binds the wrong views.
     */
    public FragmentCameraBinding(ConstraintLayout rootView, Group groupCamera, Group groupPreview, AppCompatImageView ivCapture, AppCompatImageView ivClose, AppCompatImageView ivFlash, AppCompatImageView ivMenu, AppCompatImageView ivOverlays, AppCompatImageView ivPreview, AppCompatImageView ivSwitchCamera, LinearLayout linControls, LinearLayout linRetakeControls, AppCompatTextView tvMsg, AppCompatTextView tvPreviewMsg, AppCompatTextView tvRetake, AppCompatTextView tvSubmit, View viewBottomshdow, PreviewView viewFinder) {
        this.rootView = rootView;
        this.groupCamera = groupCamera;
        this.groupPreview = groupPreview;
        this.ivCapture = ivCapture;
        this.ivClose = ivClose;
        this.ivFlash = ivFlash;
        this.ivMenu = ivMenu;
        this.ivOverlays = ivOverlays;
        this.ivPreview = ivPreview;
        this.ivSwitchCamera = ivSwitchCamera;
        this.linControls = linControls;
        this.linRetakeControls = linRetakeControls;
        this.tvMsg = tvMsg;
        this.tvPreviewMsg = tvPreviewMsg;
        this.tvRetake = tvRetake;
        this.tvSubmit = tvSubmit;
        this.viewBottomshdow = viewBottomshdow;
        this.viewFinder = viewFinder;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
