// Stand-in for the vaccine service the app asks for the vaccines it may list (not served here): answers
// the signed-in user with the vaccine records of vaccine_providers.json beside this file.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/** GET /vaccine/providers (Bearer): [{"id", "name", "numberOfDoses", "waitingPeriodInterval"}, ...]. */
final class VaccineService {
    private VaccineService() {
    }

    static JsonArray providers() throws IOException {
        InputStream in = VaccineService.class.getResourceAsStream("/stubserver/vaccine_providers.json");
        if (in == null) {
            throw new IOException("Missing class-path resource /stubserver/vaccine_providers.json");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        }
    }
}
