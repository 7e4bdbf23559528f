package util

import android.net.Uri

/** Reads the meeting id out of a booking's meeting link. */
object LinkUtils {
    /** The last path segment of the link: "https://host/meeting/abc" -> "abc"; null when the link has no path. */
    @JvmStatic
    fun extractMeetingId(link: String): String? = Uri.parse(link).pathSegments.lastOrNull { it.isNotEmpty() }
}
