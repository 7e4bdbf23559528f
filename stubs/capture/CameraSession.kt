// Stand-in for the video-meeting SDK's camera capture source (the SDK is not served here, and there is no camera
// sensor to read): it keeps the chosen camera and format, whether capture runs, and the views it renders into.
package capture

import media.CameraDevice
import video.conference.framework.audiovideo.video.DefaultVideoRenderView

class CameraSession(var device: CameraDevice?, var cameraCallback: CameraCallback?) : CameraControl {
    var isRunning = false
        private set
    private val renderViews = LinkedHashSet<DefaultVideoRenderView>()

    override fun start() {
        isRunning = true
    }

    override fun stop() {
        isRunning = false
    }

    fun addRenderView(view: DefaultVideoRenderView) {
        renderViews.add(view)
    }

    fun removeRenderView(view: DefaultVideoRenderView) {
        renderViews.remove(view)
    }

    /** The views the captured frames go to. */
    fun getRenderViews(): Set<DefaultVideoRenderView> = renderViews
}
