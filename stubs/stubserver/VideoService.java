// Stand-in for the app's video hosting and the list of its video addresses (Firebase data, not served
// here): GET /videos/{listKey} answers the addresses of that list's clips on this server, in order;
// GET /videos/files/{name}.wav answers the clip, a short WAV tone made here (its pitch from the name).
package stubserver;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class VideoService {
    private static final int SAMPLE_RATE = 8000;
    private static final int SECONDS = 20;
    /** Each list's clips, in the order the app reads them. */
    private static final Map<String, List<String>> LISTS = Map.of("bh_qvue_videos", Arrays.asList(
            "welcome", "pretest", "step1", "step2", "step3", "step5", "step7"));

    private VideoService() {
    }

    /** The list of addresses, or null after writing a clip to the exchange itself. */
    static JsonArray answer(HttpExchange exchange, String path) throws ReplacementServer.HttpError, IOException {
        String rest = path.substring("/videos/".length());
        if (rest.startsWith("files/") && rest.endsWith(".wav")) {
            writeClip(exchange, rest.substring("files/".length(), rest.length() - ".wav".length()));
            return null;
        }
        List<String> clips = LISTS.get(rest);
        if (clips == null) {
            throw new ReplacementServer.HttpError(404, "No video list " + rest);
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        JsonArray urls = new JsonArray();
        for (String clip : clips) {
            urls.add("http://" + host + "/videos/files/" + clip + ".wav");
        }
        return urls;
    }

    /** 8-bit mono PCM, SECONDS long, a tone of 200 to 1000 Hz picked by the name. */
    private static void writeClip(HttpExchange exchange, String name) throws IOException {
        int samples = SAMPLE_RATE * SECONDS;
        double hertz = 200 + Math.floorMod(name.hashCode(), 800);
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) {
            wav.put((byte) (128 + 40 * Math.sin(2 * Math.PI * hertz * i / SAMPLE_RATE)));
        }
        byte[] bytes = wav.array();
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
