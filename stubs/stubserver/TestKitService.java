// Stand-in for the test-kit validation cloud function (not served here): checks a scanned kit id and keeps
// which kits were used, in the replacement server's data.
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/** POST /functions/validateTestKit {"kitId"} (Bearer) -> {"status": "VALID" | "USED" | "INVALID"}. */
final class TestKitService {
    /** A kit id: letters, digits or dashes, 6 to 32 of them. */
    private static final String KIT_ID = "[A-Za-z0-9-]{6,32}";

    private TestKitService() {
    }

    static JsonObject validate(JsonObject request, String uid, Map<String, String> usedKits) throws IOException {
        String kitId = request.has("kitId") && !request.get("kitId").isJsonNull() ? request.get("kitId").getAsString().trim() : "";
        String status;
        if (!kitId.matches(KIT_ID)) {
            status = "INVALID";
        } else if (usedKits.containsKey(kitId)) {
            status = "USED";
        } else {
            usedKits.put(kitId, uid);
            ReplacementServer.save();
            status = "VALID";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }
}
