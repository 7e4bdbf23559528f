/*
 * Drives the onboarding screens through a launched activity and its navigation controller,
 * checking what each screen shows and where its buttons lead. Each test opens a screen by
 * destination id, taps views, and then reads the current destination and its arguments to confirm
 * where navigation went. The chat-switch test takes the view model scoped to the main_graph
 * back-stack entry, so a value set on its chatMessaging reaches the screen already on display.
 */
package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.data.firebase.entity.ChatMessaging;
import com.zalvavo.bellahealth.presentation.main.MainActivityViewModel;

import org.junit.Test;

import progress.ProgressDialogHolder;

/** "Tell us about you", the technical requirements, and their chat buttons. */
public class OnboardingTest extends ScreenTestSupport {

    @Test
    public void tellUsAboutYouStartsTheDemographicQuestions() {
        activity = launch();
        open(R.id.tellUsAbtUFragment, null);
        ProgressBar progress = activity.findViewById(R.id.pbStep);
        assertEquals(1, progress.getMax());
        assertEquals(0, progress.getProgress());
        CharSequence description = ((TextView) activity.findViewById(R.id.tv_desc_on_boarding_tell_us_abt_u)).getText();
        // The description must arrive as styled text: no literal bold tags remain and exactly one
        // StyleSpan is present, so the markup was parsed rather than shown raw.
        assertFalse(description.toString().contains("<b>"));
        assertEquals(1, ((Spanned) description).getSpans(0, description.length(), StyleSpan.class).length);

        tap(R.id.btn_continue_on_boarding_tell_us_abt_u);
        assertEquals(R.id.step_fragment, currentScreen());
        assertEquals("demographics", currentArguments().getString("scope"));
        // back() returns to the onboarding screen, so the chat button is tapped from the same
        // state as the continue button.
        back();
        tap(R.id.btnMsgBella);
        assertEquals(R.id.chatFragment, currentScreen());
        assertEquals("demographic", currentArguments().getString("chat_identifier"));
    }

    @Test
    public void chatButtonFollowsTheRemoteChatSwitch() {
        activity = launch();
        open(R.id.tellUsAbtUFragment, null);
        View chatButton = activity.findViewById(R.id.btnMsgBella);
        assertEquals(View.VISIBLE, chatButton.getVisibility());
        // The view model must come from the main_graph entry, the owner the screen observes; one
        // taken from another owner would be a separate instance, and the button would never
        // change.
        MainActivityViewModel main = new ViewModelProvider(navController().getBackStackEntry(R.id.main_graph))
                .get(MainActivityViewModel.class);
        // setValue delivers to active observers synchronously, so visibility can be read at once
        // without idling the looper.
        main.chatMessaging.setValue(new ChatMessaging(false, null));
        assertEquals(View.GONE, chatButton.getVisibility());
        main.chatMessaging.setValue(new ChatMessaging(true, null));
        assertEquals(View.VISIBLE, chatButton.getVisibility());
    }

    @Test
    public void techRequirementsAreListedAndLeadOn() {
        // A dialog is shown on the activity and stored in ProgressDialogHolder before the screen
        // opens; opening the requirements screen must dismiss it and set the holder to null.
        Dialog leftOpen = new Dialog(launch());
        leftOpen.show();
        ProgressDialogHolder.dialog = leftOpen;
        // launch() was passed straight to the Dialog constructor, so the activity is fetched back
        // from controller for the rest of the test.
        activity = controller.get();
        open(R.id.techRequirementFragment, null);
        assertFalse(leftOpen.isShowing());
        assertNull(ProgressDialogHolder.dialog);

        RecyclerView list = activity.findViewById(R.id.rvTechReq);
        String[] requirements = activity.getResources().getStringArray(R.array.arr_tech_requirements);
        assertEquals(requirements.length, list.getAdapter().getItemCount());
        // The list must already be laid out for position 0 to have a view, and that first row must
        // show the first string of the array.
        assertEquals(requirements[0], ((TextView) list.getLayoutManager().findViewByPosition(0)).getText().toString());

        tap(R.id.btnNext);
        assertEquals(R.id.WaitingRoomFragment, currentScreen());
        back();
        tap(R.id.btnMsgBella);
        assertEquals(R.id.chatFragment, currentScreen());
        back();
        // The toolbar's navigation icon is one of its ImageButton children, so clicking every
        // ImageButton child triggers it without needing a view id.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Idling the main looper lets the queued navigation run before the destination is read;
        // going up from this screen must land on splash_fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.splash_fragment, currentScreen());
    }
}
