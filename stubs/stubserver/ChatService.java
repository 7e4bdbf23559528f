// Stand-in for the chat SDK's service (the SDK is not served), part of the one replacement server: conversations
// kept per chat identifier in the server's data. The consumer's messages are stored as SENT; the agent side's
// messages are pushed to it (by a test or an agent console) and it never answers by itself. An agent's message
// marks the consumer's earlier messages READ.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Endpoints under /chat/ (JSON bodies):
 * <ul>
 * <li>POST conversations {"identifier"}: the conversation of that identifier, made when new: {"conversationId", "identifier"}.</li>
 * <li>GET conversations/{id}/messages: {"messages": [...]} in the order they came.</li>
 * <li>POST conversations/{id}/messages: the consumer's message {"messageId", "consumerType", "text", "timestamp"?,
 * "fileName"?, "localPath"?, "remoteUrl"?}; stored once per messageId, as SENT; answers the stored message.</li>
 * <li>POST conversations/{id}/agent: the agent side's message {"text", "agentName"?, "avatarUrl"?, "agentType"?,
 * "timestamp"?}; without a type, a text with a web address is AGENT_URL, else AGENT_TEXT.</li>
 * <li>POST conversations/{id}/messages/{messageId}/answer {"answer": "accepted" | "rejected"}: the consumer's answer to
 * an ACTION_CARD.</li>
 * </ul>
 * Each message gets "conversationId", a row number "id" unique in the server, and "timestamp" (now when not given).
 */
final class ChatService {
    private static final List<String> CONSUMER_TYPES = Arrays.asList("CONSUMER_TEXT", "CONSUMER_URL", "CONSUMER_IMAGE",
            "CONSUMER_DOCUMENT", "CONSUMER_VOICE", "CONSUMER_FORM");
    private static final List<String> AGENT_TYPES = Arrays.asList("AGENT_TEXT", "AGENT_URL", "BRAND", "ACTION_CARD");
    private static final List<String> CONSUMER_FIELDS = Arrays.asList("text", "fileName", "localPath", "remoteUrl");
    private static final Pattern WEB_ADDRESS = Pattern.compile("(?i)(https?://|www\\.)\\S+|\"message_with_url\"");

    private ChatService() {
    }

    static final class Conversation {
        String id;
        String identifier;
        List<JsonObject> messages = new ArrayList<>();
    }

    static JsonElement route(String method, String path, String body, ReplacementServer.State state)
            throws ReplacementServer.HttpError, IOException {
        String[] parts = path.split("/");
        if (parts.length == 1 && parts[0].equals("conversations") && method.equals("POST")) {
            return open(ReplacementServer.parseObject(body), state);
        }
        if (parts.length < 3 || !parts[0].equals("conversations")) {
            throw new ReplacementServer.HttpError(404, "No such endpoint: " + method + " /chat/" + path);
        }
        Conversation conversation = null;
        for (Conversation candidate : state.chats.values()) {
            if (candidate.id.equals(parts[1])) {
                conversation = candidate;
            }
        }
        if (conversation == null) {
            throw new ReplacementServer.HttpError(404, "No such conversation: " + parts[1]);
        }
        String endpoint = method + " " + String.join("/", Arrays.copyOfRange(parts, 2, parts.length));
        if (endpoint.equals("GET messages")) {
            JsonObject answer = new JsonObject();
            JsonArray messages = new JsonArray();
            conversation.messages.forEach(messages::add);
            answer.add("messages", messages);
            return answer;
        }
        JsonObject request = ReplacementServer.parseObject(body);
        JsonObject stored;
        if (endpoint.equals("POST messages")) {
            stored = consumerMessage(conversation, request, state);
        } else if (endpoint.equals("POST agent")) {
            stored = agentMessage(conversation, request, state);
        } else if (parts.length == 5 && endpoint.equals("POST messages/" + parts[3] + "/answer")) {
            stored = answer(conversation, parts[3], request);
        } else {
            throw new ReplacementServer.HttpError(404, "No such endpoint: " + method + " /chat/" + path);
        }
        ReplacementServer.save();
        return stored;
    }

    private static JsonObject open(JsonObject request, ReplacementServer.State state) throws ReplacementServer.HttpError, IOException {
        String identifier = text(request, "identifier");
        if (identifier.isEmpty()) {
            throw new ReplacementServer.HttpError(400, "A conversation needs an identifier");
        }
        Conversation conversation = state.chats.get(identifier);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.id = UUID.randomUUID().toString();
            conversation.identifier = identifier;
            state.chats.put(identifier, conversation);
            ReplacementServer.save();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("conversationId", conversation.id);
        answer.addProperty("identifier", identifier);
        return answer;
    }

    private static JsonObject consumerMessage(Conversation conversation, JsonObject request, ReplacementServer.State state)
            throws ReplacementServer.HttpError {
        String messageId = text(request, "messageId");
        String type = text(request, "consumerType");
        if (messageId.isEmpty() || !CONSUMER_TYPES.contains(type)) {
            throw new ReplacementServer.HttpError(400, "A consumer's message needs a messageId and a consumerType");
        }
        JsonObject stored = find(conversation, messageId);
        if (stored != null) {
            return stored;
        }
        stored = newMessage(conversation, messageId, request, state);
        stored.addProperty("consumerType", type);
        stored.addProperty("state", "SENT");
        for (String field : CONSUMER_FIELDS) {
            if (!text(request, field).isEmpty()) {
                stored.addProperty(field, text(request, field));
            }
        }
        return stored;
    }

    private static JsonObject agentMessage(Conversation conversation, JsonObject request, ReplacementServer.State state)
            throws ReplacementServer.HttpError {
        String text = text(request, "text");
        String type = text(request, "agentType");
        if (type.isEmpty()) {
            type = WEB_ADDRESS.matcher(text).find() ? "AGENT_URL" : "AGENT_TEXT";
        }
        if (text.isEmpty() || !AGENT_TYPES.contains(type)) {
            throw new ReplacementServer.HttpError(400, "An agent's message needs a text and a known agentType");
        }
        if (!type.equals("BRAND")) {
            for (JsonObject message : conversation.messages) {
                if (message.has("consumerType")) {
                    message.addProperty("state", "READ");
                }
            }
        }
        JsonObject stored = newMessage(conversation, UUID.randomUUID().toString(), request, state);
        stored.addProperty("agentType", type);
        stored.addProperty("text", text);
        for (String field : Arrays.asList("agentName", "avatarUrl")) {
            if (!text(request, field).isEmpty()) {
                stored.addProperty(field, text(request, field));
            }
        }
        return stored;
    }

    private static JsonObject answer(Conversation conversation, String messageId, JsonObject request) throws ReplacementServer.HttpError {
        JsonObject card = find(conversation, messageId);
        String answer = text(request, "answer");
        if (card == null || !"ACTION_CARD".equals(text(card, "agentType"))) {
            throw new ReplacementServer.HttpError(404, "No invitation card " + messageId);
        }
        if (!answer.equals("accepted") && !answer.equals("rejected")) {
            throw new ReplacementServer.HttpError(400, "The answer is accepted or rejected");
        }
        card.addProperty("answer", answer);
        return card;
    }

    /** A message with its conversation, its id, the next row number of the server and its time. */
    private static JsonObject newMessage(Conversation conversation, String messageId, JsonObject request, ReplacementServer.State state) {
        long rows = 0;
        for (Conversation each : state.chats.values()) {
            rows += each.messages.size();
        }
        JsonObject message = new JsonObject();
        message.addProperty("conversationId", conversation.id);
        message.addProperty("messageId", messageId);
        message.addProperty("id", rows + 1);
        JsonElement time = request.get("timestamp");
        long timestamp = time != null && time.isJsonPrimitive() ? time.getAsLong() : 0;
        message.addProperty("timestamp", timestamp > 0 ? timestamp : System.currentTimeMillis());
        conversation.messages.add(message);
        return message;
    }

    private static JsonObject find(Conversation conversation, String messageId) {
        for (JsonObject message : conversation.messages) {
            if (messageId.equals(text(message, "messageId"))) {
                return message;
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString().trim() : "";
    }
}
