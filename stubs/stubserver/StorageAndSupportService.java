// Stand-in for two outside services of the account screens, served by the replacement server: Cloud Storage for
// Firebase's file store (the vaccine card picture) and the support desk's request form (asking to delete an
// account). Files and requests are kept beside the server's data file.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Endpoints:
 * <ul>
 * <li>GET /storage/bucket/path: the stored file's bytes, or 404.</li>
 * <li>PUT /storage/bucket/path: stores the body as that file; answers {"bucket", "name", "size"}.</li>
 * <li>GET /servicedesk/customer/portal/P/create/T: the request form (HTML) of portal P, request type T.</li>
 * <li>POST the same address, form fields email, summary, description: keeps the request and answers a page with
 * its number.</li>
 * </ul>
 */
final class StorageAndSupportService {
    private static final Pattern FORM = Pattern.compile("/servicedesk/customer/portal/(\\d+)/create/(\\d+)");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private StorageAndSupportService() {
    }

    /** Answers the request when it is one of these services' and says so; otherwise leaves it to the server. */
    static boolean serve(HttpExchange exchange, Path dataFile) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        Path folder = dataFile.toAbsolutePath().getParent();
        // Storage requests are served without looking at any Authorization header, unlike Cloud
        // Storage for Firebase, which applies the bucket's security rules to the caller's token.
        if (path.startsWith("/storage/")) {
            storage(exchange, method, folder, path.substring("/storage/".length()));
            return true;
        }
        Matcher form = FORM.matcher(path);
        if (form.matches()) {
            support(exchange, method, folder, form.group(1), form.group(2));
            return true;
        }
        return false;
    }

    private static void storage(HttpExchange exchange, String method, Path folder, String name) throws IOException {
        Path root = folder.resolve("storage").normalize();
        Path file = root.resolve(name).normalize();
        if (name.isEmpty() || !file.startsWith(root) || file.equals(root)) {
            send(exchange, 400, "application/json", "{\"error\": \"A file is bucket/path\"}");
        } else if ("GET".equals(method)) {
            if (Files.isRegularFile(file)) {
                // A file always comes back as application/octet-stream, whatever type it was
                // uploaded with, because the stub keeps no metadata; Cloud Storage for Firebase
                // answers a download with the content type stored for the object.
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "application/json", "{\"error\": \"No such file: " + name + "\"}");
            }
        } else if ("PUT".equals(method)) {
            byte[] bytes;
            try (InputStream in = exchange.getRequestBody()) {
                bytes = in.readAllBytes();
            }
            Files.createDirectories(file.getParent());
            Files.write(file, bytes);
            // The answer holds only bucket, name and size, while Cloud Storage for Firebase
            // answers an upload with the object's full metadata, such as its content type,
            // timestamps and generation.
            JsonObject answer = new JsonObject();
            answer.addProperty("bucket", root.relativize(file).getName(0).toString());
            answer.addProperty("name", root.relativize(file).subpath(1, root.relativize(file).getNameCount())
                    .toString().replace('\\', '/'));
            answer.addProperty("size", bytes.length);
            send(exchange, 200, "application/json", GSON.toJson(answer));
        } else {
            send(exchange, 405, "application/json", "{\"error\": \"Method not allowed: " + method + "\"}");
        }
    }

    private static void support(HttpExchange exchange, String method, Path folder, String portal, String type)
            throws IOException {
        if ("GET".equals(method)) {
            send(exchange, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<title>Support request</title></head><body><h1>Support request</h1>"
                    + "<p>Portal " + portal + ", request type " + type + ". Tell us what you need, for example to"
                    + " delete your account.</p><form method=\"post\">"
                    + "<p><label>Email <input name=\"email\" type=\"email\" required></label></p>"
                    + "<p><label>Summary <input name=\"summary\" required></label></p>"
                    + "<p><label>Description <textarea name=\"description\"></textarea></label></p>"
                    + "<p><button type=\"submit\">Send</button></p></form></body></html>");
            return;
        }
        if (!"POST".equals(method)) {
            send(exchange, 405, "text/html", "<p>Method not allowed</p>");
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("portal", portal);
        request.addProperty("requestType", type);
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                request.addProperty(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        if (!request.has("email") || !request.has("summary")) {
            send(exchange, 400, "text/html", "<p>Email and summary are needed.</p>");
            return;
        }
        int number;
        synchronized (StorageAndSupportService.class) {
            Path file = folder.resolve("support-requests.json");
            JsonArray requests = Files.exists(file)
                    ? JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonArray()
                    : new JsonArray();
            requests.add(request);
            Files.createDirectories(folder);
            Files.writeString(file, GSON.toJson(requests), StandardCharsets.UTF_8);
            number = requests.size();
        }
        send(exchange, 200, "text/html", "<!DOCTYPE html><html><body><h1>Request " + number + " received</h1>"
                + "<p>We will answer at " + request.get("email").getAsString() + ".</p></body></html>");
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
