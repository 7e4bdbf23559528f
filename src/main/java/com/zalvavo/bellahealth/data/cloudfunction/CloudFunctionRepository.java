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

import result.ApiResult;

/** Calls the app's cloud functions over HTTP at BuildConfig.API_BASE_URL. Blocking: call it off the main thread. */
public class CloudFunctionRepository {
    private static final int TIMEOUT_MILLIS = 10000;

    private final Gson gson = new Gson();

    /** The configuration of the organisation with this code, or an Error carrying the service's message. */
    public ApiResult<Object> getOrganizationCode(String code, String idToken) {
        JsonObject request = new JsonObject();
        request.addProperty("code", code);
        try {
            HttpURLConnection connection = (HttpURLConnection)
                    new URL(BuildConfig.API_BASE_URL + "functions/getOrganizationCode").openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setRequestProperty("Authorization", "Bearer " + idToken);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(gson.toJson(request).getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                String body = readBody(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
                if (status == 200) {
                    return new ApiResult.Success<>(gson.fromJson(body, GetOrganizationCodeResp.class));
                }
                return new ApiResult.Error(new Exception(errorMessage(body, status)));
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JsonParseException e) {
            return new ApiResult.Error(new Exception(e.getMessage(), e));
        }
    }

    private static String readBody(InputStream stream) throws IOException {
        if (stream == null) {
            return "";
        }
        try (InputStream in = stream) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The "error" field of the service's answer, or the status when the answer has none. */
    private static String errorMessage(String body, int status) {
        try {
            JsonElement answer = JsonParser.parseString(body);
            if (answer.isJsonObject()) {
                JsonElement error = answer.getAsJsonObject().get("error");
                if (error != null && error.isJsonPrimitive()) {
                    return error.getAsString();
                }
            }
        } catch (JsonParseException e) {
            // Not JSON: answered with the status below.
        }
        return "HTTP " + status;
    }
}
