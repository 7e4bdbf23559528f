/*
 * Plays the pre-test instructional video with ExoPlayer and opens a seven-step test flow.
 * onViewCreated reads the arguments, clears saved test data and the shared view-model state, and
 * wires the player listeners, click handlers and back-press callback before marking step 1 of 7. A
 * player is built in onStart or onResume and torn down in onStop. The fields keep the media item
 * index, position and play-when-ready between those calls, so each new player resumes where the
 * last one stopped. setupPlayer asks the activity-scoped VideoViewModel for the video URI, and
 * MediaUriCallback loads it into the player and applies the saved state.
 */
package com.zalvavo.bellahealth.presentation.pretestque;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.bellalovesme.health.qvue.android.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;
import com.zalvavo.bellahealth.presentation.strip.StripViewModel;
import com.zalvavo.bellahealth.presentation.testque.TestStepViewModel;
import com.zalvavo.bellahealth.presentation.testque.VideoViewModel;
import com.zalvavo.bellahealth.presentation.timer.TimerState;

import androidx.viewbinding.ViewBindings;

import dk.FragmentClickListener;
import dk.PlaybackEventListener;
import dk.PlaybackStateListener;
import dk.TimerObserver;

import ej.LayoutVideoPlayerBinding;
import ej.PreTestVideoRepresentationBinding;
import databinding.ToolbarBinding;


import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import androidx.viewbinding.ViewBinding;

import mj.MenuItemClickListener;

import base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;
import extensions.ViewExtensions;

import app.toolbar.ToolbarConfig;

import prefs.AppPreferences;

import com.google.android.exoplayer2.util.Util;

import xk.PlayerEventListener;

import kotlin.Lazy;
import kotlin.Unit;

/**
 * A BaseFragment subclass; every getBinding() call here is cast to
 * PreTestVideoRepresentationBinding, the type inflateBinding returns.
 */
public final class PreTestVideoRepresentationFragment extends BaseFragment {

    /**
     * Created in onViewCreated and added to each new player by MediaUriCallback, which requires it
     * to be non-null; onStop removes it before releasing the player.
     */
    public PlayerEventListener playerListener;
    /**
     * Null whenever no player is live: before setupPlayer, after onStop, or when setupPlayer ran
     * with no attached activity.
     */
    public SimpleExoPlayer player;
    /**
     * Uses the activity's ViewModelStore and factory, so this instance is shared with other
     * fragments of the same activity and outlives this fragment's view.
     */
    public final Lazy videoViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(VideoViewModel.class), () -> requireActivity().getViewModelStore(), () -> requireActivity().getDefaultViewModelProviderFactory());
    /**
     * Saved playback state starts at item 0, position 0 ms, with autoplay on; onStop overwrites
     * all three and MediaUriCallback applies them to the next player.
     */
    public int currentMediaItemIndex = 0;
    public long playbackPosition = 0L;
    public boolean playWhenReady = true;
    /**
     * Activity-scoped like videoViewModel; resetState clears its selection.
     */
    public final Lazy stripViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(StripViewModel.class), () -> requireActivity().getViewModelStore(), () -> requireActivity().getDefaultViewModelProviderFactory());
    public final Lazy testStepViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(TestStepViewModel.class), () -> requireActivity().getViewModelStore(), () -> requireActivity().getDefaultViewModelProviderFactory());
    /**
     * Taken from the is_for_pretest argument; stays false when there are no arguments.
     */
    public boolean isForPretest;

    /**
     * Builds the toolbar for R.id.toolbar with the back-arrow attribute as navigation icon,
     * navigation_menu as its menu and menuMore as the single root item; both click listeners are
     * bound to this fragment.
     */
    @Override
    public ToolbarConfig getToolbarConfig() {
        ArrayList menuItems = new ArrayList();
        List rootItems = Collections.singletonList(R.id.menuMore);
        MenuItemClickListener menuItemClickListener = new MenuItemClickListener(this);
        Intrinsics.checkNotNull(rootItems);
        menuItems.addAll(rootItems);
        FragmentClickListener navigationClickListener = new FragmentClickListener(this, 0);
        ToolbarConfig toolbarConfig = new ToolbarConfig(R.id.toolbar, -1, "", "", -1, -1, -1, R.attr.attAppBackArrow, R.menu.navigation_menu, navigationClickListener, menuItems, menuItemClickListener, null, -1, false, false);
        return toolbarConfig;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Save the playback state and release the player, on every API level: onStart (API 24+) or
        // onResume (below 24) builds the next one.
        if (this.player != null) {
            SimpleExoPlayer currentPlayer = this.player;
            if (currentPlayer != null) {
                // Position in milliseconds within the current media item.
                this.playbackPosition = currentPlayer.getCurrentPosition();
            }

            currentPlayer = this.player;
            if (currentPlayer != null) {
                // Index of the playing item in the player's list, used later with the position to
                // seek back.
                this.currentMediaItemIndex = currentPlayer.getCurrentWindowIndex();
            }

            currentPlayer = this.player;
            if (currentPlayer != null) {
                this.playWhenReady = currentPlayer.getPlayWhenReady();
            }

            // The listener is removed before release so the old player stops delivering events to
            // it; the same instance is added again to the next player.
            PlayerEventListener listener = this.playerListener;
            if (listener != null) {
                currentPlayer = this.player;
                if (currentPlayer != null) {
                    currentPlayer.removeListener(listener);
                }
            }

            currentPlayer = this.player;
            if (currentPlayer != null) {
                currentPlayer.release();
            }

            // Nulling the field is what lets onResume see that a new player is needed.
            this.player = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Any exception while reading the arguments is printed and isForPretest keeps its earlier
        // value, false on first use.
        try {
            Bundle arguments = this.getArguments();
            boolean forPretest = false;
            if (arguments != null) {
                forPretest = arguments.getBoolean("is_for_pretest", false);
            }

            this.isForPretest = forPretest;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears stored test data and the activity-scoped view models before a new test begins.
        this.resetState();
        GetOrganizationCodeResp resp = AppController.organizationCodeResp;
        // The video counts as disabled only when a response exists and its flag is exactly FALSE.
        // A null response or a null flag leaves it enabled: resp with flag null gives
        // areEqual(null, FALSE) = false.
        boolean isPreTestVideoDisabled;
        if (resp == null) {
            isPreTestVideoDisabled = false;
        } else {
            Boolean preTestVideoEnabled = resp.getPretest_video_enabled();
            isPreTestVideoDisabled = Intrinsics.areEqual(preTestVideoEnabled, Boolean.FALSE);
        }

        // Leave the screen when the organization turned the pre-test video off.
        if (isPreTestVideoDisabled) {
            this.navigateUp();
            // The bottom bar is shown when the screen was not opened for the pre-test; setup below
            // still runs after navigateUp.
            this.setBottomBarVisible(!this.isForPretest);
        }

        // exo_play and exo_pause are looked up in the fragment's view; if the view or either
        // button is absent, null is handed to the listeners below.
        this.playerListener = new PlayerEventListener();
        View rootView = this.getView();
        AppCompatImageButton pauseButton = null;
        AppCompatImageButton playButton;
        if (rootView == null) {
            playButton = null;
        } else {
            playButton = (AppCompatImageButton) rootView.findViewById(R.id.exo_play);
        }

        rootView = this.getView();
        if (rootView != null) {
            pauseButton = (AppCompatImageButton) rootView.findViewById(R.id.exo_pause);
        }

        PlayerEventListener listener = this.playerListener;
        if (listener != null) {
            // Both sub-listeners get the play button, and the state listener also gets the pause
            // button.
            listener.playbackStateListener = new PlaybackStateListener(pauseButton, this, playButton);
        }

        listener = this.playerListener;
        if (listener != null) {
            listener.playbackEventListener = new PlaybackEventListener(this, playButton);
        }

        PlayerView playerView = (PlayerView) ((PreTestVideoRepresentationBinding) this.getBinding()).layoutVideoPlayerPreTest.playerView;
        playerView.setOnClickListener(new FragmentClickListener(this, 1));
        // TimerObserver is registered as a back-press callback tied to the view lifecycle, so it
        // is dropped when the view is destroyed.
        TimerObserver timerObserver = new TimerObserver(this);
        AppPreferences preferences = AppPreferences.sharedInstance;
        // Both timer states go back to NOT_STARTED and the finished-once flag is cleared, so the
        // coming test starts with a fresh timer.
        TimerState notStarted = TimerState.NOT_STARTED;
        preferences.putString("TIMER_STATE", notStarted.getValue());
        preferences.putString("FINAL_TIMER_STATE", notStarted.getValue());
        preferences.clearTestData();
        preferences.putBoolean("HAS_TIMER_FINISHED_ONCE", false);
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), timerObserver);
        ((PreTestVideoRepresentationBinding) this.getBinding()).btnPreTestContinue.setOnClickListener(new FragmentClickListener(this, 2));
        ((PreTestVideoRepresentationBinding) this.getBinding()).btnPreTestMsgBella.setOnClickListener(new FragmentClickListener(this, 3));
        ToolbarBinding progress = ((PreTestVideoRepresentationBinding) this.getBinding()).progressPreTestQue;
        Intrinsics.checkNotNullExpressionValue(progress, "binding.progressPreTestQue");
        // Shows step 1 of a 7-step flow on the progress bar.
        ViewExtensions.setStepProgress(progress, 1, 7);
        AppCompatTextView stepIndicator = ((PreTestVideoRepresentationBinding) this.getBinding()).tvStepIndicator;
        Intrinsics.checkNotNullExpressionValue(stepIndicator, "binding.tvStepIndicator");
        // The indicator text is set and then hidden with INVISIBLE, so it keeps its layout
        // space.
        ViewExtensions.setStepCount(stepIndicator, 1, 7);
        // Tags this screen as preTest for the chat feature.
        this.setChatIdentifier("preTest");
        ((PreTestVideoRepresentationBinding) this.getBinding()).tvStepIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Inflates the layout without attaching it to container, then looks up each required child in
     * a fixed order. The first missing child falls through to the throw, whose message names that
     * child, because id holds the last id tried. For example, if tvQue is absent, id is R.id.tvQue
     * when the chain stops.
     */
    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        View root = layoutInflater.inflate(R.layout.fragment_pre_test_video_reprentation, container, false);
        int id = R.id.btnPreTestContinue;
        AppCompatButton btnPreTestContinue = (AppCompatButton) ViewBindings.findChildViewById(root, id);
        if (btnPreTestContinue != null) {
            id = R.id.btn_pre_test_msg_bella;
            AppCompatButton btnPreTestMsgBella = (AppCompatButton) ViewBindings.findChildViewById(root, id);
            if (btnPreTestMsgBella != null) {
                id = R.id.guideline_end_pre_test_que_video_representation;
                Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(root, id);
                if (guidelineEnd != null) {
                    id = R.id.guideline_start_pre_test_que_video_representation;
                    Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(root, id);
                    if (guidelineStart != null) {
                        id = R.id.layoutVideoPlayerPreTest;
                        View videoPlayerView = ViewBindings.findChildViewById(root, id);
                        if (videoPlayerView != null) {
                            // The included player layout is bound through its own binding, which
                            // exposes playerView.
                            LayoutVideoPlayerBinding videoPlayerBinding = LayoutVideoPlayerBinding.bind(videoPlayerView);
                            id = R.id.progressPreTestQue;
                            View progressView = ViewBindings.findChildViewById(root, id);
                            if (progressView != null) {
                                // The progress include and the toolbar include share
                                // ToolbarBinding, bound through bindProgress and bind
                                // respectively.
                                ToolbarBinding progressBinding = ToolbarBinding.bindProgress(progressView);
                                id = R.id.toolbar_pre_test_que_video_representation;
                                View toolbarView = ViewBindings.findChildViewById(root, id);
                                if (toolbarView != null) {
                                    ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                                    id = R.id.tvQue;
                                    AppCompatTextView tvQue = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                    if (tvQue != null) {
                                        id = R.id.tvStepIndicator;
                                        AppCompatTextView tvStepIndicator = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                        if (tvStepIndicator != null) {
                                            id = R.id.tv_title_pre_test_que_video_representation;
                                            AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                            if (tvTitle != null) {
                                                id = R.id.viewHighlight;
                                                View viewHighlight = ViewBindings.findChildViewById(root, id);
                                                if (viewHighlight != null) {
                                                    id = R.id.whiteShadow;
                                                    View whiteShadow = ViewBindings.findChildViewById(root, id);
                                                    if (whiteShadow != null) {
                                                        // The root is cast to ConstraintLayout, so the
                                                        // layout's top-level view must be one.
                                                        PreTestVideoRepresentationBinding binding = new PreTestVideoRepresentationBinding((ConstraintLayout) root, btnPreTestContinue, btnPreTestMsgBella, guidelineEnd, guidelineStart, videoPlayerBinding, progressBinding, toolbarBinding, tvQue, tvStepIndicator, tvTitle, viewHighlight, whiteShadow);
                                                        return binding;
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

        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Static accessor with the same cast, for code outside the fragment that needs the typed
     * binding.
     */
    public static final PreTestVideoRepresentationBinding bindingOf(PreTestVideoRepresentationFragment fragment) {
        return (PreTestVideoRepresentationBinding) fragment.getBinding();
    }

    /**
     * Shows the message button when show is true and hides it otherwise.
     */
    @Override
    public void onVisibilityChanged(boolean show) {
        AppCompatButton button = ((PreTestVideoRepresentationBinding) this.getBinding()).btnPreTestMsgBella;
        Intrinsics.checkNotNullExpressionValue(button, "binding.btnPreTestMsgBella");
        ViewExtensions.setVisible(button, show);
    }

    @Override
    public String getScreenName() {
        return "PreTestVideoRepresentationFragment";
    }

    /**
     * Runs on view creation and from exitTest. It clears stored test data, resets the pretest and
     * test-step view models and clears the strip selection; since these view models are
     * activity-scoped, other fragments sharing them see the reset.
     */
    public final void resetState() {
        AppPreferences.sharedInstance.clearTestData();
        this.pretestViewModel().reset();
        ((TestStepViewModel) this.testStepViewModel.getValue()).reset();
        ((StripViewModel) this.stripViewModel.getValue()).clearSelection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Only checks the inflater and defers to BaseFragment, which supplies the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps API 24+ devices, where onStart has already built a player, from
        // getting a second one.
        if (this.player == null) {
            this.setupPlayer();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Build.VERSION_CODES.N is API 24. From there on a player is built on every start, with no
        // null check, because onStop has already released and nulled the previous one.
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            this.setupPlayer();
        }

    }

    /**
     * Resets state and clears the selected strip type to -1 and the last test fragment name. It
     * then goes back up when the scope argument is your_routine; a missing bundle or any other
     * scope navigates to the splash destination.
     */
    public final void exitTest() {
        this.resetState();
        AppPreferences preferences = AppPreferences.sharedInstance;
        preferences.putInt("SelectedStripeTYPE", -1);
        preferences.putString("LAST_TEST_FRAGMENT_NAME", "");
        Bundle arguments = this.getArguments();
        String scope = null;
        if (arguments != null) {
            scope = arguments.getString("scope");
        }

        if (Intrinsics.areEqual(scope, "your_routine")) {
            this.navigateUp();
        } else {
            this.navigateTo(R.id.action_to_splash);
        }

    }

    /**
     * With no attached activity the player stays null and the PlayerView gets null. The video URL
     * is still requested, and MediaUriCallback then skips every player call.
     */
    public final void setupPlayer() {
        FragmentActivity activity = this.getActivity();
        SimpleExoPlayer newPlayer;
        if (activity == null) {
            newPlayer = null;
        } else {
            newPlayer = new SimpleExoPlayer.Builder(activity).build();
        }

        this.player = newPlayer;
        PlayerView playerView = (PlayerView) ((PreTestVideoRepresentationBinding) this.getBinding()).layoutVideoPlayerPreTest.playerView;
        // The view is bound before the URI arrives, so it shows this player once media is loaded.
        playerView.setPlayer(this.player);
        ((VideoViewModel) this.videoViewModel.getValue()).loadVideoUrl("pretest_screen_video", new MediaUriCallback());
    }

    // Loads the received video URI into the player and restores the saved playback state.
    final class MediaUriCallback extends Lambda implements Function1 {
        MediaUriCallback() {
            // Arity 1, since the callback takes the URI as its single argument.
            super(1);
        }

        /**
         * Each step rereads the player field and skips it when null. A player released and nulled
         * by onStop before the URI arrives is therefore never touched.
         */
        @Override
        public Object invoke(Object o) {
            String mediaUri = (String) o;
            Intrinsics.checkNotNullParameter(mediaUri, "it");
            BasePlayer mediaPlayer = PreTestVideoRepresentationFragment.this.player;
            if (mediaPlayer != null) {
                mediaPlayer.setMediaItem(MediaItem.fromUri(mediaUri));
            }

            SimpleExoPlayer currentPlayer = PreTestVideoRepresentationFragment.this.player;
            if (currentPlayer != null) {
                // Restores autoplay as it was when onStop ran, true on first load.
                currentPlayer.setPlayWhenReady(PreTestVideoRepresentationFragment.this.playWhenReady);
            }

            currentPlayer = PreTestVideoRepresentationFragment.this.player;
            if (currentPlayer != null) {
                // With the defaults 0 and 0 playback starts at the beginning; after onStop saved
                // item 0 at 42000 ms, the new player resumes at 42 seconds.
                currentPlayer.seekTo(PreTestVideoRepresentationFragment.this.currentMediaItemIndex, PreTestVideoRepresentationFragment.this.playbackPosition);
            }

            currentPlayer = PreTestVideoRepresentationFragment.this.player;
            if (currentPlayer != null) {
                PlayerEventListener listener = PreTestVideoRepresentationFragment.this.playerListener;
                // Throws if onViewCreated has not yet created the listener.
                Intrinsics.checkNotNull(listener);
                currentPlayer.addListener(listener);
            }

            currentPlayer = PreTestVideoRepresentationFragment.this.player;
            if (currentPlayer != null) {
                // prepare comes last, after the media, seek and listener are set, so the listener
                // observes the state changes that preparation causes.
                currentPlayer.prepare();
            }

            // Function1 needs a return value; Unit marks that nothing is returned.
            return Unit.INSTANCE;
        }
    }
}
