// Stand-in for the video-meeting SDK's meeting client (the SDK is not served here, and its media engine needs a
// meeting server and devices this machine lacks). prepare makes a session for a meeting id with the devices Android
// reports; join joins that meeting on the meeting server at the configured server URL (the replacement server's
// stubserver.MeetingService), with the session's name, devices and mute state, and follows it until it ends.
package video.conference.framework

import activity.MeetingHostActivity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import audiovideo.AudioVideo
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalvavo.bellahealth.presentation.videocall.MeetingResult
import config.MeetingConfiguration
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import video.conference.framework.model.MeetingSessionModel

object MeetingManager {
    private const val POLL_MILLIS = 500L
    private var configuration: MeetingConfiguration? = null
    private var session: MeetingSessionModel? = null

    /** The thread following the joined meeting; another value (or null) tells it to stop. */
    @Volatile
    private var follower: Thread? = null

    fun configure(configuration: MeetingConfiguration) {
        this.configuration = configuration
    }

    /**
     * Makes a new session for the meeting (leaving any joined one). The listener gets it on the main thread, or
     * null when there is no configuration or no meeting id.
     */
    fun prepare(activity: MeetingHostActivity, region: String, meetingId: String, userName: String,
                listener: (MeetingSessionModel?) -> Unit) {
        leave()
        val prepared = if (configuration == null || meetingId.isEmpty()) null
        else MeetingSessionModel(meetingId, userName, AudioVideo(activity.applicationContext))
        session = prepared
        Handler(Looper.getMainLooper()).post { listener(prepared) }
    }

    fun getMeetingSessionModel(): MeetingSessionModel? = session

    /**
     * Joins the prepared meeting and follows it. onEnd gets, on the main thread, MEETING_END_NO_MEETING when the
     * server has no such meeting, MEETING_END_BY_AGENT when the meeting was ended, UNDEFINED when the server
     * cannot be reached.
     */
    fun join(onEnd: (MeetingResult) -> Unit) {
        val joined = session ?: return
        val serverUrl = configuration?.serverUrl ?: return
        val thread = Thread({ follow(serverUrl, joined, onEnd) }, "meeting-" + joined.meetingId)
        thread.isDaemon = true
        follower = thread
        thread.start()
    }

    /** Stops following the joined meeting. */
    fun leave() {
        follower = null
    }

    private fun follow(serverUrl: String, joined: MeetingSessionModel, onEnd: (MeetingResult) -> Unit) {
        val me = Thread.currentThread()
        val meetingUrl = URL(URL(serverUrl), "meetings/" + Uri.encode(joined.meetingId))
        val attendee = JsonObject().apply {
            addProperty("name", joined.userName)
            addProperty("audioDevice", joined.audioDevice?.label)
            addProperty("camera", joined.cameraSession.device?.label)
            addProperty("muted", joined.isMuted)
            addProperty("videoOff", !joined.cameraSession.isRunning)
        }
        val result = try {
            var meeting = request(URL("$meetingUrl/join"), attendee)
            while (meeting != null && meeting.get("status").asString != "ended") {
                Thread.sleep(POLL_MILLIS)
                if (follower !== me) return
                meeting = request(meetingUrl, null)
            }
            if (meeting == null) MeetingResult.MEETING_END_NO_MEETING else MeetingResult.MEETING_END_BY_AGENT
        } catch (e: IOException) {
            MeetingResult.UNDEFINED
        } catch (e: InterruptedException) {
            return
        }
        Handler(Looper.getMainLooper()).post {
            if (follower === me) {
                follower = null
                onEnd(result)
            }
        }
    }

    /** GET, or POST of body; the meeting the server answers, or null when it has no such meeting. */
    private fun request(url: URL, body: JsonObject?): JsonObject? {
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            }
            val status = connection.responseCode
            if (status == HttpURLConnection.HTTP_NOT_FOUND) return null
            if (status != HttpURLConnection.HTTP_OK) throw IOException("The meeting server answered $status")
            return connection.inputStream.reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
        } finally {
            connection.disconnect()
        }
    }
}
