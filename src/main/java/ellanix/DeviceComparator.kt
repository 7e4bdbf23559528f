/*
 * Orders devices by type first, then by label when the types tie; compareValuesBy puts null before
 * any value.
 */
package ellanix

import video.conference.framework.device.MediaDevice

/** The picker's order: by kind (front camera first, speaker first), then by label. */
class DeviceComparator : Comparator<MediaDevice> {
    override fun compare(first: MediaDevice, second: MediaDevice): Int =
        compareValuesBy(first, second, { it.type }, { it.label })
}
