// Stand-in for the network layer inside the Firebase client libraries (Firebase is not served here): the one
// small JSON-over-HTTP helper that the sign-in and document-store stand-ins (and the chat engine stand-in)
// share to reach the replacement server (stubs/stubserver) at the api.base.url setting, and the background
// executor their tasks run on.
package com.google.firebase.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class StubHttp {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final int TIMEOUT_MILLIS = 10000;
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "firebase-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    private StubHttp() {
    }

    /** A failure answer of the server: its status and its error message. */
    public static final class HttpException extends IOException {
        public final int status;

        public HttpException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Runs work on the shared background executor. */
    public static <T> Task<T> call(Callable<T> work) {
        return Tasks.call(EXECUTOR, work);
    }

    /** "users/a b" -> "users/a%20b": each part of a path, encoded for a URL. */
    public static String encodePath(String path) {
        String[] segments = path.split("/");
        StringBuilder encoded = new StringBuilder();
        for (String segment : segments) {
            if (encoded.length() > 0) {
                encoded.append('/');
            }
            encoded.append(URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return encoded.toString();
    }

    /**
     * Sends one request to the server (path relative to the base URL; token and body may be null) and answers
     * the JSON object of a 2xx answer; any other status throws an HttpException with the server's message.
     */
    public static JsonObject send(String method, String path, String token, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        try {
            if ("PATCH".equals(method)) {
                // The JDK's HttpURLConnection cannot send PATCH; the server reads this header instead.
                connection.setRequestMethod("POST");
                connection.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            } else {
                connection.setRequestMethod(method);
            }
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("Accept", "application/json");
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int status = connection.getResponseCode();
            InputStream stream = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = "";
            if (stream != null) {
                try (InputStream in = stream) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            JsonObject answer = parseObject(text);
            if (status >= 200 && status < 300) {
                if (answer == null) {
                    throw new IOException("The server's answer is not a JSON object: " + text);
                }
                return answer;
            }
            JsonElement error = answer == null ? null : answer.get("error");
            String message = error != null && error.isJsonPrimitive() ? error.getAsString() : "HTTP " + status;
            throw new HttpException(status, message);
        } finally {
            connection.disconnect();
        }
    }

    /** The api.base.url setting, ending in a slash. */
    public static String baseUrl() {
        String base = System.getProperty("api.base.url", "http://127.0.0.1:18765/");
        return base.endsWith("/") ? base : base + "/";
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
