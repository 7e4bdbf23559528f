package com.zalvavo.bellahealth.chat;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;

import org.junit.Test;

public class ChatSmokeTest extends ChatTestSupport {
    @Test
    public void smoke() throws Exception {
        String topic = newTopic();
        openChat(R.id.action_faqsFragment_to_chat_fragment, topic);
        type("hello there");
        RecyclerView.ViewHolder row = awaitRow("hello there");
        waitUntil(() -> text(row(("hello there")), R.id.lpui_message_state_text).equals("Sent"));
        agentSays(topic, "Hi from the agent");
        awaitRow("Hi from the agent");
        assertEquals("READ", served(topic, "hello there").get("state").getAsString());
    }
}
