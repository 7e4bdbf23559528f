// Stand-in for the app's sign-in code service (the cloud functions that mail a 4-digit code to an email and check
// the code the user types) and for Firebase's custom-token sign-in, as part of the replacement server. A code is
// "mailed" by writing it to the outbox file beside the server's data file (target/stub-server/outbox.log).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Endpoints (the state is ReplacementServer's, under its lock):
 * <ul>
 * <li>POST /functions/sendOtp (Bearer) body {"email", "brandCode"}: makes a new random code for the lower-cased email
 * and the brand code, keeps it and writes it to the outbox; answers {"sent": true}.</li>
 * <li>POST /functions/verifyOtp (Bearer) body {"email", "brandCode", "otp"}: the code sent for them -> {"token"}, a
 * one-use token that signs in the user of that email (the caller's user takes the email when no user has it yet);
 * no code sent -> 400; a wrong code -> 400, and the MAX_WRONG_CODES-th wrong one in a row locks the email for
 * LOCK_MILLIS: 423 {"error", "locked_until"} (epoch milliseconds), answered to every request for it until then.</li>
 * <li>POST /auth/custom body {"token"}: swaps such a token for the user's session: {"uid", "email", "token"}.</li>
 * </ul>
 */
public final class OtpService {
    static final int MAX_WRONG_CODES = 3;
    static final long LOCK_MILLIS = 30 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private OtpService() {
    }

    /** A code sent for an email and brand code, the wrong codes typed since, and the end of a lock. */
    static final class Otp {
        String code;
        int wrongCodes;
        long lockedUntil;
    }

    static boolean serves(String path) {
        return path.equals("/functions/sendOtp") || path.equals("/functions/verifyOtp") || path.equals("/auth/custom");
    }

    static JsonObject route(String method, String path, JsonObject request, String token)
            throws ReplacementServer.HttpError, IOException {
        ReplacementServer.requireMethod(method, "POST");
        if (path.equals("/auth/custom")) {
            return signInWithCustomToken(text(request, "token"));
        }
        ReplacementServer.User caller = ReplacementServer.requireUser(token);
        String email = text(request, "email").trim();
        if (email.isEmpty()) {
            throw new ReplacementServer.HttpError(400, "An email is needed");
        }
        String key = email.toLowerCase(Locale.ROOT) + "\n" + text(request, "brandCode");
        Otp otp = ReplacementServer.state.otps.computeIfAbsent(key, k -> new Otp());
        long now = System.currentTimeMillis();
        if (otp.lockedUntil > now) {
            throw locked(otp.lockedUntil);
        }
        return path.equals("/functions/sendOtp") ? send(otp, email, text(request, "brandCode"))
                : verify(otp, email, text(request, "otp"), caller, now);
    }

    private static JsonObject send(Otp otp, String email, String brandCode) throws IOException {
        otp.code = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
        ReplacementServer.save();
        String line = Instant.now() + "\t" + email + "\t" + brandCode + "\t" + otp.code + "\n";
        Files.createDirectories(outbox().toAbsolutePath().getParent());
        Files.write(outbox(), line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                StandardOpenOption.APPEND);
        JsonObject answer = new JsonObject();
        answer.addProperty("sent", true);
        return answer;
    }

    private static JsonObject verify(Otp otp, String email, String typed, ReplacementServer.User caller, long now)
            throws ReplacementServer.HttpError, IOException {
        if (otp.code == null) {
            throw new ReplacementServer.HttpError(400, "No code was sent to this email");
        }
        if (!otp.code.equals(typed)) {
            otp.wrongCodes++;
            if (otp.wrongCodes >= MAX_WRONG_CODES) {
                otp.code = null;
                otp.wrongCodes = 0;
                otp.lockedUntil = now + LOCK_MILLIS;
                ReplacementServer.save();
                throw locked(otp.lockedUntil);
            }
            ReplacementServer.save();
            throw new ReplacementServer.HttpError(400, "The code is not right. Please check it and try again.");
        }
        otp.code = null;
        otp.wrongCodes = 0;
        ReplacementServer.User user = userWithEmail(email);
        if (user == null && caller.email == null) {
            user = caller;
        } else if (user == null) {
            user = new ReplacementServer.User(UUID.randomUUID().toString(), null);
            ReplacementServer.state.users.put(user.uid, user);
        }
        if (user.email == null) {
            user.email = email.toLowerCase(Locale.ROOT);
        }
        String customToken = UUID.randomUUID().toString();
        // The custom token stays good with no time limit until it is swapped once at /auth/custom.
        // A Firebase custom token, by contrast, expires one hour after it is made.
        ReplacementServer.state.customTokens.put(customToken, user.uid);
        ReplacementServer.save();
        JsonObject answer = new JsonObject();
        answer.addProperty("token", customToken);
        return answer;
    }

    private static JsonObject signInWithCustomToken(String customToken) throws ReplacementServer.HttpError, IOException {
        String uid = ReplacementServer.state.customTokens.remove(customToken);
        ReplacementServer.User user = uid == null ? null : ReplacementServer.state.users.get(uid);
        if (user == null) {
            throw new ReplacementServer.HttpError(401, "The sign-in token is not valid");
        }
        String session = UUID.randomUUID().toString();
        ReplacementServer.state.tokens.put(session, user.uid);
        ReplacementServer.save();
        JsonObject answer = new JsonObject();
        answer.addProperty("uid", user.uid);
        answer.addProperty("email", user.email);
        answer.addProperty("token", session);
        return answer;
    }

    private static ReplacementServer.User userWithEmail(String email) {
        for (ReplacementServer.User user : ReplacementServer.state.users.values()) {
            if (email.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    private static ReplacementServer.HttpError locked(long lockedUntil) {
        String message = "Too many wrong codes: this email is locked for a while";
        ReplacementServer.HttpError error = new ReplacementServer.HttpError(423, message);
        error.answer = ReplacementServer.error(message);
        error.answer.addProperty("locked_until", lockedUntil);
        return error;
    }

    private static String text(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    /** The outbox: one line per code sent (time, email, brand code, code), beside the server's data file. */
    static Path outbox() {
        return Paths.get(System.getProperty("stub.server.data", "target/stub-server/data.json"))
                .resolveSibling("outbox.log");
    }

    /** The codes sent to this email (any letter case), oldest first, as the outbox holds them. */
    public static List<String> codesSentTo(String email) throws IOException {
        List<String> codes = new ArrayList<>();
        if (Files.exists(outbox())) {
            for (String line : Files.readAllLines(outbox(), StandardCharsets.UTF_8)) {
                String[] fields = line.split("\t");
                if (fields.length == 4 && fields[1].equalsIgnoreCase(email)) {
                    codes.add(fields[3]);
                }
            }
        }
        return codes;
    }
}
