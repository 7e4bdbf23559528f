/*
 * Drives the chat screen through the app's navigation graph under Robolectric and checks both what
 * the user sees and what the chat service stores. Each test launches MainActivity, directly or
 * through openChat, and navigates with a chat_identifier argument. It then idles the main looper
 * so that fragment transactions, LiveData observers and dialogs have run before anything is
 * asserted. The chat switch is a MainActivityViewModel scoped to the main_graph back-stack entry,
 * so the test writes to the instance shared under that graph. Dialog checks read the latest dialog
 * from ShadowDialog, so each check must come after the step that shows that dialog.
 */
package com.zalvavo.bellahealth.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.bellalovesme.health.qvue.android.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.zalvavo.bellahealth.data.firebase.entity.ChatMessaging;
import com.zalvavo.bellahealth.presentation.main.MainActivity;
import com.zalvavo.bellahealth.presentation.main.MainActivityViewModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.chat.bubble.ConsumerMessageViewHolder;
import messaging.MessagingEngine;
import progress.ProgressDialogHolder;

public class ChatScreenTest extends ChatTestSupport {

    /**
     * With the main_graph back-stack entry as owner, repeated calls return one instance for as
     * long as that graph stays on the back stack, not a new model per call.
     */
    private MainActivityViewModel chatSwitch() {
        return new ViewModelProvider(navController().getBackStackEntry(R.id.main_graph)).get(MainActivityViewModel.class);
    }

    /**
     * ShadowDialog remembers the most recently shown dialog; the cast throws ClassCastException if
     * that dialog was not an AlertDialog.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the dialog body through the platform message id that AlertDialog uses for its text.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The toolbar's navigation button is found by type among its children, and every ImageButton
     * child is clicked; idling afterwards lets the navigation it starts complete.
     */
    private void pressToolbarBack(MainActivity activity) {
        MaterialToolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTopicOpensItsOwnConversationAgainWithItsMessages() throws Exception {
        // A random suffix makes the text unique across runs, because served() and row() match by
        // text and the stub service may still hold earlier conversations.
        String text = "Where is my kit? " + newTopic();
        MainActivity activity = openChat(R.id.action_faqsFragment_to_chat_fragment, "faq");
        assertTrue(navController().getCurrentDestination().getId() == R.id.chatFragment);
        type(text);
        // Waits until the row exists and its state label reads Sent, so the message has reached
        // the service before the chat is left.
        waitUntil(() -> row(text) != null && text(row(text), R.id.lpui_message_state_text).equals("Sent"));
        pressToolbarBack(activity);

        Bundle args = new Bundle();
        args.putString("chat_identifier", "faq");
        // Reopens the same topic; the row must come back from the conversation's history, since
        // the earlier screen was popped.
        navController().navigate(R.id.action_faqsFragment_to_chat_fragment, args);
        assertTrue(awaitRow(text) instanceof ConsumerMessageViewHolder);
        // The service's own copy records the state in upper case.
        assertEquals("SENT", served("faq", text).get("state").getAsString());
        pressToolbarBack(activity);

        // Reuses args with another identifier: the default topic is a separate conversation, so
        // the faq message must not show in it.
        args.putString("chat_identifier", "default");
        navController().navigate(R.id.action_welcomeMenuFragment_to_chat_fragment, args);
        waitUntil(() -> activity.findViewById(R.id.lpui_chat_list) != null);
        // row() also returns null while history is still loading, so this fixed two-second idle is
        // what gives the null check below its meaning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(row(text));
    }

    @Test
    public void withoutATopicTheProgressClosesAndAnErrorShows() {
        MainActivity activity = launch();
        Dialog progress = new Dialog(activity);
        progress.show();
        // Puts a shown dialog into the holder slot that the chat screen is expected to dismiss and
        // clear when it fails.
        ProgressDialogHolder.dialog = progress;

        // Navigates by destination id with no arguments, so there is no chat_identifier; this is
        // the failing case under test.
        navController().navigate(R.id.chatFragment);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(progress.isShowing());
        assertNull(ProgressDialogHolder.dialog);
        AlertDialog error = latestDialog();
        assertEquals("An unexpected error occurred. Please try again.", message(error));
        assertEquals("OK", error.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // No chat list was inflated, so the failure is handled before the conversation UI is
        // built.
        assertNull(activity.findViewById(R.id.lpui_chat_list));
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(error.isShowing());
    }

    @Test
    public void chatSwitchedOffTellsWhyAndLeaves() {
        MainActivity activity = launch();
        // appInfoFragment sits beneath the chat, so leaving the chat is observed as landing back
        // on it.
        navController().navigate(R.id.appInfoFragment);
        shadowOf(Looper.getMainLooper()).idle();
        // The switch is off, with a message, before the chat opens, so the refusal happens on
        // entry and shows that message verbatim.
        chatSwitch().chatMessaging.setValue(new ChatMessaging(false, "Chat is closed for today"));
        Bundle args = new Bundle();
        args.putString("chat_identifier", "pcr");
        navController().navigate(R.id.action_submitPcrFragment_to_chatFragment, args);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog closed = latestDialog();
        assertEquals("Chat is closed for today", message(closed));
        // getShownDialogs collects every dialog shown in the test, so exactly one means the
        // refusal was shown once.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        closed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.appInfoFragment, navController().getCurrentDestination().getId());
        assertNull(activity.findViewById(R.id.lpui_chat_list));

        // A ChatMessaging of two nulls leaves the switch unset, and the chat opens as usual.
        chatSwitch().chatMessaging.setValue(new ChatMessaging(null, null));
        navController().navigate(R.id.action_submitPcrFragment_to_chatFragment, args);
        waitUntil(() -> activity.findViewById(R.id.lpui_chat_list) != null);
        // Switching off while the chat is open, without a message, falls back to the generic text
        // checked below.
        chatSwitch().chatMessaging.setValue(new ChatMessaging(false, null));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog switchedOff = latestDialog();
        assertEquals("Chat is not available right now. Please try again later.", message(switchedOff));
        switchedOff.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.appInfoFragment, navController().getCurrentDestination().getId());
    }

    @Test
    public void leavingSwitchesTheConnectionOffAndRestoresTheWindow() {
        MainActivity activity = openChat(R.id.action_tellUsAbtUFragment_to_chat_fragment, "demographic");
        // The half-second idle lets the chat apply its window, status bar and toolbar styling
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // While the chat shows, the window resizes for the keyboard; the last assertion checks
        // that this reverts to ADJUST_NOTHING on leaving.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, adjustMode(activity));
        assertEquals(Color.parseColor("#FF4A148C"), activity.getWindow().getStatusBarColor());
        MaterialToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(Color.parseColor("#FF6A1B9A"), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertNotNull(toolbar.getNavigationIcon());
        assertTrue(toolbar.getMenu().findItem(R.id.menuMore).isVisible());
        assertTrue(MessagingEngine.getInstance().connection.isEnabled());
        // The menuMore item leads to the welcome menu; back then returns to the chat, which must
        // rebuild its list before the toolbar back is pressed.
        toolbar.getMenu().performIdentifierAction(R.id.menuMore, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.welcomeMenuFragment, navController().getCurrentDestination().getId());
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitUntil(() -> activity.findViewById(R.id.lpui_chat_list) != null);

        // Toolbar back from the chat lands on the splash screen, and that exit is what disables
        // the engine's connection and resets the soft-input mode.
        pressToolbarBack(activity);

        assertEquals(R.id.splash_fragment, navController().getCurrentDestination().getId());
        assertFalse(MessagingEngine.getInstance().connection.isEnabled());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING, adjustMode(activity));
    }

    /**
     * Masks off the state bits so only the adjust part is compared; for example, ADJUST_RESIZE
     * combined with STATE_HIDDEN still yields ADJUST_RESIZE.
     */
    private static int adjustMode(MainActivity activity) {
        return activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
    }
}
