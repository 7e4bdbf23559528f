// Stand-in for the video-meeting SDK's device observer (the SDK is not served here).
package video.conference.framework.device

interface DeviceChangeObserver {
    /** The audio outputs changed (one was plugged in or out); called on the main thread with the new list. */
    fun onDevicesChanged(newAudioDevices: List<MediaDevice>)
}
