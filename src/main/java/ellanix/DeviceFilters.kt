package ellanix

import java.util.function.Predicate
import media.CameraFacing
import video.conference.framework.device.MediaDevice

/** Which devices the picker offers. */
object DeviceFilters {
    /** The cameras and audio outputs the app can use: all but those of an unknown kind. */
    @JvmField
    val isSupported: Predicate<MediaDevice> = Predicate { it.type != CameraFacing.OTHER }
}
