// Stand-in for the video-meeting service's server side (not served here), part of the replacement server: it makes
// the meeting of a booking, lets the app's meeting client join it (keeping each attendee's name, devices and mute
// state) and follow it, and ends it (as the proctor does).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * Endpoints (JSON bodies; no sign-in: the meeting client carries no user token):
 * <ul>
 * <li>POST /meetings body {"bookingId"}: a new open meeting {"id", "bookingId", "link", "status", "attendees"};
 * its link ends in its id.</li>
 * <li>GET /meetings/id: the meeting or 404.</li>
 * <li>POST /meetings/id/join body {"name", "audioDevice", "camera", "muted", "videoOff"}: adds the attendee and
 * answers the meeting, or 404.</li>
 * <li>POST /meetings/id/end: the meeting's status becomes "ended"; answers the meeting, or 404.</li>
 * </ul>
 */
final class MeetingService {
    private MeetingService() {
    }

    static JsonElement route(String method, String path, String body, String host, Map<String, JsonObject> meetings)
            throws ReplacementServer.HttpError, IOException {
        String[] parts = path.substring(1).split("/");
        if (parts.length == 1) {
            ReplacementServer.requireMethod(method, "POST");
            JsonElement bookingId = ReplacementServer.parseObject(body).get("bookingId");
            return create(meetings, "http://" + host + "/", bookingId == null ? null : bookingId.getAsString());
        }
        JsonObject meeting = meetings.get(parts[1]);
        if (meeting == null || parts.length > 3) {
            throw new ReplacementServer.HttpError(404, "No such meeting: " + parts[1]);
        }
        if (parts.length == 2) {
            ReplacementServer.requireMethod(method, "GET");
            return meeting;
        }
        ReplacementServer.requireMethod(method, "POST");
        switch (parts[2]) {
            case "join":
                meeting.getAsJsonArray("attendees").add(ReplacementServer.parseObject(body));
                break;
            case "end":
                meeting.addProperty("status", "ended");
                break;
            default:
                throw new ReplacementServer.HttpError(404, "No such endpoint: " + path);
        }
        ReplacementServer.save();
        return meeting;
    }

    /** Makes and keeps an open meeting for the booking; its link is baseUrl + "meeting/" + its id. */
    static JsonObject create(Map<String, JsonObject> meetings, String baseUrl, String bookingId) throws IOException {
        String id = UUID.randomUUID().toString();
        JsonObject meeting = new JsonObject();
        meeting.addProperty("id", id);
        meeting.addProperty("bookingId", bookingId);
        meeting.addProperty("link", baseUrl + "meeting/" + id);
        meeting.addProperty("status", "open");
        meeting.add("attendees", new JsonArray());
        meetings.put(id, meeting);
        ReplacementServer.save();
        return meeting;
    }
}
