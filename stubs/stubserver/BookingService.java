// Stand-in for the booking service's REST API (not served here): keeps the bookings made on it in the
// replacement server's data and looks them up by id. The Authorization header is passed, not checked.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

import java.util.Map;
import java.util.UUID;

/**
 * POST /timekit/bookings body {"start", "end", "first_name", "last_name"}: a new booking {"data": {"id", "start",
 * "end", "user", "attributes": {"customer": {"link"}}}} whose meeting link points at this server;
 * GET /timekit/bookings/{id}: that booking, or 404.
 */
final class BookingService {
    private BookingService() {
    }

    static JsonObject answer(String method, String path, String body, Map<String, JsonObject> bookings,
                             HttpExchange exchange) throws ReplacementServer.HttpError, IOException {
        String id = path.substring("/timekit/bookings".length()).replaceFirst("^/", "");
        if ("POST".equals(method) && id.isEmpty()) {
            JsonObject booking = create(ReplacementServer.parseObject(body), bookings,
                    exchange.getRequestHeaders().getFirst("Host"));
            ReplacementServer.save();
            return booking;
        }
        if ("GET".equals(method) && !id.isEmpty()) {
            JsonObject booking = bookings.get(id);
            if (booking == null) {
                throw new ReplacementServer.HttpError(404, "Booking not found: " + id);
            }
            return booking;
        }
        throw new ReplacementServer.HttpError(405, "Method not allowed: " + method);
    }

    private static JsonObject create(JsonObject request, Map<String, JsonObject> bookings, String host) {
        String id = UUID.randomUUID().toString();
        JsonObject user = new JsonObject();
        user.add("first_name", request.get("first_name"));
        user.add("last_name", request.get("last_name"));
        JsonObject customer = new JsonObject();
        customer.addProperty("link", "http://" + host + "/meeting/" + UUID.randomUUID());
        JsonObject attributes = new JsonObject();
        attributes.add("customer", customer);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.add("start", request.get("start"));
        data.add("end", request.get("end"));
        data.add("user", user);
        data.add("attributes", attributes);
        JsonObject booking = new JsonObject();
        booking.add("data", data);
        bookings.put(id, booking);
        return booking;
    }
}
