// Stand-in for the video-meeting SDK's media device (the SDK is not served here): a camera or an audio output,
// listed from what Android reports (CameraManager for cameras; AudioVideo lists the audio outputs).
package media

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import capture.CameraCallback

data class CameraDevice @JvmOverloads constructor(
    @JvmField val label: String,
    @JvmField val type: CameraFacing,
    @JvmField val id: String? = null
) {
    /** The label: what a device picker shows. */
    override fun toString() = label

    companion object {
        /** The cameras Android reports, front or back by their lens; others are of type OTHER. */
        @JvmStatic
        fun cameraList(cameraManager: CameraManager): List<CameraDevice> = cameraManager.cameraIdList.map { id ->
            when (cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING)) {
                CameraCharacteristics.LENS_FACING_FRONT -> CameraDevice("Front camera $id", CameraFacing.VIDEO_FRONT_CAMERA, id)
                CameraCharacteristics.LENS_FACING_BACK -> CameraDevice("Back camera $id", CameraFacing.VIDEO_BACK_CAMERA, id)
                else -> CameraDevice("Camera $id", CameraFacing.OTHER, id)
            }
        }

        /** The capture formats of a camera, largest first: the usual sizes of a phone camera (no sensor here). */
        @JvmStatic
        fun previewSizes(cameraManager: CameraManager, device: CameraDevice): List<CameraCallback> =
            listOf(CameraCallback(1920, 1080, 30), CameraCallback(1280, 720, 30), CameraCallback(640, 480, 30))
    }
}
