// Stand-in for the video-meeting SDK's video view (the SDK is not served here): a plain view that keeps whether it
// shows its frames mirrored and whether it was released (no frames are drawn).
package video.conference.framework.audiovideo.video

import android.content.Context
import android.util.AttributeSet
import android.view.View

class DefaultVideoRenderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var mirror = false
    var isReleased = false
        private set

    fun release() {
        isReleased = true
    }
}
