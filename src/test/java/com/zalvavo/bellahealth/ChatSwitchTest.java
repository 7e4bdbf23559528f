/*
 * Checks that screens follow a chat on/off switch kept in one Firestore document. Each test writes
 * the switch off while some user is signed in, then launches the app and checks the chat buttons.
 * The @After hook signs in anonymously when needed and deletes the document, so no switch carries
 * into the next test. The screens read the switch through the MainActivityViewModel scoped to the
 * main graph, so one test sets its LiveData directly to turn chat on.
 */
package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.bellalovesme.health.qvue.android.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalvavo.bellahealth.data.firebase.entity.ChatMessaging;
import com.zalvavo.bellahealth.presentation.main.MainActivityViewModel;
import com.zalvavo.bellahealth.presentation.signup.SignupFragment;
import com.zalvavo.bellahealth.presentation.signup.SignupViewModel;

import org.junit.After;
import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;

/** The remote chat switch (config/chat_messaging on the server) as the screens follow it. */
public class ChatSwitchTest extends ScreenTestSupport {

    private static DocumentReference chatSwitch() {
        return FirebaseFirestore.getInstance().collection("config").document("chat_messaging");
    }

    /** The server's switch turned off (the document needs a signed-in user). */
    private static void chatOffOnTheServer() throws Exception {
        // await blocks on the write's task, so the switch is stored before the app is launched and
        // reads it.
        await(chatSwitch().set(Collections.singletonMap("enableMessaging", false), null));
    }

    @After
    public void noSwitchOnTheServer() throws Exception {
        // Sign-in comes first because the delete needs a signed-in user, and a test may have
        // signed out.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            await(FirebaseAuth.getInstance().signInAnonymously());
        }
        await(chatSwitch().delete());
    }

    /** A signed-in user with chat off starts the app; the splash routes to the welcome home screen. */
    private void startHomeWithChatOff() throws Exception {
        // Signing in comes before the write because the document can only be written with a user
        // present.
        signInWithRecord(new HashMap<>());
        chatOffOnTheServer();
        storeSignedUpUser("1000-2000-3000-4001");
        activity = launch();
        // The splash decides its route asynchronously, so the test waits until any other screen
        // replaces it.
        waitUntil(() -> currentScreen() != R.id.splash_fragment);
    }

    @Test
    public void startWithChatOffLandsHomeWithoutItsChatButton() throws Exception {
        startHomeWithChatOff();
        assertEquals(R.id.welcomeAssessmentFragment, currentScreen());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_welcome_msg_bella).getVisibility());
    }

    @Test
    public void screensOpenedAfterTheSwitchWasReadHideTheirChatButtonUntilChatTurnsOn() throws Exception {
        startHomeWithChatOff();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menuMore, 0);
        // The menu action only posts its navigation. Idling the main looper lets the menu screen
        // appear before its rows are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(activity.getString(R.string.menu_faq));
        assertEquals(R.id.faqsFragment, currentScreen());
        assertEquals(View.GONE, activity.findViewById(R.id.btnFaqMsgBella).getVisibility());

        back();
        tapRow(activity.getString(R.string.menu_settings));
        tapRow(activity.getString(R.string.menu_languages));
        assertEquals(R.id.languageSettingFragment, currentScreen());
        View chatButton = activity.findViewById(R.id.btnMsgBella);
        assertEquals(View.GONE, chatButton.getVisibility());
        // The view model is taken from the main graph's back-stack entry, the same instance the
        // screens observe. setValue on the main thread notifies active observers at once, so the
        // button shows without idling.
        new ViewModelProvider(navController().getBackStackEntry(R.id.main_graph)).get(MainActivityViewModel.class)
                .chatMessaging.setValue(new ChatMessaging(true, null));
        assertEquals(View.VISIBLE, chatButton.getVisibility());
    }

    @Test
    public void userSigningInDuringTheSessionGetsTheSwitch() throws Exception {
        await(FirebaseAuth.getInstance().signInAnonymously());
        chatOffOnTheServer();
        // Signed out, the app starts at login with no user, so the switch can only reach screens
        // through the sign-in made during the session.
        FirebaseAuth.getInstance().signOut();
        activity = launch();
        // The login screen signs its user in; the code screen opened next follows the switch.
        tap(R.id.btnLogin);
        SignupFragment signup = (SignupFragment) shownFragment();
        // Waits until the login screen's repository holds its user, since that sign-in completes
        // asynchronously.
        waitUntil(() -> ((SignupViewModel) signup.viewModel.getValue()).repository.user != null);
        ((EditText) activity.findViewById(R.id.etEmail)).setText("ann@example.com");
        tap(R.id.btnContinue);
        assertEquals(R.id.verify_email_address_fragment, currentScreen());
        // The switch is read after the screen opens, so the chat message is hidden some time
        // later; waitUntil polls for GONE.
        waitUntil(() -> activity.findViewById(R.id.tvMessageBella).getVisibility() == View.GONE);
    }
}
