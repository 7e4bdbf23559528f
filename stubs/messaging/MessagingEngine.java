// Stand-in for the chat SDK's messaging engine (the SDK is not served): a singleton holding the client, and the
// conversations with the replacement chat service (stubserver/ChatService, reached over HTTP with the shared
// stand-in helper StubHttp). A conversation is kept per chat identifier by the service; the engine keeps its
// messages for the rows: the consumer's are stored QUEUED, then SENT when the service accepts them, or ERROR;
// the agent side's arrive from the service, which the engine asks for new messages while a conversation is shown.
package messaging;

import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import androidx.lifecycle.LiveData;

import com.google.firebase.internal.StubHttp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.ContextProvider;
import data.ChatMessage;
import logging.Logger;
import models.ChatModels.AgentType;
import models.ChatModels.ConsumerType;
import models.ChatModels.MessageState;
import models.FormInvitation;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import player.AudioPlayer;

public class MessagingEngine {
    private static MessagingEngine instance;

    public MessagingClient client;

    public static synchronized MessagingEngine getInstance() {
        if (instance == null) {
            instance = new MessagingEngine();
        }
        return instance;
    }

    private static final String TAG = "MessagingEngine";
    private static final long POLL_MILLIS = 1000;

    public final Connection connection = new Connection();
    public final Forms forms = new Forms();
    public final AudioPlayer audioPlayer = new AudioPlayer();
    private final Map<String, Conversation> conversations = new HashMap<>();
    private long localRows;

    /** Told the id of the conversation that opened. */
    public interface OpenCallback {
        void onOpened(String conversationId);
    }

    /** The secure forms the agent side offered. */
    public final class Forms {
        public final Invitations invitations = new Invitations();
    }

    /** A form invitation is an agent's invitation card: its message id is the invitation id, its text the title. */
    public final class Invitations {
        public FormInvitation find(String invitationId) {
            for (Conversation conversation : conversations.values()) {
                ChatMessage card = conversation.find(invitationId);
                if (card != null && card.agentType == AgentType.ACTION_CARD) {
                    return new FormInvitation(card.text);
                }
            }
            return null;
        }
    }

    /** Opens (or reopens) the service's conversation for the chat identifier: the same identifier, the same one. */
    public void openConversation(String identifier, OpenCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("identifier", identifier);
        StubHttp.call(() -> StubHttp.send("POST", "chat/conversations", null, body))
                .addOnSuccessListener(answer -> callback.onOpened(answer.get("conversationId").getAsString()))
                .addOnFailureListener(e -> Logger.INSTANCE.error(TAG, "Could not open the conversation " + identifier, e));
    }

    /** The conversation's messages in order; kept current from the service while observed. */
    public LiveData<List<ChatMessage>> conversation(String conversationId) {
        return conversationOf(conversationId);
    }

    /** Sends the consumer's text (a link makes it a URL message). */
    public void send(String conversationId, String text) {
        ChatMessage message = new ChatMessage();
        message.conversationId = conversationId;
        message.messageId = UUID.randomUUID().toString();
        message.id = --localRows;
        message.text = text;
        message.timestamp = System.currentTimeMillis();
        message.consumerType = Patterns.WEB_URL.matcher(text).find() ? ConsumerType.CONSUMER_URL : ConsumerType.CONSUMER_TEXT;
        conversationOf(conversationId).messages.add(message);
        deliver(message);
    }

    /** Sends a stored message again; -1 when the conversation holds no such message. */
    public int sendMessage(String conversationId, String messageId, long rowId, ConsumerType type) {
        ChatMessage message = conversationOf(conversationId).find(messageId);
        if (message == null) {
            return -1;
        }
        deliver(message);
        return 0;
    }

    /** Sends a stored attachment message again. */
    public int resolve(String messageId, String conversationId, long attachmentId, ConsumerType type) {
        return sendMessage(conversationId, messageId, attachmentId, type);
    }

    /** Tells the service the consumer's answer to an invitation card. */
    public void answer(String conversationId, String messageId, String answer) {
        Conversation conversation = conversationOf(conversationId);
        JsonObject body = new JsonObject();
        body.addProperty("answer", answer);
        StubHttp.call(() -> StubHttp.send("POST", conversation.path() + "/messages/" + StubHttp.encodePath(messageId) + "/answer", null, body))
                .addOnSuccessListener(conversation::replace)
                .addOnFailureListener(e -> Logger.INSTANCE.error(TAG, "Could not send the answer", e));
    }

    /** Downloads an attachment of the message with that row into the app's files, and keeps its local path. */
    public void download(long rowId, String url) {
        for (Conversation conversation : conversations.values()) {
            ChatMessage message = conversation.findRow(rowId);
            if (message != null) {
                File file = new File(ContextProvider.getContext().getFilesDir(), "chat/" + rowId + "-" + new File(url).getName());
                StubHttp.call(() -> fetch(url, file)).addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        conversation.findRow(rowId).localPath = file.getPath();
                        conversation.changed();
                    } else {
                        Logger.INSTANCE.error(TAG, "Could not download " + url, task.getException());
                    }
                });
                return;
            }
        }
    }

    private static Void fetch(String url, File file) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            Files.createDirectories(file.toPath().getParent());
            Files.write(file.toPath(), response.body().bytes());
            return null;
        }
    }

    private Conversation conversationOf(String conversationId) {
        return conversations.computeIfAbsent(conversationId, Conversation::new);
    }

    /** QUEUED while the service is asked, then the service's copy (SENT); ERROR when the connection is off or it fails. */
    private void deliver(ChatMessage message) {
        Conversation conversation = conversationOf(message.conversationId);
        if (!connection.isEnabled()) {
            message.state = MessageState.ERROR;
            conversation.changed();
            return;
        }
        message.state = MessageState.QUEUED;
        conversation.changed();
        JsonObject body = StubHttp.GSON.toJsonTree(message).getAsJsonObject();
        StubHttp.call(() -> StubHttp.send("POST", conversation.path() + "/messages", null, body)).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                conversation.replace(task.getResult());
            } else {
                Logger.INSTANCE.error(TAG, "Could not send the message", task.getException());
                conversation.find(message.messageId).state = MessageState.ERROR;
                conversation.changed();
            }
        });
    }

    /** One conversation's messages: the service's, in its order, then those only on this device. */
    private final class Conversation extends LiveData<List<ChatMessage>> {
        final String id;
        final List<ChatMessage> messages = new ArrayList<>();
        private final Runnable poll = this::poll;
        private Handler handler;
        private boolean fetching;
        private String shown = "";

        Conversation(String id) {
            this.id = id;
        }

        String path() {
            return "chat/conversations/" + StubHttp.encodePath(id);
        }

        ChatMessage find(String messageId) {
            for (ChatMessage message : messages) {
                if (message.messageId.equals(messageId)) {
                    return message;
                }
            }
            return null;
        }

        ChatMessage findRow(long rowId) {
            for (ChatMessage message : messages) {
                if (message.id == rowId) {
                    return message;
                }
            }
            return null;
        }

        /** Shows the messages when they differ from what was shown. */
        void changed() {
            String now = StubHttp.GSON.toJson(messages);
            if (!now.equals(shown)) {
                shown = now;
                setValue(new ArrayList<>(messages));
            }
        }

        /** Puts the service's copy of a message in the place of this device's copy. */
        void replace(JsonObject served) {
            ChatMessage message = fromService(served);
            ChatMessage local = find(message.messageId);
            if (local == null) {
                messages.add(message);
            } else {
                messages.set(messages.indexOf(local), message);
            }
            changed();
        }

        void merge(JsonArray served) {
            List<ChatMessage> merged = new ArrayList<>();
            Set<String> ids = new HashSet<>();
            for (JsonElement element : served) {
                ChatMessage message = fromService(element.getAsJsonObject());
                merged.add(message);
                ids.add(message.messageId);
            }
            for (ChatMessage message : messages) {
                if (!ids.contains(message.messageId)) {
                    merged.add(message);
                }
            }
            messages.clear();
            messages.addAll(merged);
            changed();
        }

        /** The service's message; a local path known only here is kept. */
        private ChatMessage fromService(JsonObject served) {
            ChatMessage message = StubHttp.GSON.fromJson(served, ChatMessage.class);
            ChatMessage local = find(message.messageId);
            if (message.localPath == null && local != null) {
                message.localPath = local.localPath;
            }
            return message;
        }

        @Override
        protected void onActive() {
            handler = new Handler(Looper.getMainLooper());
            handler.post(poll);
        }

        @Override
        protected void onInactive() {
            handler.removeCallbacks(poll);
        }

        /** Asks the service for the conversation while it is shown and the connection is on. */
        private void poll() {
            if (connection.isEnabled() && !fetching) {
                fetching = true;
                StubHttp.call(() -> StubHttp.send("GET", path() + "/messages", null, null)).addOnCompleteListener(task -> {
                    fetching = false;
                    if (task.isSuccessful()) {
                        merge(task.getResult().getAsJsonArray("messages"));
                    }
                });
            }
            handler.postDelayed(poll, POLL_MILLIS);
        }
    }
}
