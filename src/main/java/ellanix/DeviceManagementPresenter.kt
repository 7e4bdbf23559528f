package ellanix

import androidx.fragment.app.Fragment
import capture.CameraCallback
import media.CameraDevice

/** What the device picker tells the screen that opened it. */
interface DeviceManagementPresenter {
    /** A microphone / speaker was chosen. */
    fun onAudioChanged(audioDevice: CameraDevice)

    /** A camera was chosen, to capture in the given format. */
    fun onCameraChanged(cameraDevice: CameraDevice, cameraCallback: CameraCallback)

    /** Save: the picker is done with these devices (no camera: keep the current one). */
    fun onDevicesSelected(fragment: Fragment, audioDeviceInfo: CameraDevice, videoDeviceInfo: CameraDevice?,
                          cameraCallback: CameraCallback)
}
