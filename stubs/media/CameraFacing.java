// Stand-in for the video-meeting SDK's device-type enum (the SDK is not served here): the kinds of cameras and
// audio outputs a meeting device can be.
package media;

public enum CameraFacing {
    VIDEO_FRONT_CAMERA,
    VIDEO_BACK_CAMERA,
    AUDIO_BUILTIN_SPEAKER,
    AUDIO_HANDSET,
    AUDIO_WIRED_HEADSET,
    AUDIO_BLUETOOTH,
    OTHER
}
