/*
 * Checks sending, failure and resending, and how agent replies and link previews are shown on the
 * chat screen. Tests either type into the composer after openChat or store messages first. They
 * then wait for rows by their visible text and compare the screen against the topic's stored copy
 * returned by served. Link rows use pages served by webPage, with Open Graph tags or only a title
 * tag, so previews are built from page markup. Asynchronous steps such as delivery state, read
 * receipts and preview loading are covered by polling with waitUntil.
 */
package com.zalvavo.bellahealth.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;
import com.google.gson.JsonObject;
import com.zalvavo.bellahealth.presentation.main.MainActivity;

import org.junit.Test;

import java.time.Duration;

import app.chat.bubble.AgentBubbleViewHolder;
import app.chat.bubble.AgentLinkPreviewViewHolder;
import app.chat.bubble.BrandBubbleViewHolder;
import app.chat.bubble.ConsumerMessageViewHolder;
import app.chat.bubble.ConsumerUrlViewHolder;
import messaging.MessagingEngine;

public class ChatMessagesTest extends ChatTestSupport {

    /**
     * Reads the resource id Robolectric recorded for the drawable, so icons are compared by id.
     */
    private static int drawableRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aTypedMessageIsStoredAndShownWithItsState() throws Exception {
        String topic = newTopic();
        MainActivity activity = openChat(R.id.action_schedulingFragment_to_chat_fragment, topic);
        // Input of only spaces is dropped, so the list is still empty after the wait.
        type("   ");
        // idleFor advances the paused main looper's clock by two seconds and runs whatever falls
        // due, giving any send time to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, list().getAdapter().getItemCount());

        // Leading and trailing spaces are trimmed before the message is stored and shown.
        type("  Is my kit still valid?  ");
        RecyclerView.ViewHolder row = awaitRow("Is my kit still valid?");
        assertTrue(row instanceof ConsumerMessageViewHolder);
        assertEquals("", ((EditText) activity.findViewById(R.id.lpui_enter_message_text)).getText().toString());
        // The row is looked up again on each poll because the list may rebind it when the state
        // text changes.
        waitUntil(() -> text(row("Is my kit still valid?"), R.id.lpui_message_state_text).equals("Sent"));
        JsonObject served = served(topic, "Is my kit still valid?");
        assertEquals("SENT", served.get("state").getAsString());
        assertEquals("CONSUMER_TEXT", served.get("consumerType").getAsString());
    }

    @Test
    public void aMessageThatFailsIsSentAgainFromItsErrorIcon() throws Exception {
        String topic = newTopic();
        openChat(R.id.action_verify_email_address_to_chatFragment, topic);
        // With the engine's connection disabled, the send fails, the row shows Not sent and the
        // error icon appears.
        MessagingEngine.getInstance().connection.setEnabled(false);
        type("Can you hear me?");
        RecyclerView.ViewHolder failed = awaitRow("Can you hear me?");
        assertEquals("Not sent", text(failed, R.id.lpui_message_state_text));
        View errorIcon = failed.itemView.findViewById(R.id.lpui_message_error);
        assertEquals(View.VISIBLE, errorIcon.getVisibility());
        // served gives null here because nothing with this text was stored.
        assertNull(served(topic, "Can you hear me?"));

        // The connection is enabled again before the tap, so the resend can succeed.
        MessagingEngine.getInstance().connection.setEnabled(true);
        errorIcon.performClick();
        waitUntil(() -> text(row("Can you hear me?"), R.id.lpui_message_state_text).equals("Sent"));
        // After a successful resend the error icon is GONE, not just INVISIBLE.
        assertEquals(View.GONE, row("Can you hear me?").itemView.findViewById(R.id.lpui_message_error).getVisibility());
        assertEquals("SENT", served(topic, "Can you hear me?").get("state").getAsString());
    }

    @Test
    public void theAgentsRepliesShowWithNameAvatarLinksAndLargeEmoji() throws Exception {
        String topic = newTopic();
        MainActivity activity = openChat(R.id.action_welcomeAssessmentFragment_to_chat_fragment, topic);
        type("Hello");
        // row can be null until the sent message is drawn, so it is checked before its state is
        // read.
        waitUntil(() -> row("Hello") != null && text(row("Hello"), R.id.lpui_message_state_text).equals("Sent"));

        JsonObject reply = new JsonObject();
        reply.addProperty("text", "Welcome! Our hours are at www.example.org");
        reply.addProperty("agentName", "Dana");
        reply.addProperty("agentType", "AGENT_TEXT");
        agentSays(topic, reply);
        AgentBubbleViewHolder agent = (AgentBubbleViewHolder) awaitRow("Welcome! Our hours are at www.example.org");
        Spanned shown = (Spanned) agent.messageTextView.getText();
        // The bare www address is turned into exactly one URLSpan.
        assertEquals(1, shown.getSpans(0, shown.length(), URLSpan.class).length);
        // A reply with no avatarUrl gets a tinted default avatar, so a color filter is set. Sam's
        // reply below has an avatar URL and no filter.
        assertNotNull(agent.agentAvatar.getColorFilter());
        assertTrue(agent.itemView.getContentDescription().toString()
                .startsWith("Agent Dana: Welcome! Our hours are at www.example.org, link, received "));
        // The toolbar title follows the name of the latest agent.
        assertEquals("Dana", ((TextView) activity.findViewById(R.id.lpui_toolbar_title)).getText().toString());
        // After the agent replies, the consumer's earlier message moves to Read.
        waitUntil(() -> text(row("Hello"), R.id.lpui_message_state_text).equals("Read"));

        JsonObject withAvatar = new JsonObject();
        withAvatar.addProperty("text", "Sam here");
        withAvatar.addProperty("agentName", "Sam");
        withAvatar.addProperty("avatarUrl", webPage("/sam-" + newTopic() + ".png", "image/png", new byte[0]));
        agentSays(topic, withAvatar);
        assertNull(((AgentBubbleViewHolder) awaitRow("Sam here")).agentAvatar.getColorFilter());
        assertEquals("Sam", ((TextView) activity.findViewById(R.id.lpui_toolbar_title)).getText().toString());

        JsonObject brand = new JsonObject();
        brand.addProperty("text", "Bella Health team");
        brand.addProperty("agentType", "BRAND");
        agentSays(topic, brand);
        BrandBubbleViewHolder brandRow = (BrandBubbleViewHolder) awaitRow("Bella Health team");
        assertEquals(R.drawable.lp_messaging_ui_brand_logo, drawableRes(brandRow.brandAvatar));

        // One emoji on its own, then the same emoji followed by text.
        agentSays(topic, "\uD83D\uDE00");
        agentSays(topic, "\uD83D\uDE00 ok");
        // A message of only emoji is drawn at 48 sp and others at 16 sp. getTextSize returns
        // pixels, which are compared with the truncated value within 0.5.
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 48, activity.getResources().getDisplayMetrics());
        float regular = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, activity.getResources().getDisplayMetrics());
        assertEquals((int) large, ((AgentBubbleViewHolder) awaitRow("\uD83D\uDE00")).messageTextView.getTextSize(), 0.5);
        assertEquals((int) regular, ((AgentBubbleViewHolder) awaitRow("\uD83D\uDE00 ok")).messageTextView.getTextSize(), 0.5);
    }

    @Test
    public void theAgentsLinkCardShowsItsPreviewAndOpensTheLink() throws Exception {
        String topic = newTopic();
        MainActivity activity = openChat(R.id.action_videotutorialsFragment_to_chat_fragment, topic);
        // The text is JSON under message_with_url. The row shows original_url_to_parse, which is
        // the text awaitRow matches on.
        agentSays(topic, "{\"message_with_url\": {\"title\": \"Opening hours\", \"description\": \"When we answer\","
                + " \"image_url\": \"\", \"original_url_to_parse\": \"https://bella.example/hours\","
                + " \"site_name_url_to_parse\": \"Bella Health\"}}");
        AgentLinkPreviewViewHolder link = (AgentLinkPreviewViewHolder) awaitRow("https://bella.example/hours");
        assertEquals("Opening hours", link.titleView.getText().toString());
        assertEquals("When we answer", link.descriptionView.getText().toString());
        assertEquals("Bella Health", link.siteNameView.getText().toString());
        // The preview comes complete in the message, so no loading bar is shown.
        assertEquals(View.GONE, link.progressBar.getVisibility());

        // Robolectric records the started intent instead of launching it, so the ACTION_VIEW and
        // its URL can be read back.
        link.previewContainer.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://bella.example/hours", opened.getDataString());
    }

    @Test
    public void aReusedLinkRowOpensItsOwnLink() throws Exception {
        String topic = newTopic();
        agentSays(topic, "{\"message_with_url\": {\"title\": \"Opening hours\", \"description\": \"When we answer\","
                + " \"image_url\": \"\", \"original_url_to_parse\": \"https://bella.example/hours\","
                + " \"site_name_url_to_parse\": \"Bella Health\"}}");
        // The first page carries og:title and og:site_name. The two bare pages carry only a title
        // tag, which gives no preview.
        String page = webPage("/guide-" + newTopic(), "<html><head><meta property=\"og:title\" content=\"Kit guide\">"
                + "<meta property=\"og:site_name\" content=\"Bella\"></head></html>");
        String bare = webPage("/bare-" + newTopic(), "<html><head><title>Only a title</title></head></html>");
        String sentBare = webPage("/sent-" + newTopic(), "<html><head><title>Only a title</title></head></html>");
        JsonObject sent = new JsonObject();
        sent.addProperty("consumerType", "CONSUMER_URL");
        sent.addProperty("text", "Look: " + page);
        consumerSent(topic, sent);
        // At index 12, an agent link and a consumer link are placed between notes, far enough
        // below the first link rows to reuse their holders.
        for (int i = 0; i < 24; i++) {
            if (i == 12) {
                agentSays(topic, bare);
                // The same JsonObject is sent again with new text, giving a second CONSUMER_URL
                // message.
                sent.addProperty("text", sentBare);
                consumerSent(topic, sent);
            } else {
                agentSays(topic, "Note " + i);
            }
        }
        MainActivity activity = openChat(R.id.action_faqsFragment_to_chat_fragment, topic);
        // The test reaches the last note, then scrolls back to the top, so the two link rows there
        // are bound and the sent page's preview has loaded before the holders are recycled.
        awaitRow("Note 23");
        list().scrollToPosition(0);
        awaitRow("https://bella.example/hours");
        waitUntil(() -> row("Look: " + page) != null
                && ((ConsumerUrlViewHolder) row("Look: " + page)).titleView.getText().toString().equals("Kit guide"));
        // two screens further on, the link rows have gone back to the list's pool, and the links further down take them
        awaitRow("Note 23");
        awaitRow("Note 5");
        AgentLinkPreviewViewHolder agent = (AgentLinkPreviewViewHolder) awaitRow(bare);
        ConsumerUrlViewHolder consumer = (ConsumerUrlViewHolder) awaitRow(sentBare);
        // Both recycled holders hide their preview parts, because these pages give nothing to
        // preview.
        waitUntil(() -> agent.previewContainer.getVisibility() == View.GONE && consumer.imageContainer.getVisibility() == View.GONE);

        // A tap on each row's text must open that row's own link, not the link its holder showed
        // before.
        agent.messageTextView.performClick();
        assertEquals(bare, shadowOf(activity).getNextStartedActivity().getDataString());
        consumer.messageText.performClick();
        assertEquals(sentBare, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aSentLinkShowsThePagePreviewOrFallsBackToText() throws Exception {
        // og:title wins over the title tag, and the description comes from the meta description
        // tag.
        String page = webPage("/guide-" + newTopic(), "<html><head><title>Ignored</title>"
                + "<meta property=\"og:title\" content=\"Kit guide\"><meta property=\"og:site_name\" content=\"Bella\">"
                + "<meta name=\"description\" content=\"How to use your kit\"></head></html>");
        String bare = webPage("/bare-" + newTopic(), "<html><head><title>Only a title</title></head></html>");
        MainActivity activity = openChat(R.id.action_faqsFragment_to_chat_fragment, newTopic());

        type("Look: " + page);
        waitUntil(() -> row("Look: " + page) != null
                && ((ConsumerUrlViewHolder) row("Look: " + page)).titleView.getText().toString().equals("Kit guide"));
        ConsumerUrlViewHolder preview = (ConsumerUrlViewHolder) row("Look: " + page);
        assertEquals("How to use your kit", preview.descriptionView.getText().toString());
        assertEquals("Bella", preview.siteNameView.getText().toString());
        assertEquals(View.VISIBLE, preview.imageContainer.getVisibility());
        // Tapping the preview area opens the sent page itself.
        preview.imageContainer.performClick();
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());

        type(bare);
        // A page with only a title tag ends with both the image container and the progress bar
        // GONE.
        waitUntil(() -> row(bare) != null && ((ConsumerUrlViewHolder) row(bare)).imageContainer.getVisibility() == View.GONE);
        assertEquals(View.GONE, ((ConsumerUrlViewHolder) row(bare)).progressBar.getVisibility());
    }
}
