// Stand-in for the booking service the app schedules its proctored sessions with (its REST API and its web
// booking page), served by the one replacement server under /timekit/. It offers the free half-hour slots of the
// next seven days (09:00-17:00, the server's time zone) on a plain HTML page, makes and cancels bookings, and keeps
// them, cancelled ones included, in the server's data file.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Endpoints under /timekit/ (bookings need an "Authorization: Basic ..." header; a booking answers {"data": {...}}):
 * <ul>
 * <li>GET booking-page: the HTML booking page; each free slot calls the app's BookingApp.bookSlot(start, end,
 * firstName, lastName).</li>
 * <li>POST bookings, body {"start", "end", "customer": {"first_name", "last_name"}}: books a free future slot; its
 * meeting is made in MeetingService, and the booking's attributes.customer.link names it.</li>
 * <li>GET bookings/{id}: that booking.</li>
 * <li>PUT bookings/{id}/cancel: cancels a confirmed booking; its slot is free again.</li>
 * </ul>
 */
final class BookingService {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    private static final int FIRST_HOUR = 9;
    private static final int LAST_HOUR = 17;
    private static final int SLOT_MINUTES = 30;
    private static final int DAYS = 7;

    /** Writes the changed bookings to the data file. */
    interface Saver {
        void save() throws IOException;
    }

    private BookingService() {
    }

    /** The answer to a request for path (below /timekit/); null when the page was written here already. */
    static JsonElement answer(HttpExchange exchange, String method, String path, String body,
                              Map<String, JsonObject> bookings, Saver saver) throws ReplacementServer.HttpError, IOException {
        if (path.equals("booking-page") && method.equals("GET")) {
            writePage(exchange, bookings);
            return null;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ")) {
            throw new ReplacementServer.HttpError(401, "The booking service needs the app's API key");
        }
        String[] parts = path.split("/");
        if (parts.length == 1 && parts[0].equals("bookings") && method.equals("POST")) {
            JsonObject booking = book(ReplacementServer.parseObject(body), bookings, "http://" + exchange.getRequestHeaders().getFirst("Host"));
            saver.save();
            return wrap(booking);
        }
        if (parts.length >= 2 && parts[0].equals("bookings")) {
            JsonObject booking = bookings.get(parts[1]);
            if (booking == null) {
                throw new ReplacementServer.HttpError(404, "No such booking: " + parts[1]);
            }
            if (parts.length == 2 && method.equals("GET")) {
                return wrap(booking);
            }
            if (parts.length == 3 && parts[2].equals("cancel") && method.equals("PUT")) {
                if (!isConfirmed(booking)) {
                    throw new ReplacementServer.HttpError(409, "The booking is already cancelled");
                }
                booking.addProperty("state", "cancelled");
                saver.save();
                return wrap(booking);
            }
        }
        throw new ReplacementServer.HttpError(404, "No such endpoint: " + method + " /timekit/" + path);
    }

    private static JsonObject book(JsonObject request, Map<String, JsonObject> bookings, String serverAddress)
            throws ReplacementServer.HttpError, IOException {
        OffsetDateTime start = time(request, "start");
        OffsetDateTime end = time(request, "end");
        JsonObject customer = request.has("customer") && request.get("customer").isJsonObject()
                ? request.getAsJsonObject("customer") : new JsonObject();
        String firstName = text(customer, "first_name");
        String lastName = text(customer, "last_name");
        if (firstName.isEmpty() || lastName.isEmpty()) {
            throw new ReplacementServer.HttpError(400, "A booking needs the customer's first and last name");
        }
        if (!end.isAfter(start)) {
            throw new ReplacementServer.HttpError(400, "A booking ends after it starts");
        }
        if (!start.isAfter(OffsetDateTime.now())) {
            throw new ReplacementServer.HttpError(409, "This time has passed");
        }
        if (isTaken(bookings, start, end)) {
            throw new ReplacementServer.HttpError(409, "This time is already booked");
        }
        JsonObject user = new JsonObject();
        user.addProperty("first_name", firstName);
        user.addProperty("last_name", lastName);
        String id = UUID.randomUUID().toString();
        JsonObject meeting = new JsonObject();
        meeting.addProperty("link", MeetingService.create(ReplacementServer.state.meetings, serverAddress + "/", id).get("link").getAsString());
        JsonObject attributes = new JsonObject();
        attributes.add("customer", meeting);
        JsonObject booking = new JsonObject();
        booking.addProperty("id", id);
        booking.addProperty("state", "confirmed");
        booking.addProperty("start", TIME.format(start));
        booking.addProperty("end", TIME.format(end));
        booking.add("user", user);
        booking.add("attributes", attributes);
        bookings.put(id, booking);
        return booking;
    }

    /** The free slots of the coming days: [start, end] pairs, earliest first. */
    private static List<ZonedDateTime[]> freeSlots(Map<String, JsonObject> bookings) {
        List<ZonedDateTime[]> slots = new ArrayList<>();
        ZonedDateTime now = ZonedDateTime.now();
        LocalDate today = now.toLocalDate();
        for (int day = 0; day < DAYS; day++) {
            for (int minutes = FIRST_HOUR * 60; minutes < LAST_HOUR * 60; minutes += SLOT_MINUTES) {
                ZonedDateTime start = today.plusDays(day).atStartOfDay(ZoneId.systemDefault()).plusMinutes(minutes);
                ZonedDateTime end = start.plusMinutes(SLOT_MINUTES);
                if (start.isAfter(now) && !isTaken(bookings, start.toOffsetDateTime(), end.toOffsetDateTime())) {
                    slots.add(new ZonedDateTime[]{start, end});
                }
            }
        }
        return slots;
    }

    private static boolean isTaken(Map<String, JsonObject> bookings, OffsetDateTime start, OffsetDateTime end) {
        for (JsonObject booking : bookings.values()) {
            if (isConfirmed(booking)) {
                OffsetDateTime bookedStart = OffsetDateTime.parse(booking.get("start").getAsString(), TIME);
                OffsetDateTime bookedEnd = OffsetDateTime.parse(booking.get("end").getAsString(), TIME);
                if (start.isBefore(bookedEnd) && bookedStart.isBefore(end)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isConfirmed(JsonObject booking) {
        return "confirmed".equals(text(booking, "state"));
    }

    private static OffsetDateTime time(JsonObject request, String key) throws ReplacementServer.HttpError {
        try {
            return OffsetDateTime.parse(text(request, key), TIME);
        } catch (DateTimeParseException e) {
            throw new ReplacementServer.HttpError(400, "The booking's " + key + " is not a time like 2024-05-01T09:00:00+0000");
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString().trim();
    }

    private static JsonObject wrap(JsonObject booking) {
        JsonObject answer = new JsonObject();
        answer.add("data", booking);
        return answer;
    }

    private static void writePage(HttpExchange exchange, Map<String, JsonObject> bookings) throws IOException {
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Book a session</title>"
                + "<style>body{font-family:sans-serif;margin:16px}button{margin:4px;padding:8px}</style></head><body>\n"
                + "<h1>Book your proctored session</h1>\n"
                + "<p><label>First name <input id=\"first_name\"></label></p>\n"
                + "<p><label>Last name <input id=\"last_name\"></label></p>\n"
                + "<p id=\"message\"></p>\n");
        LocalDate shownDay = null;
        for (ZonedDateTime[] slot : freeSlots(bookings)) {
            if (!slot[0].toLocalDate().equals(shownDay)) {
                shownDay = slot[0].toLocalDate();
                page.append("<h2>").append(DateTimeFormatter.ofPattern("EEEE, MMMM d", Locale.US).format(slot[0]))
                        .append("</h2>\n");
            }
            page.append("<button class=\"slot\" data-start=\"").append(TIME.format(slot[0]))
                    .append("\" data-end=\"").append(TIME.format(slot[1])).append("\">")
                    .append(DateTimeFormatter.ofPattern("HH:mm", Locale.US).format(slot[0])).append("</button>\n");
        }
        page.append("<script>\n"
                + "document.querySelectorAll('button.slot').forEach(function (slot) {\n"
                + "  slot.onclick = function () {\n"
                + "    var first = document.getElementById('first_name').value.trim();\n"
                + "    var last = document.getElementById('last_name').value.trim();\n"
                + "    if (!first || !last) {\n"
                + "      document.getElementById('message').textContent = 'Please enter your first and last name.';\n"
                + "      return;\n"
                + "    }\n"
                + "    BookingApp.bookSlot(slot.dataset.start, slot.dataset.end, first, last);\n"
                + "  };\n"
                + "});\n"
                + "</script>\n</body></html>\n");
        byte[] bytes = page.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
