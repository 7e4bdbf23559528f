// Stand-in for the app's outside services (Firebase sign-in, the Firebase document store and the app's
// cloud functions such as the organisation code): one small working replacement server on loopback.
// It keeps users, tokens and documents in memory and in one JSON file, and answers every request from
// the request and that stored data (organisation codes come from organizations.json beside this file).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The replacement server. Endpoints (JSON bodies, UTF-8; errors are {"error": "message"}):
 * <ul>
 * <li>POST /auth/anonymous: a new user; answers {"uid", "token"}.</li>
 * <li>GET /auth/me (Bearer): {"uid", "email"}.</li>
 * <li>GET /documents/collection/id (Bearer): the stored object or 404.</li>
 * <li>PATCH /documents/collection/id (Bearer): deep-merges the body into the stored object. A POST with the
 * header X-HTTP-Method-Override: PATCH counts as a PATCH (the JDK's HttpURLConnection cannot send PATCH).</li>
 * <li>PUT /documents/collection/id (Bearer): replaces the stored object.</li>
 * <li>DELETE /documents/collection/id (Bearer): removes the stored object.</li>
 * <li>POST /functions/getOrganizationCode (Bearer) body {"code"}: that organisation's configuration or 404.</li>
 * <li>POST /functions/validateTestKit (Bearer) body {"kitId"}: the kit's status (TestKitService).</li>
 * <li>GET /vaccine/providers (Bearer): the vaccines (VaccineService).</li>
 * <li>/timekit/...: the booking service (BookingService).</li>
 * <li>GET /videos/listKey, GET /videos/files/name.wav: video addresses and clips (VideoService).</li>
 * <li>/chat/...: the chat service, see ChatService.</li>
 * <li>/meetings...: the video meetings of bookings (MeetingService).</li>
 * <li>The sign-in code: POST /functions/sendOtp, /functions/verifyOtp (Bearer), /auth/custom (OtpService).</li>
 * <li>/storage/bucket/path, /servicedesk/customer/portal/P/create/T: the file store and the support desk's request
 * form (StorageAndSupportService).</li>
 * </ul>
 */
public final class ReplacementServer {
    private static final String ORGANIZATIONS_RESOURCE = "/stubserver/organizations.json";
    private static final Gson GSON = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
    private static final Object LOCK = new Object();

    private static HttpServer server;
    private static Path dataFile;
    private static JsonObject organizations;
    static State state = new State();

    private ReplacementServer() {
    }

    /** Everything the server keeps: one JSON file. */
    static final class State {
        Map<String, User> users = new LinkedHashMap<>();
        Map<String, String> tokens = new LinkedHashMap<>();
        Map<String, JsonObject> documents = new LinkedHashMap<>();
        Map<String, JsonObject> bookings = new LinkedHashMap<>();
        Map<String, ChatService.Conversation> chats = new LinkedHashMap<>();
        Map<String, JsonObject> meetings = new LinkedHashMap<>();
        /** The sign-in codes sent (OtpService), by lower-cased email and brand code. */
        Map<String, OtpService.Otp> otps = new LinkedHashMap<>();
        /** One-use sign-in tokens answered for a right code: token -> uid. */
        Map<String, String> customTokens = new LinkedHashMap<>();
        /** The test kits validated (TestKitService): kit id -> uid. */
        Map<String, String> usedKits = new LinkedHashMap<>();
    }

    static final class User {
        String uid;
        String email;

        User(String uid, String email) {
            this.uid = uid;
            this.email = email;
        }
    }

    /** An answer that ends the request early with an error status. */
    static final class HttpError extends Exception {
        final int status;
        /** The whole error answer, when it holds more than the message. */
        JsonObject answer;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * Binds the server at the host and port of baseUrl, once per class loader. If the address is taken, another
     * instance (another class loader in this JVM, or a running start command) serves it, and this returns quietly.
     */
    public static synchronized void ensureStarted(String baseUrl) {
        if (server != null) {
            return;
        }
        URI uri = URI.create(baseUrl);
        String host = uri.getHost() == null ? "127.0.0.1" : uri.getHost();
        int port = uri.getPort() == -1 ? 80 : uri.getPort();
        dataFile = Paths.get(System.getProperty("stub.server.data", "target/stub-server/data.json"));
        organizations = loadOrganizations();
        synchronized (LOCK) {
            state = load();
        }
        HttpServer created;
        try {
            created = HttpServer.create(new InetSocketAddress(host, port), 0);
        } catch (BindException e) {
            return;
        } catch (IOException e) {
            throw new IllegalStateException("Could not start the replacement server at " + baseUrl, e);
        }
        created.createContext("/", ReplacementServer::handle);
        created.setExecutor(newExecutor());
        startAsDaemon(created);
        server = created;
    }

    /**
     * Starts the server from a daemon thread: the JDK's dispatcher thread takes the daemon flag of the thread that
     * starts it, so this server keeps no JVM alive.
     */
    private static void startAsDaemon(HttpServer created) {
        Thread starter = new Thread(created::start, "replacement-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while starting the replacement server", e);
        }
    }

    private static ExecutorService newExecutor() {
        AtomicInteger count = new AtomicInteger();
        return Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "replacement-server-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (StorageAndSupportService.serve(exchange, dataFile)) {
            return;
        }
        int status;
        JsonElement answer;
        try {
            answer = route(exchange);
            if (answer == null) {
                return;
            }
            status = 200;
        } catch (HttpError e) {
            status = e.status;
            answer = e.answer != null ? e.answer : error(e.getMessage());
        } catch (RuntimeException | IOException e) {
            status = 500;
            answer = error(String.valueOf(e.getMessage()));
        }
        if (answer == null) {
            return;
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return answer;
    }

    private static JsonElement route(HttpExchange exchange) throws HttpError, IOException {
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if ("POST".equals(method) && override != null) {
            method = override.trim().toUpperCase(Locale.ROOT);
        }
        String path = exchange.getRequestURI().getPath();
        String body = readBody(exchange);
        String token = bearerToken(exchange);
        synchronized (LOCK) {
            state = load();
            if (path.equals("/auth/anonymous")) {
                requireMethod(method, "POST");
                return signInAnonymously();
            }
            if (path.equals("/auth/me")) {
                requireMethod(method, "GET");
                User user = requireUser(token);
                JsonObject answer = new JsonObject();
                answer.addProperty("uid", user.uid);
                answer.addProperty("email", user.email);
                return answer;
            }
            if (path.startsWith("/documents/")) {
                requireUser(token);
                return document(method, documentKey(path.substring("/documents/".length())), body);
            }
            if (OtpService.serves(path)) {
                return OtpService.route(method, path, parseObject(body), token);
            }
            if (path.equals("/functions/getOrganizationCode")) {
                requireMethod(method, "POST");
                requireUser(token);
                return organizationCode(parseObject(body));
            }
            if (path.equals("/functions/validateTestKit")) return TestKitService.validate(parseObject(body), requireUser(token).uid, state.usedKits);
            if (path.equals("/vaccine/providers") && requireUser(token) != null) return VaccineService.providers();
            if (path.startsWith("/videos/")) return VideoService.answer(exchange, path);
            if (path.startsWith("/chat/")) return ChatService.route(method, path.substring("/chat/".length()), body, state);
            if (path.equals("/meetings") || path.startsWith("/meetings/")) {
                return MeetingService.route(method, path, body, exchange.getRequestHeaders().getFirst("Host"), state.meetings);
            }
            if (path.startsWith("/timekit/")) {
                return BookingService.answer(exchange, method, path.substring("/timekit/".length()), body, state.bookings, ReplacementServer::save);
            }
            throw new HttpError(404, "No such endpoint: " + method + " " + path);
        }
    }

    private static JsonObject signInAnonymously() throws IOException {
        String uid = UUID.randomUUID().toString();
        String token = UUID.randomUUID().toString();
        state.users.put(uid, new User(uid, null));
        // The session token is a random UUID that this stub never expires. A Firebase ID token, by
        // contrast, is good for only one hour before the client must refresh it.
        state.tokens.put(token, uid);
        save();
        JsonObject answer = new JsonObject();
        answer.addProperty("uid", uid);
        answer.addProperty("token", token);
        return answer;
    }

    private static JsonObject document(String method, String key, String body) throws HttpError, IOException {
        JsonObject stored = state.documents.get(key);
        switch (method) {
            case "GET":
                if (stored == null) {
                    throw new HttpError(404, "Document not found: " + key);
                }
                return stored;
            case "PATCH":
                JsonObject merged = stored == null ? new JsonObject() : stored;
                mergeInto(merged, parseObject(body));
                state.documents.put(key, merged);
                save();
                return merged;
            case "PUT":
                JsonObject replacement = parseObject(body);
                state.documents.put(key, replacement);
                save();
                return replacement;
            case "DELETE":
                state.documents.remove(key);
                save();
                return new JsonObject();
            default:
                throw new HttpError(405, "Method not allowed: " + method);
        }
    }

    /** Copies every key of changes into target; where both hold an object, merges those objects the same way. */
    private static void mergeInto(JsonObject target, JsonObject changes) {
        for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
            JsonElement current = target.get(entry.getKey());
            JsonElement change = entry.getValue();
            if (current != null && current.isJsonObject() && change.isJsonObject()) {
                mergeInto(current.getAsJsonObject(), change.getAsJsonObject());
            } else {
                target.add(entry.getKey(), change.deepCopy());
            }
        }
    }

    private static JsonObject organizationCode(JsonObject request) throws HttpError {
        JsonElement code = request.get("code");
        String wanted = code == null || !code.isJsonPrimitive() ? "" : code.getAsString().trim();
        if (!wanted.isEmpty()) {
            for (Map.Entry<String, JsonElement> entry : organizations.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(wanted)) {
                    return entry.getValue().getAsJsonObject();
                }
            }
        }
        throw new HttpError(404, "Organization code not found");
    }

    /** "users/abc" -> "users/abc"; a path needs whole collection/id pairs. */
    private static String documentKey(String path) throws HttpError {
        String[] segments = path.split("/");
        if (segments.length < 2 || segments.length % 2 != 0) {
            throw new HttpError(400, "A document path is collection/id: " + path);
        }
        for (String segment : segments) {
            if (segment.isEmpty()) {
                throw new HttpError(400, "A document path has no empty parts: " + path);
            }
        }
        return String.join("/", segments);
    }

    static void requireMethod(String method, String wanted) throws HttpError {
        if (!method.equals(wanted)) {
            throw new HttpError(405, "Method not allowed: " + method);
        }
    }

    static User requireUser(String token) throws HttpError {
        String uid = token == null ? null : state.tokens.get(token);
        User user = uid == null ? null : state.users.get(uid);
        if (user == null) {
            throw new HttpError(401, "Not signed in");
        }
        return user;
    }

    private static String bearerToken(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        return header.substring("Bearer ".length()).trim();
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static JsonObject parseObject(String body) throws HttpError {
        try {
            JsonElement element = JsonParser.parseString(body);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // Answered below.
        }
        throw new HttpError(400, "The request body must be a JSON object");
    }

    private static JsonObject loadOrganizations() {
        InputStream in = ReplacementServer.class.getResourceAsStream(ORGANIZATIONS_RESOURCE);
        if (in == null) {
            throw new IllegalStateException("Missing class-path resource " + ORGANIZATIONS_RESOURCE);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Could not read " + ORGANIZATIONS_RESOURCE, e);
        }
    }

    /** Reads the data file; no file means nothing is stored yet. */
    private static State load() {
        if (!Files.exists(dataFile)) {
            return new State();
        }
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            State loaded = GSON.fromJson(reader, State.class);
            if (loaded == null) {
                return new State();
            }
            if (loaded.users == null) {
                loaded.users = new LinkedHashMap<>();
            }
            if (loaded.tokens == null) {
                loaded.tokens = new LinkedHashMap<>();
            }
            if (loaded.documents == null) {
                loaded.documents = new LinkedHashMap<>();
            }
            if (loaded.bookings == null) {
                loaded.bookings = new LinkedHashMap<>();
            }
            return loaded;
        } catch (IOException | JsonParseException e) {
            throw new IllegalStateException("Could not read the data file " + dataFile, e);
        }
    }

    /** Writes the data file through a temporary file, so a reader never sees half of it. */
    static void save() throws IOException {
        Path directory = dataFile.toAbsolutePath().getParent();
        Files.createDirectories(directory);
        Path temporary = Files.createTempFile(directory, "data", ".tmp");
        try (Writer writer = Files.newBufferedWriter(temporary, StandardCharsets.UTF_8)) {
            GSON.toJson(state, writer);
        }
        Files.move(temporary, dataFile, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }
}
