// Stand-in for the video-meeting SDK's meeting session (the SDK is not served here): the meeting it is for, the
// devices chosen for it and whether the microphone is muted, which it reports when it joins the meeting.
package video.conference.framework.model

import audiovideo.AudioVideo
import capture.CameraSession
import video.conference.framework.device.MediaDevice

class MeetingSessionModel(val meetingId: String, val userName: String, audioVideo: AudioVideo) {
    var audioVideo: AudioVideo? = audioVideo

    /** The camera capture source of this session. */
    val cameraSession: CameraSession = audioVideo.cameraSession

    var audioDevice: MediaDevice? = null
        set(value) {
            field = value
            audioVideo?.chooseAudioDevice(value)
        }

    var cameraDevice: MediaDevice? = cameraSession.device

    var isMuted = false

    override fun toString() =
        "MeetingSessionModel(meetingId=$meetingId, userName=$userName, audioDevice=$audioDevice, cameraDevice=$cameraDevice, muted=$isMuted)"
}
