/*
 * Checks the settings screens: the language list, the FAQ list and their chat buttons. Each test
 * launches MainActivity, navigates straight to its screen and drives it with plain clicks followed
 * by idle. It then reads state from views, stored preferences and the navigation back stack. Lists
 * go through laidOut before their rows are read, because a RecyclerView that has not been laid out
 * has no child views to inspect.
 */
package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.data.firebase.entity.ChatMessaging;
import com.zalvavo.bellahealth.presentation.main.MainActivity;
import com.zalvavo.bellahealth.presentation.main.MainActivityViewModel;

import org.junit.Test;

public class SettingsTest extends AppTestSupport {

    /**
     * Returns the activity that was launched. A test that expects the activity to be recreated
     * must fetch the new instance from controller instead.
     */
    private MainActivity open(int destination) {
        MainActivity activity = launch();
        navController().navigate(destination);
        idle();
        return activity;
    }

    /**
     * Forces a 1000 by 2000 pixel layout so the RecyclerView attaches views for the rows that fit.
     */
    private static RecyclerView laidOut(MainActivity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void chosenLanguageIsSavedAndApplied() {
        MainActivity activity = open(R.id.languageSettingFragment);
        RecyclerView languages = laidOut(activity, R.id.reyLangData);
        assertEquals(2, languages.getAdapter().getItemCount());
        // Two languages are offered and the second starts without its check mark, so nothing is
        // chosen yet.
        assertEquals(View.INVISIBLE, languages.getChildAt(1).findViewById(R.id.ivLanguageCheck).getVisibility());

        // Continue with nothing chosen changes nothing.
        activity.findViewById(R.id.btnContinue).performClick();
        idle();
        assertNull(prefs().getString("APP_LANGUAGE"));

        languages.getChildAt(1).performClick();
        // The list's change is worked out off the main thread.
        waitUntil(() -> laidOut(activity, R.id.reyLangData).getChildAt(1).findViewById(R.id.ivLanguageCheck)
                .getVisibility() == View.VISIBLE);
        assertEquals("Español", ((TextView) languages.getChildAt(1).findViewById(R.id.tvLanguageName)).getText().toString());
        activity.findViewById(R.id.btnContinue).performClick();
        idle();

        assertEquals("es", prefs().getString("APP_LANGUAGE"));
        // The applied locale is checked on the instance controller holds now, not on the activity
        // launched at the start.
        MainActivity recreated = controller.get();
        assertEquals("es", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(R.id.languageSettingFragment, navController().getCurrentDestination().getId());
        RecyclerView shown = laidOut(recreated, R.id.reyLangData);
        assertEquals(View.VISIBLE, shown.getChildAt(1).findViewById(R.id.ivLanguageCheck).getVisibility());
        // Puts the stored language back to null so the chosen language does not remain in the
        // preferences.
        prefs().putString("APP_LANGUAGE", null);
    }

    @Test
    public void theLanguageListLetsGoOfALeftScreenAndShowsAgainOnReturn() {
        MainActivity activity = open(R.id.languageSettingFragment);
        // The adapter is kept across the navigation so its observers can still be checked after
        // its screen has been left.
        RecyclerView.Adapter<?> languages = laidOut(activity, R.id.reyLangData).getAdapter();
        activity.findViewById(R.id.btnMsgBella).performClick();
        idle();
        assertEquals(R.id.chatFragment, navController().getCurrentDestination().getId());
        // A RecyclerView registers an observer on the adapter it shows. No observers means no view
        // of the left screen still holds the adapter, yet the back press must rebuild both rows.
        assertFalse("no list of the left screen still watches the adapter", languages.hasObservers());
        activity.onBackPressed();
        idle();
        assertEquals(2, laidOut(activity, R.id.reyLangData).getChildCount());
    }

    @Test
    public void faqsAreListedFromTheShippedFile() {
        MainActivity activity = open(R.id.faqsFragment);
        RecyclerView faqs = activity.findViewById(R.id.rvFaqs);
        // Waits for all four questions before laying out, since laying out an empty list would
        // attach no rows to read.
        waitUntil(() -> faqs.getAdapter().getItemCount() == 4);
        laidOut(activity, R.id.rvFaqs);
        assertEquals("How do I take my home test?",
                ((TextView) faqs.getChildAt(0).findViewById(R.id.tvFaqQuestion)).getText().toString());
        assertEquals(View.VISIBLE, faqs.getChildAt(0).findViewById(R.id.tvFaqAnswer).getVisibility());
    }

    @Test
    public void settingsScreensOpenTheChatWithTheirIdentifier() {
        MainActivity activity = open(R.id.faqsFragment);
        activity.findViewById(R.id.btnFaqMsgBella).performClick();
        idle();
        assertEquals(R.id.chatFragment, navController().getCurrentDestination().getId());
        // Each screen's chat button passes its own chat_identifier argument: faq from the FAQ
        // screen, default from the language screen.
        assertEquals("faq", navController().getCurrentBackStackEntry().getArguments().getString("chat_identifier"));

        navController().navigate(R.id.languageSettingFragment);
        idle();
        activity.findViewById(R.id.btnMsgBella).performClick();
        idle();
        assertEquals(R.id.chatFragment, navController().getCurrentDestination().getId());
        assertEquals("default", navController().getCurrentBackStackEntry().getArguments().getString("chat_identifier"));
    }

    @Test
    public void chatButtonsFollowTheChatSwitch() {
        MainActivity activity = open(R.id.faqsFragment);
        // ViewModelProvider hands out one instance per owner. Scoping to the main_graph back stack
        // entry reaches the instance shared by that graph's destinations, and setting
        // chatMessaging there is what the screens react to.
        MainActivityViewModel shared = new ViewModelProvider(navController().getBackStackEntry(R.id.main_graph))
                .get(MainActivityViewModel.class);
        shared.chatMessaging.setValue(new ChatMessaging(false, null));
        idle();
        // With chat switched off, the FAQ button and the white shadow are both gone. On the
        // language screen the button then follows each later value, shown and then hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btnFaqMsgBella).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.whiteShadow).getVisibility());

        navController().navigate(R.id.languageSettingFragment);
        idle();
        shared.chatMessaging.setValue(new ChatMessaging(true, null));
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnMsgBella).getVisibility());
        shared.chatMessaging.setValue(new ChatMessaging(false, null));
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.btnMsgBella).getVisibility());
    }
}
