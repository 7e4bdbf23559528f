/*
 * Runs the step of a guided test flow where the user scans a test kit's QR code. On view creation
 * it fills the title, question, image and step progress from the current item of
 * TestStepViewModel, wires the back, message and scan handlers, and observes testKitResult of
 * ScanQRViewModel. handleTestKitState shows a shared progress dialog while loading, clears it on
 * error or success, and on a VALID status completes the step and calls navigateToNextStep(true).
 * navigateToNextStep reads the next screen name from the step model and navigates, or for timer
 * screens whose timer has not run asks first through showStartTimerDialog. closeScanner and
 * onCloseClicked reset the step model before routing with false.
 */
package com.zalvavo.bellahealth.presentation.scanqr;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.viewbinding.ViewBinding;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.data.asset.entity.TestStepsItem;
import com.zalvavo.bellahealth.data.cloudfunction.entity.TestKitValidation;
import com.zalvavo.bellahealth.presentation.testque.TestStepViewModel;
import com.zalvavo.bellahealth.presentation.timer.TimerState;

import app.toolbar.ToolbarConfig;

import progress.ProgressDialogHolder;
import steps.StepListenersKt;

import databinding.ScanQrBinding;

import handlers.ScanQRClickListener;
import handlers.ScanQRLiveDataObserver;
import handlers.ScanQRObserver;

import il.DialogConfig;
import il.DialogManager;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import waitingroom.WaitingRoomBinding;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import menu.MenuItemClickListener;

import base.BaseFragment;

import util.DrawableUtils;
import extensions.ViewExtensions;

import result.TestKitResult;

import prefs.AppPreferences;

public final class ScanQRFragment extends BaseFragment {
    /**
     * Resolved lazily on the first getValue, using the store and factory from
     * ViewModelStoreOwnerLookup and ViewModelFactoryLookup; every use in this class goes through
     * getTestStepViewModel or the static getStepViewModel.
     */
    public final Lazy testStepViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(
            this,
            Reflection.getOrCreateKotlinClass(TestStepViewModel.class),
            new ViewModelStoreOwnerLookup<>(this),
            new ViewModelFactoryLookup(this)
    );

    /**
     * A null factory makes createViewModelLazy use the default factory; the only member read here
     * is testKitResult, observed in onViewCreated.
     */
    public final Lazy scanQrViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(
            this,
            Reflection.getOrCreateKotlinClass(ScanQRViewModel.class),
            new ViewModelStoreFetcher<>(new ViewModelOwnerProducer<>(this)),
            null
    );

    public ActivityResultLauncher<Intent> permissionLauncher;

    public ScanQRFragment() {
        // The launcher is registered in the constructor because the Activity Result API only
        // accepts registrations before the fragment is created; results go to WaitingRoomBinding.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new WaitingRoomBinding(this));
    }

    private final TestStepViewModel getTestStepViewModel() {
        return (TestStepViewModel) testStepViewModelLazy.getValue();
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "ScanQRFragment";
    }

    @Override
    public void onVisibilityChanged(boolean enabled) {
        // Only the message button follows the visibility flag; the scan button keeps its state.
        ViewExtensions.setEnabledState(((ScanQrBinding) getBinding()).btnMessage, enabled);
    }

    @NonNull
    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater layoutInflater,
                                      @Nullable ViewGroup container) {
        // attachToParent is false because the fragment machinery adds the returned root view to
        // the container itself.
        return ScanQrBinding.inflate(layoutInflater, container, false);
    }

    @NonNull
    @Override
    public ToolbarConfig getToolbarConfig() {
        // The options list ends up holding a single entry, the menuMore id, copied from the
        // singleton list.
        List options = new ArrayList<>();
        List moreOptions = Collections.singletonList(R.id.menuMore);
        MenuItemClickListener keyValueCallback = new MenuItemClickListener(this);
        options.addAll(moreOptions);
        // ScanQRClickListener is built with 2 for the toolbar menu, 0 for the message button and 1
        // for the scan button.
        ScanQRClickListener onMenuClickListener = new ScanQRClickListener(this, 2);

        // Only the toolbar id, back-arrow attribute, navigation menu, the two listeners and the
        // options list carry values; the other arguments are passed as -1, empty strings, null or
        // false.
        return new ToolbarConfig(
                R.id.toolbar,
                -1,
                "",
                "",
                -1,
                -1,
                -1,
                R.attr.attAppBackArrow,
                R.menu.navigation_menu,
                onMenuClickListener,
                options,
                keyValueCallback,
                null,
                -1,
                false,
                false
        );
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The screen name is recorded in the step model before the current item is read from it.
        getTestStepViewModel().setCurrentScreen("scan_qr");

        TestStepsItem item = getTestStepViewModel().getCurrentItem();
        // With no current item the title, question, image and step indicators keep their layout
        // defaults, while the handlers below are still wired.
        if (item != null) {
            // Title and question hold the names of string resources
            Context titleContext = requireContext();
            ((ScanQrBinding) getBinding()).tvTitle.setText(titleContext.getText(titleContext.getResources()
                    .getIdentifier(item.getTitle(), "string", titleContext.getPackageName())));
            // getIdentifier returns 0 for an unknown name, and getText(0) throws
            // Resources.NotFoundException, so both names must match string resources in the app
            // package.
            Context questionContext = requireContext();
            ((ScanQrBinding) getBinding()).tvQuestion.setText(questionContext.getText(questionContext.getResources()
                    .getIdentifier(item.getQuestion(), "string", questionContext.getPackageName())));

            FragmentActivity activity = getActivity();
            // getActivity is null only when the fragment is detached; the image is then left
            // unset.
            if (activity != null) {
                ((ScanQrBinding) getBinding()).ivScanQr.setImageDrawable(
                        DrawableUtils.resolveDrawable(activity, R.attr.attAppScanQR)
                );
            }

            // Count and progress bar take the same pair, for example current step 3 with
            // getTotalSteps 6.
            ViewExtensions.setStepCount(((ScanQrBinding) getBinding()).tvStepCount, item.getCurrentStep(),
                    getTestStepViewModel().getTotalSteps());
            ViewExtensions.setStepProgress(((ScanQrBinding) getBinding()).progressBarTimer, item.getCurrentStep(),
                    getTestStepViewModel().getTotalSteps());
        }

        setChatIdentifier("testingStep4Two");

        // Tied to the view lifecycle owner, so the back callback is removed with the view and not
        // added twice when the view is recreated.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new ScanQRObserver(this));

        ((ScanQrBinding) getBinding()).btnMessage.setOnClickListener(new ScanQRClickListener(this,0));
        ((ScanQrBinding) getBinding()).btnScanQr.setOnClickListener(new ScanQRClickListener(this,1));

        // Reads FINAL_TIMER_STATE, defaulting to the NOT_STARTED value, only to log it.
        String currentState = "Current state >> " + AppPreferences.INSTANCE
            .getString("FINAL_TIMER_STATE", TimerState.NOT_STARTED.getValue());

        Timber.i(currentState);

        ((ScanQRViewModel)scanQrViewModelLazy.getValue()).testKitResult.observe(getViewLifecycleOwner(),new ScanQRLiveDataObserver(this));
    }

    @Override
    public void onDestroyView() {
        // The shared progress dialog belongs to this screen's window: it goes with the view. A
        // validation still loading shows it again on the new view, whose observer gets LOADING.
        StepListenersKt.dismissProgress();
        // The progress dialog is dismissed before super so it is closed while this view's window
        // still exists.
        super.onDestroyView();
    }

    public final void closeScanner() {
        // Resetting first and then routing with false means a next screen of scan_qr causes no
        // navigation.
        getTestStepViewModel().reset();
        navigateToNextStep(false);
    }

    public final void navigateToNextStep(boolean isQRCodeContained) {
        // A switch on a String throws NullPointerException on null; a name matching no case leaves
        // the user on this screen.
        String nextScreen = getTestStepViewModel().getNextScreen();

        switch (nextScreen) {
            case "scan_qr":
                // A fresh scan screen is opened only after a validated code, never on the close
                // path.
                if (isQRCodeContained) {
                    prepareNavigation();
                    navigateTo(R.id.FragmentScanQr);
                }
                break;

            case "stripe":
                prepareNavigation();
                navigateTo(R.id.stripFragment);
                break;
            case "video":
                prepareNavigation();
                navigateTo(R.id.testVideoFragment);
                break;
            case "timer":
                // Example: TIMER_STATE not RUNNING and no TIMER_FINISHED key asks for the
                // one-minute timer; a running or finished timer goes straight to
                // GeneralTimerFragment.
                if (isQRCodeContained) {
                    if (!Objects.equals(AppPreferences.INSTANCE
                            .getString("TIMER_STATE"), TimerState.RUNNING.getValue())
                            && !AppPreferences.INSTANCE
                            .contains("TIMER_FINISHED")) {
                        showStartTimerDialog(true);
                    } else {
                        prepareNavigation();
                        Bundle oneMinTimer = new Bundle();
                        oneMinTimer.putBoolean("had_to_auto_start_timer", false);
                        navigateTo(R.id.GeneralTimerFragment, oneMinTimer);
                    }
                } else {
                    // The close path opens the timer screen without asking, whatever the timer
                    // state.
                    prepareNavigation();
                    Bundle oneMinTimer = new Bundle();
                    oneMinTimer.putBoolean("had_to_auto_start_timer", false);
                    navigateTo(R.id.GeneralTimerFragment, oneMinTimer);
                }
                break;


            case "how_to_read_result_screen":
                this.navigateTo(R.id.readResultFragment);
                break;


            case "read_result_timer":

                // The dialog appears only when TIMER_FINISHED is absent and TIMER_STATE is neither
                // COMPLETED nor RUNNING; for example NOT_STARTED asks, while RUNNING opens
                // timerFragment with CAN_GO_BACK true.
                if (!AppPreferences.INSTANCE.contains("TIMER_FINISHED") &&
                        !Objects.equals(AppPreferences.INSTANCE.getString("TIMER_STATE"),
                                TimerState.COMPLETED.getValue()) &&
                        !Objects.equals(AppPreferences.INSTANCE.getString("TIMER_STATE"),
                                TimerState.RUNNING.getValue())) {
                    showStartTimerDialog(false);
                } else {
                    prepareNavigation();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("CAN_GO_BACK", true);
                    navigateTo(R.id.timerFragment, bundle);
                }
                break;
        }
    }

    /**
     * The flag picks the one- or ten-minute message and the branch TimerDialogCallback takes on
     * continue; cancel dismisses and resets the step model without navigating.
     */
    public final void showStartTimerDialog(boolean oneMinTimer) {
        DialogManager.INSTANCE.show(
                getContext(),
                new DialogConfig(
                        false,
                        false,
                        "",
                        "",
                        "",
                        "",
                        "",
                        R.string.txt_start_timer,
                        oneMinTimer ?
                                R.string.msg_start_one_minute_timer :
                                R.string.msg_start_ten_minute_timer,
                        R.string.txtContinue,
                        R.string.cancel,
                        -1, -1,
                        new TimerDialogCallback(oneMinTimer, this),
                        new DialogConfig.DialogCallback() {
                            public void onClick(Dialog dialog) {
                                if (dialog != null)
                                    dialog.dismiss();
                                // The static accessor is used because the inner class reaches the
                                // private getter through it.
                                getStepViewModel(ScanQRFragment.this).reset();
                            }
                        }, null, null
                )
        );
    }

    /**
     * message is a string resource id; the dialog has only an OK button, which just dismisses it.
     */
    public final void showMessageDialog(int message) {
        DialogManager.INSTANCE.show(
                this.requireContext(),
                new DialogConfig(
                        false,
                        false,
                        "",
                        "",
                        "",
                        "",
                        "",
                        -1,
                        message,
                        R.string.ok,
                        -1,
                        -1, -1,
                        new DialogConfig.DialogCallback() {
                            public void onClick(Dialog dialog) {
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        }, null, null, null)
        );
    }

    /**
     * Static bridge that lets handlers and nested classes reach the private view model getter.
     */
    public static final TestStepViewModel getStepViewModel(ScanQRFragment fragment) {
        return fragment.getTestStepViewModel();
    }


    /**
     * Same reset-then-route sequence as closeScanner, taking the fragment explicitly.
     */
    public static void onCloseClicked(ScanQRFragment fragment, View it) {
        fragment.getTestStepViewModel().reset();
        fragment.navigateToNextStep(false);
    }

    // Shows the progress dialog while loading, then checks whether the scanned test kit is valid
    public static final void handleTestKitState(ScanQRFragment fragment, TestKitResult result) {
        // Only LOADING, ERROR and SUCCESS are handled; any other state does nothing.
        switch (result.state) {

            case LOADING: {
                Context context = fragment.requireContext();
                // The progress dialog lives in the static ProgressDialogHolder, so it is shared by
                // every instance of this screen. It is built once per loading cycle (and again on a
                // new view) and made non-cancelable so the user cannot dismiss it while the kit is
                // being validated.
                if (ProgressDialogHolder.dialog == null) {
                    ProgressDialogHolder.dialog = new Dialog(context, R.style.AlertDialogTheme);
                    ProgressDialogHolder.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    ProgressDialogHolder.dialog.setContentView(R.layout.dialog_progress_standard);
                    // A transparent window background leaves only the progress layout visible.
                    ProgressDialogHolder.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
                    Dialog dialog = ProgressDialogHolder.dialog;
                    dialog.setCancelable(false);
                }

                Dialog progressDialog = ProgressDialogHolder.dialog;
                // The isShowing check keeps repeated LOADING emissions from showing it again; a
                // failing show, such as BadTokenException once the window is gone, is printed and
                // swallowed.
                if (!progressDialog.isShowing()) {
                    try {
                        Dialog shownDialog = ProgressDialogHolder.dialog;
                        shownDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            }
            case ERROR:
                // Handle error
                try {
                    // Dismissing and then clearing the holder makes the next LOADING build a new
                    // dialog with the current context; the holder is cleared even if dismiss
                    // throws.
                    Dialog progressDialog = ProgressDialogHolder.dialog;
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog = ProgressDialogHolder.dialog;
                            progressDialog.dismiss();
                        }

                        ProgressDialogHolder.dialog = null;
                    }
                } catch (Exception ignored) {
                    ProgressDialogHolder.dialog = null;
                }


               // A failed validation shows the same used-cartridge message as a non-valid status.
               fragment.showMessageDialog(R.string.test_cartridge_has_been_used);
                break;
            case SUCCESS:
                // Handle success
                try {
                    // Same cleanup as the ERROR branch, done before the data is examined.
                    Dialog progressDialog = ProgressDialogHolder.dialog;
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog = ProgressDialogHolder.dialog;
                            progressDialog.dismiss();
                        }

                        ProgressDialogHolder.dialog = null;
                    }
                } catch (Exception ignored) {
                    ProgressDialogHolder.dialog = null;
                }


                TestKitValidation validationData = (TestKitValidation) result.data;
                // With no data the dialog is already gone but neither a message nor navigation
                // follows.
                if(validationData==null){
                    return;
                }
                // Only the exact string VALID completes the step; any other status, including
                // null, shows the used-cartridge message.
                if(Objects.equals(validationData.getStatus(), "VALID")){
                    fragment.getTestStepViewModel().completeStep();
                    fragment.navigateToNextStep(true);
                }else{
                    fragment.showMessageDialog(R.string.test_cartridge_has_been_used);
                }
                break;
        }
    }
    /**
     * Continue handler for the timer dialog; it keeps the chosen length and the fragment used for
     * navigation.
     */
    private static final class TimerDialogCallback implements DialogConfig.DialogCallback {

        private final boolean oneMinute;
        private final ScanQRFragment fragment;

        @Override
        public void onClick(@Nullable Dialog dialog) {
            if (dialog != null)
                dialog.dismiss();

            // One minute opens GeneralTimerFragment with no arguments and leaves the step
            // incomplete; ten minutes completes the step first, then opens timerFragment with
            // CAN_GO_BACK true.
            if (oneMinute) {
                fragment.prepareNavigation();
                fragment.navigateTo(R.id.GeneralTimerFragment);
            } else {
                ScanQRFragment.getStepViewModel(fragment).completeStep();
                fragment.prepareNavigation();
                Bundle bundle = new Bundle();
                bundle.putBoolean("CAN_GO_BACK", true);
                fragment.navigateTo(R.id.timerFragment, bundle);
            }
        }

        private TimerDialogCallback(boolean oneMinute, ScanQRFragment fragment) {
            this.oneMinute = oneMinute;
            this.fragment = fragment;
        }
    }
}
