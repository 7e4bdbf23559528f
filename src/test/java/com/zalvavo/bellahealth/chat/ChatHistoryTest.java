/*
 * Drives the chat screen through stored conversation history and checks how each kind of row is
 * drawn. Each test makes a fresh topic with newTopic, stores agent or consumer messages under it,
 * opens the chat through a navigation action, and then waits for rows by their text before
 * inspecting the view holder. In this class every message is stored before openChat, so it is
 * already in the topic when the screen loads. The said and consumer helpers build the JSON bodies.
 * drawableRes reads back which drawable resource an ImageView was loaded from, so icons can be
 * compared by resource id.
 */
package com.zalvavo.bellahealth.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalovesme.health.qvue.android.R;
import com.google.gson.JsonObject;
import com.zalvavo.bellahealth.presentation.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.chat.bubble.ActionCardViewHolder;
import app.chat.bubble.ConsumerFileViewHolder;
import app.chat.bubble.ConsumerFormViewHolder;
import app.chat.bubble.ConsumerVoiceViewHolder;
import sectionadapter.StickyHeaderDecoration;

/** What the conversation shows of its history: days, attachments, voice messages, forms and invitation cards. */
public class ChatHistoryTest extends ChatTestSupport {
    /**
     * One day in milliseconds (86,400,000), used to place messages on earlier days relative to a
     * pinned clock.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * getCreatedFromResId gives the resource id Robolectric recorded when the drawable was loaded,
     * so icons are compared by id and not by pixels.
     */
    private static int drawableRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Agent text message with an explicit timestamp, so the day headers can be driven.
     */
    private static JsonObject said(String text, long timestamp) {
        JsonObject message = new JsonObject();
        message.addProperty("text", text);
        message.addProperty("timestamp", timestamp);
        return message;
    }

    /**
     * The type string selects the consumer row kind (document, image, voice, form). For forms the
     * text carries a JSON payload, and the row shows a built sentence instead of that text.
     */
    private static JsonObject consumer(String type, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("consumerType", type);
        message.addProperty("text", text);
        return message;
    }

    @Test
    public void theDayOfTheMessagesShowsAboveThem() throws Exception {
        String topic = newTopic();
        long now = System.currentTimeMillis();
        // Pins Robolectric's clock to the same instant the timestamps come from, so Today and
        // Yesterday are judged against that instant.
        SystemClock.setCurrentTimeMillis(now);
        // Messages three days ago, one day ago and now give one header each: a full date,
        // Yesterday and Today.
        agentSays(topic, said("Your results are ready", now - 3 * DAY));
        agentSays(topic, said("Any questions?", now - DAY));
        agentSays(topic, said("Good morning", now));
        openChat(R.id.action_welcomeAssessmentFragment_to_chat_fragment, topic);
        // Waiting for the newest row means all three rows have been bound before the headers are
        // queried.
        awaitRow("Good morning");

        // The sticky header decoration must be the first decoration on the list, or this cast
        // fails.
        StickyHeaderDecoration headers = (StickyHeaderDecoration) list().getItemDecorationAt(0);
        // Days before yesterday show the long date. It is built here with the same pattern and
        // locale, so the expected text holds on any day the test runs.
        String older = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault()).format(new Date(now - 3 * DAY));
        String[] expected = {older, "Yesterday", "Today"};
        for (int position = 0; position < 3; position++) {
            // Each of the three messages is the first of its day, so adapter positions 0, 1 and 2
            // each carry their own header.
            View header = headers.headers.getHeaderView(list(), position);
            assertEquals(expected[position], ((TextView) header.findViewById(R.id.lpui_header_date)).getText().toString());
            // A positive measured width proves the header was measured, not only inflated.
            assertTrue(header.getMeasuredWidth() > 0);
        }
    }

    @Test
    public void filesAndSubmittedFormsShow() throws Exception {
        String topic = newTopic();
        // A real temporary file gives the document a local path that exists.
        File pdf = File.createTempFile("results", ".pdf");
        JsonObject document = consumer("CONSUMER_DOCUMENT", "My results");
        // The extension in the file name is upper case, yet the PDF thumbnail is still expected
        // below.
        document.addProperty("fileName", "Results.PDF");
        document.addProperty("localPath", pdf.getPath());
        consumerSent(topic, document);
        JsonObject photo = consumer("CONSUMER_IMAGE", "My strip");
        // A unique path served as an empty JPEG gives a remote image that is not yet downloaded.
        photo.addProperty("remoteUrl", webPage("/missing-" + newTopic() + ".jpg", "image/jpeg", new byte[0]));
        consumerSent(topic, photo);
        // A form whose invitationId matches no card still shows its formTitle in the row.
        consumerSent(topic, consumer("CONSUMER_FORM", "{\"invitationId\": \"unknown\", \"formTitle\": \"Health survey\"}"));
        openChat(R.id.action_submitPcrFragment_to_chatFragment, topic);

        ConsumerFileViewHolder file = (ConsumerFileViewHolder) awaitRow("My results");
        assertEquals(R.drawable.lp_pdf_thumbnail, drawableRes(file.messageImage));
        // A local file needs no download, so the download view is INVISIBLE, which keeps its space
        // in the layout.
        assertEquals(View.INVISIBLE, file.attachmentHolder.backgroundView.getVisibility());
        // Only the start of the description is checked: sender, kind and caption.
        assertTrue(file.itemView.getContentDescription().toString().startsWith("You, file: My results, "));
        ConsumerFileViewHolder remote = (ConsumerFileViewHolder) awaitRow("My strip");
        assertEquals(View.VISIBLE, remote.attachmentHolder.backgroundView.getVisibility());
        assertEquals(R.drawable.lpmessaging_ui_image_download, drawableRes(remote.attachmentHolder.backgroundView));
        assertTrue(remote.itemView.getContentDescription().toString().startsWith("You, photo: My strip, "));
        // The form is the third message, so the list is scrolled to position 2 to bind its row.
        list().scrollToPosition(2);
        assertTrue(awaitRow("Form Health survey submitted") instanceof ConsumerFormViewHolder);
    }

    @Test
    public void aRowReusedForADocumentNotYetDownloadedDropsTheEarlierThumbnail() throws Exception {
        String topic = newTopic();
        JsonObject document = consumer("CONSUMER_DOCUMENT", "My results");
        document.addProperty("fileName", "Results.PDF");
        document.addProperty("localPath", File.createTempFile("results", ".pdf").getPath());
        consumerSent(topic, document);
        JsonObject remote = consumer("CONSUMER_DOCUMENT", "Lab sheet");
        // No local path, and an empty PNG behind the URL, so this document stays undownloaded when
        // it is bound.
        remote.addProperty("remoteUrl", webPage("/lab-" + newTopic() + ".png", "image/png", new byte[0]));
        // Twenty-four notes with the remote document at index 12 place it far below the first
        // document's row, so that row can be recycled for it.
        for (int i = 0; i < 24; i++) {
            if (i == 12) {
                consumerSent(topic, remote);
            } else {
                agentSays(topic, "Note " + i);
            }
        }
        openChat(R.id.action_submitPcrFragment_to_chatFragment, topic);
        awaitRow("My results");
        // two screens further on, the document's row has gone back to the list's pool, and the document further down takes it
        awaitRow("Note 23");
        awaitRow("Note 5");
        ConsumerFileViewHolder lab = (ConsumerFileViewHolder) awaitRow("Lab sheet");
        // The recycled holder must not keep the PDF thumbnail of the document it showed before.
        assertNotEquals(R.drawable.lp_pdf_thumbnail, drawableRes(lab.messageImage));
    }

    @Test
    public void aVoiceMessageIsDownloadedThenPlaysAndPauses() throws Exception {
        // Robolectric's media player reports every source as 3000 ms long with no preparation
        // delay, and the progress bar's maximum is checked against that.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        String topic = newTopic();
        JsonObject voice = consumer("CONSUMER_VOICE", "Voice note");
        voice.addProperty("fileName", "note.m4a");
        // Three bytes under a unique path; the saved copy's size is checked against these three.
        voice.addProperty("remoteUrl", webPage("/voice-" + newTopic() + ".m4a", "audio/mp4", new byte[] {1, 2, 3}));
        consumerSent(topic, voice);
        MainActivity activity = openChat(R.id.action_schedulingFragment_to_chat_fragment, topic);

        ConsumerVoiceViewHolder row = (ConsumerVoiceViewHolder) awaitRow("Voice note");
        // Before the download, only the download icon shows and the play button is hidden.
        assertEquals(View.INVISIBLE, row.playPauseButton.getVisibility());
        assertEquals(View.VISIBLE, row.statusImage.getVisibility());
        assertEquals(R.drawable.lpmessaging_ui_voice_download, drawableRes(row.statusImage));
        row.statusImage.performClick();

        // The row is fetched again on each poll because the list may bind a different holder once
        // the state changes.
        waitUntil(() -> ((ConsumerVoiceViewHolder) row("Voice note")).playPauseButton.getVisibility() == View.VISIBLE);
        ConsumerVoiceViewHolder ready = (ConsumerVoiceViewHolder) row("Voice note");
        assertEquals(View.INVISIBLE, ready.statusImage.getVisibility());
        // Downloads land in a chat folder under the app's files directory; the size check reads
        // its first entry.
        File downloaded = new File(activity.getFilesDir(), "chat");
        assertEquals(3, Files.size(downloaded.listFiles()[0].toPath()));
        assertEquals(3000, ready.progressBar.getMax());

        // The first tap plays and sets the description to Pause. The second tap pauses, sets it
        // back to Play and leaves progress at 0.
        ready.playPauseButton.performClick();
        assertTrue(ready.isPlaying);
        assertEquals("Pause", ready.playPauseButton.getContentDescription().toString());
        ready.playPauseButton.performClick();
        assertEquals("Play", ready.playPauseButton.getContentDescription().toString());
        assertEquals(0, ready.progressBar.getProgress());
    }

    @Test
    public void anInvitationCardIsAnsweredAndFoldsAway() throws Exception {
        String topic = newTopic();
        // The same JsonObject is stored twice with its text changed in between, giving two
        // separate cards.
        JsonObject card = new JsonObject();
        card.addProperty("text", "Health survey");
        card.addProperty("agentType", "ACTION_CARD");
        // The returned stored message supplies the messageId that the form below uses to point
        // back at this card.
        String surveyId = agentSays(topic, card).get("messageId").getAsString();
        card.addProperty("text", "Join a video session?");
        agentSays(topic, card);
        MainActivity activity = openChat(R.id.action_faqsFragment_to_chat_fragment, topic);

        ActionCardViewHolder survey = (ActionCardViewHolder) awaitRow("Health survey");
        // An open card is 200 dp tall, converted to pixels with the system display metrics so it
        // matches the layout height.
        int expanded = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                android.content.res.Resources.getSystem().getDisplayMetrics()));
        assertEquals(expanded, survey.itemView.getLayoutParams().height);
        // Accepting folds the card to height 0 at once, with no waiting.
        survey.joinContainer.performClick();
        assertEquals(0, survey.itemView.getLayoutParams().height);
        ((ActionCardViewHolder) awaitRow("Join a video session?")).rejectContainer.performClick();
        // The answers reach the stored messages asynchronously, so the test polls until both carry
        // one.
        waitUntil(() -> served(topic, "Health survey").has("answer") && served(topic, "Join a video session?").has("answer"));
        assertEquals("accepted", served(topic, "Health survey").get("answer").getAsString());
        assertEquals("rejected", served(topic, "Join a video session?").get("answer").getAsString());

        // The form points at the survey card and brings its own title, Old title. The row still
        // reads Health survey, the card's text.
        JsonObject form = consumer("CONSUMER_FORM", "{\"invitationId\": \"" + surveyId + "\", \"formTitle\": \"Old title\"}");
        consumerSent(topic, form);
        awaitRow("Form Health survey submitted");
        // The card stays folded once its form has arrived.
        assertEquals(0, ((ActionCardViewHolder) row("Health survey")).itemView.getLayoutParams().height);
    }
}
