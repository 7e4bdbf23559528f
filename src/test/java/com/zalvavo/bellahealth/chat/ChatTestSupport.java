/*
 * Gives chat tests both sides of a conversation: the app side, driven through navigation and the
 * chat screen's views, and the service side, reached over HTTP through StubHttp. openChat launches
 * the app and waits for the chat list. row and awaitRow find a message on screen, scrolling the
 * list to it when needed. conversationId resolves a topic identifier to the service's
 * conversation, which agentSays, consumerSent and served then address. webPage serves fixed
 * content from a loopback HttpServer that is started on first use and shared by all tests in the
 * process.
 */
package com.zalvavo.bellahealth.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;
import com.google.firebase.internal.StubHttp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.zalvavo.bellahealth.AppTestSupport;
import com.zalvavo.bellahealth.presentation.main.MainActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import sectionadapter.SectionAdapter;

/** Opens the chat through the app, and plays the chat service's agent side over HTTP. */
public abstract class ChatTestSupport extends AppTestSupport {
    /**
     * Started by the first webPage call and never stopped here; each call adds one path context to
     * it.
     */
    private static HttpServer web;

    /** Launches the app and opens the chat for the topic with the action a screen uses. */
    protected MainActivity openChat(int action, String identifier) {
        MainActivity activity = launch();
        Bundle args = new Bundle();
        args.putString("chat_identifier", identifier);
        navController().navigate(action, args);
        // Waits for the chat list view rather than the destination, since the list exists only
        // once the conversation UI is inflated.
        waitUntil(() -> activity.findViewById(R.id.lpui_chat_list) != null);
        return activity;
    }

    protected static String newTopic() {
        // The UUID suffix keeps message texts unique, so text matches cannot hit messages from
        // earlier tests.
        return "topic-" + UUID.randomUUID();
    }

    protected RecyclerView list() {
        // Looks the view up on controller's current activity, so the result is null whenever the
        // chat list is not inflated.
        return controller.get().findViewById(R.id.lpui_chat_list);
    }

    protected void type(String text) {
        ((EditText) controller.get().findViewById(R.id.lpui_enter_message_text)).setText(text);
        // Sets the text and then clicks send, as a user would; it returns without waiting for the
        // send to finish.
        controller.get().findViewById(R.id.lpui_enter_message_send).performClick();
    }

    /** The shown row whose message text (or card text) is the text, or null (the list scrolls to its message). */
    protected RecyclerView.ViewHolder row(String text) {
        RecyclerView list = list();
        // Null when no chat list is shown, which lets callers poll before the screen is ready.
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Checks both ids on each attached child, the plain message text and the card text.
            for (int id : new int[] {R.id.lpui_message_text, R.id.message_text}) {
                TextView view = child.findViewById(id);
                if (view != null && view.getText().toString().equals(text)) {
                    return list.getChildViewHolder(child);
                }
            }
        }
        // The message is not among the attached children, so the adapter data is scanned and the
        // list scrolled to each match (the last match wins). Null is still returned on this call,
        // which is why callers poll through awaitRow or waitUntil.
        SectionAdapter.Messages messages = ((SectionAdapter) list.getAdapter()).data;
        for (int position = 0; position < messages.size(); position++) {
            if (text.equals(messages.get(position).text)) {
                list.scrollToPosition(position);
            }
        }
        return null;
    }

    protected RecyclerView.ViewHolder awaitRow(String text) {
        waitUntil(() -> row(text) != null);
        // row is called again because waitUntil only reports that the condition held.
        return row(text);
    }

    protected static String text(RecyclerView.ViewHolder row, int id) {
        // Throws if the row has no view with that id, or if the view found is not a TextView.
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /** The service's conversation id of the topic (the one the app opens). */
    protected static String conversationId(String identifier) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("identifier", identifier);
        // Posting the identifier returns that topic's conversation; every helper below resolves it
        // again on each call instead of caching it.
        return StubHttp.send("POST", "chat/conversations", null, body).get("conversationId").getAsString();
    }

    /** Pushes a message of the agent side into the conversation, as the service's agent console does. */
    protected static JsonObject agentSays(String identifier, JsonObject message) throws IOException {
        // Returns the service's JSON reply to the agent-side post.
        return StubHttp.send("POST", "chat/conversations/" + conversationId(identifier) + "/agent", null, message);
    }

    protected static JsonObject agentSays(String identifier, String text) throws IOException {
        JsonObject message = new JsonObject();
        message.addProperty("text", text);
        return agentSays(identifier, message);
    }

    /** Stores a consumer's message of another kind in the conversation, as the engine sends one. */
    protected static JsonObject consumerSent(String identifier, JsonObject message) throws IOException {
        // Mutates the caller's object with a fresh messageId, so sending the same object twice
        // stores it under two different ids.
        message.addProperty("messageId", UUID.randomUUID().toString());
        return StubHttp.send("POST", "chat/conversations/" + conversationId(identifier) + "/messages", null, message);
    }

    /** The service's copy of the message with that text. */
    protected static JsonObject served(String identifier, String text) {
        JsonArray messages;
        try {
            messages = StubHttp.send("GET", "chat/conversations/" + conversationId(identifier) + "/messages", null, null)
                    .getAsJsonArray("messages");
        } catch (IOException e) {
            // Rethrown unchecked so callers need no throws clause, including inside lambdas.
            throw new UncheckedIOException(e);
        }
        for (JsonElement message : messages) {
            JsonElement messageText = message.getAsJsonObject().get("text");
            // Messages without text are skipped; the first match is returned, and null when
            // nothing matches.
            if (messageText != null && messageText.getAsString().equals(text)) {
                return message.getAsJsonObject();
            }
        }
        return null;
    }

    /** A web server of this test on loopback: path to body. */
    protected static synchronized String webPage(String path, String contentType, byte[] body) throws IOException {
        if (web == null) {
            // Port 0 lets the system pick a free port, and the synchronized method keeps two
            // callers from both starting a server.
            web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            web.start();
        }
        // HttpServer throws IllegalArgumentException when a path is registered twice, so each path
        // can be served only once per process.
        web.createContext(path, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            // Declares the exact body length up front, so the response is sent with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return "http://127.0.0.1:" + web.getAddress().getPort() + path;
    }

    protected static String webPage(String path, String html) throws IOException {
        // Encodes the HTML as UTF-8, matching the charset named in the content type.
        return webPage(path, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
