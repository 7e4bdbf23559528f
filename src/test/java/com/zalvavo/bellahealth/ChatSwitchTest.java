package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
        await(chatSwitch().set(Collections.singletonMap("enableMessaging", false), null));
    }

    @After
    public void noSwitchOnTheServer() throws Exception {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            await(FirebaseAuth.getInstance().signInAnonymously());
        }
        await(chatSwitch().delete());
    }

    /** A signed-in user with chat off starts the app; the splash routes to the welcome home screen. */
    private void startHomeWithChatOff() throws Exception {
        signInWithRecord(new HashMap<>());
        chatOffOnTheServer();
        prefs().putString("USER_BRAND_CODE", "1000-2000-3000-4001");
        prefs().putBoolean("IS_USER_LOGGED_IN", true);
        prefs().putString("USER_EMAIL_ID", "ann@example.com");
        prefs().putBoolean("is_demographic_filled", true);
        prefs().putLong("WELCOME_END_TIME", System.currentTimeMillis() + 3600000);
        activity = launch();
        waitUntil(() -> currentScreen() != R.id.splash_fragment);
    }

    /** Taps the menu row with that text (the menu laid out tall enough to hold every row). */
    private void tapRow(int text) {
        View list = activity.findViewById(R.id.rvWelcomeMenu);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        View view = find(list, activity.getString(text));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(R.string.menu_faq);
        assertEquals(R.id.faqsFragment, currentScreen());
        assertEquals(View.GONE, activity.findViewById(R.id.btnFaqMsgBella).getVisibility());

        back();
        tapRow(R.string.menu_settings);
        tapRow(R.string.menu_languages);
        assertEquals(R.id.languageSettingFragment, currentScreen());
        View chatButton = activity.findViewById(R.id.btnMsgBella);
        assertEquals(View.GONE, chatButton.getVisibility());
        new ViewModelProvider(navController().getBackStackEntry(R.id.main_graph)).get(MainActivityViewModel.class)
                .chatMessaging.setValue(new ChatMessaging(true, null));
        assertEquals(View.VISIBLE, chatButton.getVisibility());
    }

    @Test
    public void userSigningInDuringTheSessionGetsTheSwitch() throws Exception {
        await(FirebaseAuth.getInstance().signInAnonymously());
        chatOffOnTheServer();
        FirebaseAuth.getInstance().signOut();
        activity = launch();
        // The login screen signs its user in; the code screen opened next follows the switch.
        tap(R.id.btnLogin);
        SignupFragment signup = (SignupFragment) shownFragment();
        waitUntil(() -> ((SignupViewModel) signup.viewModel.getValue()).repository.user != null);
        ((EditText) activity.findViewById(R.id.etEmail)).setText("ann@example.com");
        tap(R.id.btnContinue);
        assertEquals(R.id.verify_email_address_fragment, currentScreen());
        waitUntil(() -> activity.findViewById(R.id.tvMessageBella).getVisibility() == View.GONE);
    }
}
