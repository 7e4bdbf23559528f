/*
 * Holds the device settings screen: three spinners, for audio, speaker and video devices, each
 * with a matching text view, and a save button, all stored as given.
 */
package databinding;

import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_device_management (built by DeviceManagementFragment.inflateBinding). */
public final class DeviceManagementBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton saveButton;
    /**
     * Spinner is the platform widget, so a choice is read through its selected position or
     * selected item.
     */
    public final Spinner spinnerAudioDevice;
    public final Spinner spinnerSpeakerDevice;
    public final Spinner spinnerVideoDevice;
    public final AppCompatTextView textViewAudioDevice;
    public final AppCompatTextView textViewSpeakerDevice;
    public final AppCompatTextView textViewVideoDevice;

    /**
     * No view is looked up here, so whoever builds this must pass every view; arguments follow the
     * field order, spinners before text views.
     */
    public DeviceManagementBinding(ConstraintLayout root, AppCompatButton saveButton, Spinner spinnerAudioDevice,
                                   Spinner spinnerSpeakerDevice, Spinner spinnerVideoDevice,
                                   AppCompatTextView textViewAudioDevice, AppCompatTextView textViewSpeakerDevice,
                                   AppCompatTextView textViewVideoDevice) {
        this.root = root;
        this.saveButton = saveButton;
        this.spinnerAudioDevice = spinnerAudioDevice;
        this.spinnerSpeakerDevice = spinnerSpeakerDevice;
        this.spinnerVideoDevice = spinnerVideoDevice;
        this.textViewAudioDevice = textViewAudioDevice;
        this.textViewSpeakerDevice = textViewSpeakerDevice;
        this.textViewVideoDevice = textViewVideoDevice;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
