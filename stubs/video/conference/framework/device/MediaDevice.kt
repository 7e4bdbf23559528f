// Stand-in for the video-meeting SDK (not served here): the SDK's media device, the same class as media.CameraDevice.
package video.conference.framework.device

typealias MediaDevice = media.CameraDevice
