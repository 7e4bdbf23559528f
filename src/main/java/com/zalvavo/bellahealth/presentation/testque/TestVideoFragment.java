/*
 * Drives one step of a guided test: it shows the current step's title, step count, progress bar,
 * video and timed supporting text, then moves the user on when the step ends. Step state lives in
 * TestStepViewModel and video URLs in VideoViewModel, both taken from the activity's ViewModel
 * store, while timer progress is read from AppPreferences. onTimerCompleted advances the step and
 * hands off to routeByScreen, which either navigates at once or, for timer screens, asks for
 * confirmation through showTimerDialog. The player is paused in onPause and released before the
 * timer navigations and in onDestroy.
 */
package com.zalvavo.bellahealth.presentation.testque;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.google.android.exoplayer2.SimpleExoPlayer;

import androidx.activity.result.contract.ActivityResultContracts;

import com.bellalovesme.health.qvue.android.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zalvavo.bellahealth.data.asset.entity.SupportingTextItem;
import com.zalvavo.bellahealth.data.asset.entity.TestStepsItem;
import com.zalvavo.bellahealth.presentation.scheduleSession.ScheduleSessionViewModel;
import com.zalvavo.bellahealth.presentation.timer.TimerState;

import androidx.viewbinding.ViewBindings;

import ej.FragmentTestInformationBinding;
import databinding.ToolbarBinding;

import java.util.Arrays;
import java.util.Collections;

import androidx.core.view.ViewCompat;

import il.DialogConfig;
import il.DialogManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import jb.ActivityResultHandler;

import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;

import androidx.viewbinding.ViewBinding;

import kf.DelayedStateUpdate;

import mj.MenuItemClickListener;

import base.BaseFragment;

import qk.BackPressedCallback;
import qk.ClickHandler;
import qk.PlaybackStateHandler;
import qk.PlayingStateHandler;
import qk.SupportingTextRunnable;
import qk.TimeBarScrubListener;
import qk.VideoUrlCallback;

import kotlin.jvm.internal.Intrinsics;
import extensions.ViewExtensions;

import app.toolbar.ToolbarConfig;

import prefs.AppPreferences;


import xk.PlayerEventListener;

import zi.ScreenType;

import kotlin.Lazy;

public final class TestVideoFragment extends BaseFragment {
    /**
     * Scoped to the activity's ViewModel store and factory, so the step position outlives this
     * fragment and is shared with any fragment of the same activity that requests this class the
     * same way.
     */
    public final Lazy testStepViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(TestStepViewModel.class), () -> requireActivity().getViewModelStore(), () -> requireActivity().getDefaultViewModelProviderFactory());
    /**
     * Also activity-scoped, which keeps VideoViewModel's URL map across recreations of this
     * fragment, so only the first load has to fetch the list.
     */
    public final Lazy videoViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(VideoViewModel.class), () -> requireActivity().getViewModelStore(), () -> requireActivity().getDefaultViewModelProviderFactory());
    public SimpleExoPlayer player;
    public boolean isStarted;
    public int selectedIndex;
    public AppCompatImageButton playButton;
    public DefaultTimeBar timeBar;
    public final Lazy scheduleSessionViewModel;
    public final Lazy isTestRunning;
    public PlayerEventListener playbackStateListener;

    public TestVideoFragment() {
        // Unlike the two models above, this one is scoped to the fragment's own store; a null
        // factory producer makes the fragment's default factory be used.
        scheduleSessionViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ScheduleSessionViewModel.class), this::getViewModelStore, null);
        selectedIndex = -1;
        // Lazy, so the initializer runs once, on first read in onViewCreated, and the value stays
        // fixed for this fragment instance.
        isTestRunning = LazyKt.lazy(IsTestRunningInitializer.INSTANCE);
        // Registration has to happen here because registerForActivityResult may only be called
        // before the fragment reaches the CREATED state.
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this));
    }

    /**
     * The chat identifier follows the current step number: 1 to 3 map to testingStep1 to
     * testingStep3, and 4 maps to testingStep4 because the first literal comparison is always
     * true. Any other number, or no current item, falls through to testingStep5; for example, step
     * 7 gives testingStep5.
     */
    public static void openChat(TestVideoFragment fragment, View view) {
        Bundle bundle = new Bundle();
        TestStepsItem item = fragment.getTestStepViewModel().getCurrentStepItem();
        Integer currentStep = item != null ? item.getCurrentStep() : null;
        bundle.putString("chat_identifier",
                currentStep != null && currentStep == 1 ? "testingStep1"
                : currentStep != null && currentStep == 2 ? "testingStep2"
                : currentStep != null && currentStep == 3 ? "testingStep3"
                : currentStep != null && currentStep == 4
                ? (Intrinsics.areEqual("qVue", "qVue") || Intrinsics.areEqual("qVue", "qVueInternal") || Intrinsics.areEqual("qVue", "quidel") ? "testingStep4" : "default")
                : "testingStep5");
        fragment.navigate(R.id.action_videotutorialsFragment_to_chat_fragment, bundle);
    }

    /**
     * RESULT_OK counts as the step's timer finishing and advances through onTimerCompleted; any
     * other code, including a cancel, moves the step model back one step.
     */
    public static void handleActivityResult(TestVideoFragment fragment, ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            fragment.onTimerCompleted();
        } else {
            fragment.getTestStepViewModel().goToPreviousStep();
        }
    }

    private final TestStepViewModel getTestStepViewModel() {
        return (TestStepViewModel) testStepViewModel.getValue();
    }

    @Override
    public final ToolbarConfig getToolbarConfig() {
        // The menu item list carries only the menuMore id, and the toolbar is built from
        // navigation_menu with the back-arrow attribute.
        List menuItemList = new ArrayList();
        List navigationItems = Collections.singletonList(R.id.menuMore);
        MenuItemClickListener actionClickListener = new MenuItemClickListener(this);
        menuItemList.addAll(navigationItems);
        ToolbarConfig toolbarConfig = new ToolbarConfig(R.id.toolbar, -1, "", "", -1, -1, -1, R.attr.attAppBackArrow, R.menu.navigation_menu, new ClickHandler(this, 0),
                menuItemList, actionClickListener, null, -1, false, false);
        return toolbarConfig;
    }

    @Override
    public final ScreenType getScreenType() {
        return ScreenType.TESTING_STEP;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only play-when-ready is cleared, so the player and its position are kept for when the
        // user returns; full release happens in onDestroy.
        super.onPause();
        SimpleExoPlayer current_player = this.player;
        if (current_player != null) {
            current_player.setPlayWhenReady(false);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.playButton = (AppCompatImageButton) view.findViewById(R.id.exo_play);
        this.timeBar = (DefaultTimeBar) view.findViewById(R.id.exo_progress);
        // The header needs the current step item; without one, the views keep their layout
        // defaults. The title field holds a string resource name resolved with getIdentifier, so
        // it must match a string in the app package or getText throws. Step count and progress
        // both compare currentStep against getTotalSteps, for example step 2 of 5.
        final TestStepsItem instructionScreen = this.getTestStepViewModel().getCurrentStepItem();
        if (null != instructionScreen) {
            ((FragmentTestInformationBinding) this.getBinding()).appCompatTextView.setText(this.requireContext().getText(this.requireContext().getResources().getIdentifier(instructionScreen.getTitle(), "string", this.requireContext().getPackageName())));
            int size = this.getTestStepViewModel().getTotalSteps();
            AppCompatTextView textView = ((FragmentTestInformationBinding) this.getBinding()).textView;
            ViewExtensions.setStepCount(textView, instructionScreen.getCurrentStep(), size);
            ToolbarBinding progressVideoTutorial = ((FragmentTestInformationBinding) this.getBinding()).progressVideoTutorial;
            ViewExtensions.setStepProgress(progressVideoTutorial, instructionScreen.getCurrentStep(), size);
        }

        FragmentTestInformationBinding binding = (FragmentTestInformationBinding) this.getBinding();
        ViewCompat.setAccessibilityHeading(binding.appCompatTextView, true);
        this.playbackStateListener = new PlayerEventListener();
        // Any player still held is released and nulled first, so the new player starts from a
        // clean field.
        this.releasePlayer();
        TestStepsItem instructionScreenVideo = this.getTestStepViewModel().getCurrentStepItem();
        // The lookup key is "screen" plus the step's screen value; for example, screen "2" asks
        // VideoViewModel for "screen2".
        if (instructionScreenVideo != null) {
            String screen = instructionScreenVideo.getScreen();
            ((VideoViewModel) this.videoViewModel.getValue()).loadVideoUrl(Intrinsics.stringPlus("screen", screen), new VideoUrlCallback(this));
        }
        TestStepsItem instructionScreenObject = this.getTestStepViewModel().getCurrentStepItem();
        Integer currentStep = instructionScreenObject != null ? instructionScreenObject.getCurrentStep() : null;
        // Same step-to-identifier mapping as openChat, stored through setChatIdentifier.
        this.setChatIdentifier(currentStep != null && currentStep == 1 ? "testingStep1"
                : currentStep != null && currentStep == 2 ? "testingStep2"
                : currentStep != null && currentStep == 3 ? "testingStep3"
                : currentStep != null && currentStep == 4
                ? (Intrinsics.areEqual("qVue", "qVue") || Intrinsics.areEqual("qVue", "qVueInternal") || Intrinsics.areEqual("qVue", "quidel") ? "testingStep4" : "default")
                : "testingStep5");
        FragmentTestInformationBinding binding1 = ((FragmentTestInformationBinding) this.getBinding());
        // Each button gets a ClickHandler with its own index (1, 2, 3, and 4 for the player view),
        // so one class serves every click target.
        binding1.button3.setOnClickListener(new ClickHandler(this, 1));
        FragmentTestInformationBinding binding2 = ((FragmentTestInformationBinding) this.getBinding());
        binding2.button2.setOnClickListener(new ClickHandler(this, 2));
        FragmentTestInformationBinding binding3 = ((FragmentTestInformationBinding) this.getBinding());
        binding3.btnMsgBella.setOnClickListener(new ClickHandler(this, 3));
        PlayerEventListener playbackStateListener = this.playbackStateListener;
        // Both handlers are set on the listener object that releasePlayer later detaches from the
        // player.
        playbackStateListener.playbackStateListener = new PlaybackStateHandler(this);
        View rootView = this.getView();
        // The pause button, like the play button and time bar above, comes from the ExoPlayer
        // control ids.
        AppCompatImageButton pauseButton = rootView != null ? (AppCompatImageButton) rootView.findViewById(R.id.exo_pause) : null;
        playbackStateListener = this.playbackStateListener;
        playbackStateListener.playbackEventListener = new PlayingStateHandler(this, pauseButton);
        FragmentTestInformationBinding binding4 = ((FragmentTestInformationBinding) this.getBinding());
        binding4.playerView.setOnClickListener(new ClickHandler(this, 4));
        Looper looper = Looper.myLooper();
        // Looper.myLooper is null only on a thread without a looper; then no handler exists and no
        // supporting-text runnable is posted.
        Handler handler = looper != null ? new Handler(looper) : null;
        TestStepsItem highlightTextItem = this.getTestStepViewModel().getCurrentStepItem();
        if (highlightTextItem != null) {
            // Supporting text is scheduled only when the test is not running, while the time-bar
            // scrub listener is added in both cases.
            if (!((Boolean) isTestRunning.getValue()) && null != handler)
                handler.post(new SupportingTextRunnable(this, highlightTextItem, handler));
            if (null != timeBar)
                timeBar.addListener(new TimeBarScrubListener(this, highlightTextItem));
        }
        // Bound to the view lifecycle owner, so the back callback is removed when this view is
        // destroyed and is not stacked again when the view is recreated.
        requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), new BackPressedCallback(this));
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Each required child is looked up in a fixed order, and the chain stops at the first
        // missing one. i always holds the id being searched for, so the thrown exception names
        // that view; for example, if button2 is absent, the message names R.id.button2. The two
        // included layouts are bound through ToolbarBinding before the next lookup.
        View inflate = layoutInflater.inflate(R.layout.fragment_test_information, viewGroup, false);
        int i = R.id.appCompatTextView;
        AppCompatTextView textView = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.appCompatTextView);
        if (textView != null) {
            i = R.id.btnMsgBella;
            AppCompatButton button1 = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.btnMsgBella);
            if (button1 != null) {
                i = R.id.button2;
                AppCompatButton button2 = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.button2);
                if (button2 != null) {
                    i = R.id.button3;
                    AppCompatButton button3 = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.button3);
                    if (button3 != null) {
                        i = R.id.cl_player_view;
                        ConstraintLayout clPlayerView = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.cl_player_view);
                        if (clPlayerView != null) {
                            i = R.id.grpOfViewHighLight;
                            Group grpOfViewHighLight = (Group) ViewBindings.findChildViewById(inflate, R.id.grpOfViewHighLight);
                            if (grpOfViewHighLight != null) {
                                i = R.id.guideline_end_video_tutorial;
                                Guideline guideline = (Guideline) ViewBindings.findChildViewById(inflate, R.id.guideline_end_video_tutorial);
                                if (guideline != null) {
                                    i = R.id.guideline_start_video_tutorial;
                                    Guideline guideline1 = (Guideline) ViewBindings.findChildViewById(inflate, R.id.guideline_start_video_tutorial);
                                    if (guideline1 != null) {
                                        i = R.id.player_view;
                                        PlayerView player_view = (PlayerView) ViewBindings.findChildViewById(inflate, R.id.player_view);
                                        if (player_view != null) {
                                            i = R.id.progress_video_tutorial;
                                            View progressVideoTutorial = ViewBindings.findChildViewById(inflate, R.id.progress_video_tutorial);
                                            if (progressVideoTutorial != null) {
                                                ToolbarBinding progress_video_tutorial = ToolbarBinding.bindProgress(progressVideoTutorial);
                                                i = R.id.scroll_of_video_test;
                                                ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(inflate, R.id.scroll_of_video_test);
                                                if (scrollView != null) {
                                                    i = R.id.textView;
                                                    AppCompatTextView textView3 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.textView);
                                                    if (textView3 != null) {
                                                        i = R.id.toolbar_video_tutorials;
                                                        View toolbarVideoTutorials = ViewBindings.findChildViewById(inflate, R.id.toolbar_video_tutorials);
                                                        if (toolbarVideoTutorials != null) {
                                                            ToolbarBinding toolbar_video_tutorials = ToolbarBinding.bind(toolbarVideoTutorials);
                                                            i = R.id.tvQue;
                                                            AppCompatTextView tvQue = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.tvQue);
                                                            if (tvQue != null) {
                                                                i = R.id.viewHighlight;
                                                                View viewHighlight = ViewBindings.findChildViewById(inflate, R.id.viewHighlight);
                                                                if (viewHighlight != null) {
                                                                    i = R.id.whiteShadow;
                                                                    View whiteShadow = ViewBindings.findChildViewById(inflate, R.id.whiteShadow);
                                                                    if (whiteShadow != null) {
                                                                        return new FragmentTestInformationBinding((ConstraintLayout) inflate, textView, button1, button2, button3, clPlayerView, grpOfViewHighLight, guideline, guideline1, player_view, progress_video_tutorial, scrollView, textView3, toolbar_video_tutorials, tvQue, viewHighlight, whiteShadow);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onVisibilityChanged(boolean isEnable) {
        // Enables or disables the chat button to match the flag.
        AppCompatButton btnMsgBella = ((FragmentTestInformationBinding) getBinding()).btnMsgBella;
        ViewExtensions.setEnabledState(btnMsgBella, isEnable);
    }

    /**
     * Picks the next destination from the current screen name after the step model has moved.
     * isTimer is true only when arriving from onTimerCompleted; then the timer screens ask first
     * unless the timer is already running or finished. Screen names not listed do nothing, and the
     * String switch throws if the screen is null.
     */
    public final void routeByScreen(boolean isTimer) {
        switch (getTestStepViewModel().getCurrentScreen()) {
            case "how_to_read_result_screen":
                navigate(R.id.readResultFragment);
                return;
            case "timer":
                if (isTimer) {
                    // The one-minute dialog appears only when TIMER_STATE is not RUNNING and
                    // TIMER_FINISHED is false; for example, a running timer skips the dialog and
                    // reopens GeneralTimerFragment directly.
                    if (!Intrinsics.areEqual(AppPreferences.sharedInstance.getString("TIMER_STATE"), TimerState.RUNNING.getValue())
                            && !AppPreferences.sharedInstance.getBoolean("TIMER_FINISHED")) {
                        showTimerDialog(true);
                    } else {
                        releasePlayer();
                        // Popping before navigating lets the timer screen take this fragment's
                        // place instead of stacking on top of it.
                        popBackStack();
                        boolean bool = false;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("had_to_auto_start_timer", bool);
                        navigate(R.id.GeneralTimerFragment, bundle);
                    }
                } else {
                    // Coming back through goBack, the timer screen opens without a dialog.
                    releasePlayer();
                    popBackStack();
                    boolean bool = false;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("had_to_auto_start_timer", bool);
                    navigate(R.id.GeneralTimerFragment, bundle);
                }
                return;
            case "read_result_timer":
                if (isTimer) {
                    // The ten-minute dialog appears only if the timer has not finished, is not
                    // COMPLETED and is not RUNNING; any one of these sends the user straight to
                    // openTimerFragment.
                    if (!AppPreferences.sharedInstance.getBoolean("TIMER_FINISHED")
                            && !Intrinsics.areEqual(AppPreferences.sharedInstance.getString("TIMER_STATE"), TimerState.COMPLETED.getValue())
                            && !Intrinsics.areEqual(AppPreferences.sharedInstance.getString("TIMER_STATE"), TimerState.RUNNING.getValue())) {
                        showTimerDialog(false);
                    } else {
                        openTimerFragment();
                    }
                } else {
                    openTimerFragment();
                }
                return;
            case "scan_qr":
                // scan_qr, stripe and video pop this fragment first, while take_picture and
                // proctor_session navigate on top of it. For video, a fresh instance of this
                // fragment replaces the current one and shows the new step.
                popBackStack();
                navigate(R.id.FragmentScanQr);
                return;
            case "take_picture":
                navigate(R.id.FragmentTakePicture);
                return;
            case "stripe":
                popBackStack();
                navigate(R.id.stripFragment);
                return;
            case "video":
                popBackStack();
                navigate(R.id.testVideoFragment);
                return;
            case "proctor_session":
                navigate(R.id.WaitingRoomFragment);
                return;
        }
    }

    public final void goBack() {
        // currentIndex 0 is the first step, so back leaves the flow and clears
        // LAST_TEST_FRAGMENT_NAME. Otherwise the step moves back and routing runs with isTimer
        // false, which skips any timer dialog.
        if (getTestStepViewModel().currentIndex != 0) {
            getTestStepViewModel().goToPreviousStep();
            routeByScreen(false);
        } else {
            AppPreferences.sharedInstance.putString("LAST_TEST_FRAGMENT_NAME", "");
            popBackStack();
        }
    }

    /**
     * Playback is paused while the dialog is up. Continue releases the player: the one-minute path
     * pops and opens GeneralTimerFragment without arguments, and the ten-minute path advances one
     * more step before openTimerFragment. Cancel undoes the step advance made by onTimerCompleted
     * and resumes playback, leaving the user on this step's video.
     */
    public final void showTimerDialog(boolean oneMinTimer) {
        SimpleExoPlayer player = this.player;
        if (null != player) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
        Context context = this.getContext();
        int message;
        // The flag picks only the message; title and buttons are the same for both timers.
        if (oneMinTimer)
            message = R.string.msg_start_one_minute_timer;
        else
            message = R.string.msg_start_ten_minute_timer;
        DialogConfig.DialogCallback continueCallback = new DialogConfig.DialogCallback() {
            @Override
            public void onClick(Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                TestVideoFragment.this.releasePlayer();

                if (oneMinTimer) {
                    TestVideoFragment.this.popBackStack();

                    TestVideoFragment.this.navigate(R.id.GeneralTimerFragment);
                } else {
                    TestVideoFragment.stepViewModelOf(TestVideoFragment.this).goToNextStep();
                    TestVideoFragment.this.openTimerFragment();
                }
            }
        };
        DialogConfig.DialogCallback cancelCallback = new DialogConfig.DialogCallback() {
            @Override
            public void onClick(Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                TestVideoFragment.stepViewModelOf(TestVideoFragment.this).goToPreviousStep();
                SimpleExoPlayer player = TestVideoFragment.this.player;
                if (null != player) {
                    player.setPlayWhenReady(true);
                    player.getPlaybackState();
                }
            }
        };
        DialogManager.show(context, new DialogConfig(false, false, "", "", "", "", "", R.string.txt_start_timer, message, R.string.txtContinue, R.string.cancel, -1, -1, continueCallback, cancelCallback, null, null));
    }

    /**
     * Releases and pops before navigating so the timer fragment replaces this one; it receives
     * CAN_GO_BACK as true.
     */
    public final void openTimerFragment() {
        releasePlayer();
        popBackStack();
        Bundle bundle = new Bundle();
        bundle.putBoolean("CAN_GO_BACK", true);
        navigate(R.id.timerFragment, bundle);
    }

    /**
     * An empty name hides the highlight group. A non-empty value must be the name of a string
     * resource, since getIdentifier returns 0 for unknown names and getText then throws; a null
     * value throws on length(). DelayedStateUpdate is posted to the scroll view so it runs after
     * the new text is set.
     */
    public final void showHighlightText(String it) {

        if (it.length() != 0) {
            Group grpOfViewHighLight = ((FragmentTestInformationBinding) getBinding()).grpOfViewHighLight;
            ViewExtensions.show(grpOfViewHighLight);
            TextView textView = ((FragmentTestInformationBinding) getBinding()).tvQue;
            textView.setText(requireContext().getText(requireContext().getResources().getIdentifier(it, "string", requireContext().getPackageName())));
            FragmentTestInformationBinding binding = ((FragmentTestInformationBinding) this.getBinding());
            binding.scrollOfVideoTest.post(new DelayedStateUpdate(this));
        } else {
            Group grpOfViewHighLight = ((FragmentTestInformationBinding) getBinding()).grpOfViewHighLight;
            ViewExtensions.hide(grpOfViewHighLight);
        }
    }

    /**
     * The question is passed through unchanged, so a step with an empty question hides the
     * highlight.
     */
    public final void showQuestion() {
        TestStepsItem testInstructionScreen = getTestStepViewModel().getCurrentStepItem();
        if (testInstructionScreen != null) {
            String highlight_ques = testInstructionScreen.getQuestion();
            showHighlightText(highlight_ques);
        }
    }

    /**
     * Every item whose time is strictly below time calls showHighlightText in list order, so the
     * last such item's text stays shown. With items at 5 and 12, time 10 shows the first; time 15
     * shows the first, then the second; time 5 shows neither and leaves the current highlight as
     * it is. A null or empty list does nothing.
     */
    public final void showSupportingText(int time, TestStepsItem testResultStepsItem) {
        Collection supportingText = testResultStepsItem.getSupportingText();
        boolean isSupportText = false;
        if (supportingText == null || supportingText.isEmpty()) {
            isSupportText = true;
        }
        if (!isSupportText) {
            Iterator iterator = testResultStepsItem.getSupportingText().iterator();
            while (iterator.hasNext()) {
                SupportingTextItem it = (SupportingTextItem) iterator.next();
                if (time > it.getTime()) {
                    String text = it.getText();
                    showHighlightText(text);
                }
            }
        }
    }

    /**
     * The step advances first so that routing sees the next screen. Non-timer screens release the
     * player at once; timer screens keep it so a cancelled dialog can resume playback.
     */
    public final void onTimerCompleted() {
        getTestStepViewModel().goToNextStep();
        if (!Arrays.asList(new String[]{"timer", "read_result_timer"}).contains(getTestStepViewModel().getCurrentScreen())) {
            releasePlayer();
        }
        routeByScreen(true);
    }

    /**
     * The listener is removed before release so no further callbacks reach this fragment, and the
     * field is nulled so repeated calls do nothing.
     */
    public final void releasePlayer() {
        final SimpleExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.removeListener(this.playbackStateListener);
            currentPlayer.release();
        }
        this.player = null;
    }

    @Override
    public final String getScreenName() {
        return "TestVideoFragment";
    }

    /**
     * Static accessor that the dialog callbacks in showTimerDialog use to reach the step model.
     */
    public static final TestStepViewModel stepViewModelOf(TestVideoFragment fragment) {
        return fragment.getTestStepViewModel();
    }
}
