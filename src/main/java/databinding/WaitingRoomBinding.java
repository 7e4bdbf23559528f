/*
 * Holds the waiting room layout's views as public final fields, from the camera preview and join
 * button to the loading, info and error panels. The constructor stores what it is given and does
 * no lookup, so the caller must pass views already found; none is checked for null. Two includes
 * come as nested bindings, the call controls and the toolbar, and getRoot returns the root passed
 * in.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import video.conference.framework.audiovideo.video.DefaultVideoRenderView;

/** Binding of fragment_waiting_room (built by WaitingRoomFragment.inflateBinding). */
public final class WaitingRoomBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final View blackoutView;
    /**
     * Render view for the camera preview; this binding only holds it, and starting or stopping
     * video on it is up to the caller.
     */
    public final DefaultVideoRenderView cameraPreview;
    public final FrameLayout controlFl;
    public final ControlLayoutBinding controlLayout;
    public final LinearLayout errorView;
    public final AppCompatButton homeButton;
    /**
     * infoView and its title, subtitle and top and bottom buttons are held as separate fields, so
     * each can be changed without being looked up again.
     */
    public final ConstraintLayout infoView;
    public final AppCompatButton infoViewBottomButton;
    public final AppCompatTextView infoViewSubTitle;
    public final AppCompatTextView infoViewTitle;
    public final AppCompatButton infoViewTopButton;
    public final AppCompatButton joinButton;
    public final ConstraintLayout loadingView;
    /**
     * rootLayout is a separate field from root; both are ConstraintLayouts and the constructor
     * stores each as given, so they can be different views.
     */
    public final ConstraintLayout rootLayout;
    public final ToolbarBinding toolbarLayout;
    public final AppCompatTextView tvSession;

    public WaitingRoomBinding(ConstraintLayout root, View blackoutView, DefaultVideoRenderView cameraPreview,
                              FrameLayout controlFl, ControlLayoutBinding controlLayout, LinearLayout errorView,
                              AppCompatButton homeButton, ConstraintLayout infoView, AppCompatButton infoViewBottomButton,
                              AppCompatTextView infoViewSubTitle, AppCompatTextView infoViewTitle,
                              AppCompatButton infoViewTopButton, AppCompatButton joinButton, ConstraintLayout loadingView,
                              ConstraintLayout rootLayout, ToolbarBinding toolbarLayout, AppCompatTextView tvSession) {
        this.root = root;
        this.blackoutView = blackoutView;
        this.cameraPreview = cameraPreview;
        this.controlFl = controlFl;
        this.controlLayout = controlLayout;
        this.errorView = errorView;
        this.homeButton = homeButton;
        this.infoView = infoView;
        this.infoViewBottomButton = infoViewBottomButton;
        this.infoViewSubTitle = infoViewSubTitle;
        this.infoViewTitle = infoViewTitle;
        this.infoViewTopButton = infoViewTopButton;
        this.joinButton = joinButton;
        this.loadingView = loadingView;
        this.rootLayout = rootLayout;
        this.toolbarLayout = toolbarLayout;
        this.tvSession = tvSession;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
