// Stand-in for the video-meeting SDK's capture format (the SDK is not served here): a camera frame size and rate.
package capture

data class CameraCallback(val width: Int, val height: Int, val frameRate: Int)
