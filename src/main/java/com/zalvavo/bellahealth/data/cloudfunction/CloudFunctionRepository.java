/*
 * Posts JSON to the cloud function named by the caller and turns the answer into a result.
 * getOrganizationCode builds a {"code": code} body with a bearer header and calls callFunction. It
 * maps status 200 to a parsed GetOrganizationCodeResp and any other status to an Error.
 * callFunction owns one connection per request and always disconnects it; readBody and parseObject
 * turn the answer stream into a JSON object or null.
 */
package com.zalvavo.bellahealth.data.cloudfunction;

import com.bellalovesme.health.qvue.android.BuildConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import result.ApiResult;

/** Calls the app's cloud functions over HTTP at BuildConfig.API_BASE_URL. Blocking: call it off the main thread. */
public class CloudFunctionRepository {
    /**
     * Used for both connecting and reading, so an unreachable or silent service fails after about
     * ten seconds at each stage.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    /**
     * One Gson instance both writes requests and reads answers; Gson instances can be shared
     * across threads.
     */
    private final Gson gson = new Gson();

    /** The configuration of the organisation with this code, or an Error carrying the service's message. */
    public ApiResult<Object> getOrganizationCode(String code, String idToken) {
        JsonObject request = new JsonObject();
        request.addProperty("code", code);
        try {
            FunctionAnswer answer = callFunction("getOrganizationCode", request,
                    Collections.singletonMap("Authorization", "Bearer " + idToken));
            // Only exactly 200 counts as success. For example, a 201 carrying an object becomes
            // Error("HTTP 201").
            if (answer.status == 200) {
                return new ApiResult.Success<>(gson.fromJson(answer.body, GetOrganizationCodeResp.class));
            }
            // For example, a 403 with {"error":"Invalid code"} gives Error("Invalid code"), and a
            // 500 with an HTML body gives Error("HTTP 500").
            return new ApiResult.Error(new Exception(answer.errorMessage()));
        } catch (IOException | JsonParseException e) {
            // Network failures, timeouts and a success body Gson cannot map all end here as an
            // Error, with the cause kept.
            return new ApiResult.Error(new Exception(e.getMessage(), e));
        }
    }

    /** A function's answer: its HTTP status and its JSON object (null when a failure's body is not one). */
    public static final class FunctionAnswer {
        public final int status;
        public final JsonObject body;

        FunctionAnswer(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }

        /** The "error" field of the answer, or the status when the answer has none. */
        public String errorMessage() {
            JsonElement error = body == null ? null : body.get("error");
            // An "error" that is an object or array also falls back to the status.
            return error != null && error.isJsonPrimitive() ? error.getAsString() : "HTTP " + status;
        }
    }

    /** Posts request to the cloud function of this name, with these headers. A 2xx answer must be a JSON object. */
    public FunctionAnswer callFunction(String name, JsonObject request, Map<String, String> headers) throws IOException {
        // The name is appended directly after "functions/", so the base address must end with "/".
        HttpURLConnection connection = (HttpURLConnection) new URL(BuildConfig.API_BASE_URL + "functions/" + name)
                .openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Caller headers are set after Content-Type, so a caller's own Content-Type replaces
            // the default.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Closing the stream here sends the whole body before the status is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(gson.toJson(request).getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // HttpURLConnection gives 4xx and 5xx bodies only through getErrorStream;
            // getInputStream would throw. getErrorStream may return null, which readBody turns
            // into an empty body.
            String body = readBody(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            JsonObject answer = parseObject(body);
            // A failure may carry any body, and its body is then null. A 2xx that is not an
            // object, such as 200 with "[]", throws, so callers get a non-null body on success.
            if (answer == null && status >= 200 && status < 300) {
                throw new IOException("The answer is not a JSON object: " + body);
            }
            return new FunctionAnswer(status, answer);
        } finally {
            // Runs even when writing, reading or the check above throws.
            connection.disconnect();
        }
    }

    private static String readBody(InputStream stream) throws IOException {
        if (stream == null) {
            return "";
        }
        // The stream is closed here once it has been read.
        try (InputStream in = stream) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JsonObject parseObject(String body) {
        try {
            // Arrays, primitives, JSON null and malformed text all give null.
            JsonElement answer = JsonParser.parseString(body);
            return answer.isJsonObject() ? answer.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
