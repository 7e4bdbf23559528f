// Stand-in for the video-meeting SDK (not served here): the capture format under its other name.
package capture

typealias PreviewSize = CameraCallback
