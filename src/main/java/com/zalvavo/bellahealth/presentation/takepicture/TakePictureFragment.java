/*
 * Shows the current test step's title, question and step count, then sends the user either to the
 * camera screen or to whichever screen the shared step view model names next. Step data comes from
 * a TestStepViewModel kept in the host activity's ViewModelStore, so every fragment that asks for
 * it from that activity gets the same instance. Opening the camera needs the CAMERA permission:
 * checkCameraPermission either navigates or asks for it, and the EasyPermissions callbacks call it
 * again once the permission is granted. Back handling and the toolbar back arrow both depend on
 * whether the organization response turns proctoring on.
 */
package com.zalvavo.bellahealth.presentation.takepicture;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.viewbinding.ViewBinding;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.data.asset.entity.TestStepsItem;
import com.zalvavo.bellahealth.model.local.FragmentCameraInputs;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;
import com.zalvavo.bellahealth.presentation.testque.TestStepViewModel;

import ej.FragmentTakePictureBinding;
import databinding.ToolbarBinding;

import hl.KeyboardUtils;
import jb.TakePictureResultCallback;
import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;
import mj.MenuItemClickListener;
import nk.TakePictureBackPressedCallback;
import nk.TakePictureClickListener;
import q.LanguageSettingsObserver;
import base.BaseFragment;
import extensions.ViewExtensions;
import app.toolbar.ToolbarConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

public final class TakePictureFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Passed to EasyPermissions and echoed back to the permission callbacks, where it is only
     * logged, never compared.
     */
    public final int cameraPermissionRequestCode = 101;
    /**
     * Kotlin Lazy holders: each view model is created or fetched on the first getValue call, not
     * in the constructor.
     */
    public final Lazy stepViewModel;
    public final Lazy takePictureViewModel;

    public TakePictureFragment() {
        // shared with the hosting activity
        this.stepViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(TestStepViewModel.class),
                () -> requireActivity().getViewModelStore(),
                () -> requireActivity().getDefaultViewModelProviderFactory());
        // Scoped to this fragment's own store; with a null factory producer the fragment's default
        // view model factory is used.
        this.takePictureViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(TakePictureViewModel.class), () -> getViewModelStore(), null);
        registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new TakePictureResultCallback(this));
    }

    /**
     * The first call creates or fetches the activity-scoped model; later calls return the cached
     * instance.
     */
    private final TestStepViewModel getStepViewModel() {
        return (TestStepViewModel) this.stepViewModel.getValue();
    }

    /**
     * With the permission present, it bundles the overlay drawable and two message strings as
     * FragmentCameraInputs under from_camera_inputs and navigates to FragmentCamera. Otherwise it
     * shows the rationale and requests CAMERA with code 101, and the result comes back through
     * onRequestPermissionsResult.
     */
    public final void checkCameraPermission() {
        if (EasyPermissions.hasPermissions(requireContext(), "android.permission.CAMERA")) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("from_camera_inputs", new FragmentCameraInputs(R.drawable.ic_stripe_overlay, R.string.msg_result_image, R.string.msg_result_picture_preview));
            navigateWithArgs(R.id.FragmentCamera, bundle);
            return;
        }
        EasyPermissions.requestPermissions(this, getString(R.string.camera_storage_permission_required), this.cameraPermissionRequestCode, "android.permission.CAMERA");
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The screen is marked before the current step item is read.
        getStepViewModel().setCurrentScreen("take_picture");
        TestStepsItem stepsItem = getStepViewModel().getCurrentStepItem();
        // A null step item leaves the title, question and step counters as the layout defines
        // them.
        if (stepsItem != null) {
            TextView textView = ((FragmentTakePictureBinding) getBinding()).tvTitle;
            Context context = requireContext();
            // Title and question hold string resource names. getIdentifier returns 0 for an
            // unknown name, and getText(0) then throws Resources.NotFoundException.
            textView.setText(context.getText(context.getResources().getIdentifier(stepsItem.getTitle(), "string", context.getPackageName())));
            TextView textView2 = ((FragmentTakePictureBinding) getBinding()).tvQuestion;
            Context context2 = requireContext();
            textView2.setText(context2.getText(context2.getResources().getIdentifier(stepsItem.getQuestion(), "string", context2.getPackageName())));
            int totalSteps = getStepViewModel().getTotalSteps();
            AppCompatTextView appCompatTextView = ((FragmentTakePictureBinding) getBinding()).tvStepCount;
            // Both the step label and the toolbar progress bar take the same current step and
            // total, e.g. step 5 of 8.
            ViewExtensions.setStepCount(appCompatTextView, stepsItem.getCurrentStep(), totalSteps);
            ToolbarBinding toolbarBinding = ((FragmentTakePictureBinding) getBinding()).progressBarTimer;
            ViewExtensions.setStepProgress(toolbarBinding, stepsItem.getCurrentStep(), totalSteps);
        }
        setChatIdentifier("testingStep5");
        // With proctoring on, back press is disabled. Otherwise the callback is tied to the view
        // lifecycle, so the dispatcher drops it when the view is destroyed.
        if (AppController.organizationCodeResp != null && AppController.organizationCodeResp.getProctoring_enabled()) {
            disableBackPress();
        } else {
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new TakePictureBackPressedCallback(this));
        }

        ((FragmentTakePictureBinding) getBinding()).btnMsgBella.setOnClickListener(new TakePictureClickListener(this, 0));
        ((FragmentTakePictureBinding) getBinding()).btnTakePicture.setOnClickListener(new TakePictureClickListener(this, 1));
        KeyboardUtils.hideKeyboard(requireActivity());

        // Values written under from_camera_returns into the current back stack entry's
        // SavedStateHandle are observed for the view's lifetime. Nothing is observed if the
        // controller or the entry is null.
        NavController navController = this.navController;
        if (navController != null) {
            NavBackStackEntry backStackEntry = navController.getCurrentBackStackEntry();

            if (backStackEntry != null) {
                SavedStateHandle savedStateHandle = backStackEntry.getSavedStateHandle();
                if (savedStateHandle != null) {
                    savedStateHandle.getLiveData("from_camera_returns").observe(getViewLifecycleOwner(), new LanguageSettingsObserver(this));
                }
            }
        }

    }

    @Override
    public ViewBinding inflateBinding(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        return FragmentTakePictureBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    public String getScreenName() {
        return "TakePictureFragment";
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Running checkCameraPermission again now finds the permission and goes straight to the
        // camera screen.
        Log.d(">>", "onPermissionsGranted:" + requestCode + ":" + perms.size());
        this.checkCameraPermission();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(">>", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // Only a permanent denial opens the app settings dialog. An ordinary denial does nothing,
        // so the next tap can ask again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // default texts of the app settings dialog
            Context context = getContext();
            // TextUtils.isEmpty(null) returns true, so each of these four texts comes from
            // resources.
            String rationale = TextUtils.isEmpty(null) ? context.getString(R.string.rationale_ask_again) : null;
            String titleMessage = TextUtils.isEmpty(null) ? context.getString(R.string.title_settings_dialog) : null;
            String positiveText = TextUtils.isEmpty(null) ? context.getString(android.R.string.ok) : null;
            String negativeText = TextUtils.isEmpty(null) ? context.getString(android.R.string.cancel) : null;
            new pub.devrel.easypermissions.AppSettingsDialog.Builder(this).setRationale(rationale).setTitle(titleMessage).setPositiveButton(positiveText).setNegativeButton(negativeText).build().show();
        }
    }

    @Override
    public void onVisibilityChanged(boolean show) {
        // Shows or hides the message button as the base fragment reports visibility changes.
        AppCompatButton appCompatButton = ((FragmentTakePictureBinding) getBinding()).btnMsgBella;
        ViewExtensions.setVisible(appCompatButton, show);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Sets read_result_timer as the current screen, then branches on getNextScreen. For example, a
     * next screen of timer runs prepareNavigation, then opens GeneralTimerFragment with
     * had_to_auto_start_timer false and returns before the final navigateTo.
     */
    public final void navigateToNextStep() {
        String step;
        int timerDestinationId;
        getStepViewModel().setCurrentScreen("read_result_timer");
        // A null next screen makes this string switch throw NullPointerException.
        switch ((step = this.getStepViewModel().getNextScreen())) {
            case "stripe":
                this.prepareNavigation();
                timerDestinationId = R.id.stripFragment;
                break;
            // This case and timer navigate with their own arguments and return, so they skip the
            // plain navigateTo below.
            case "read_result_timer":
                this.prepareNavigation();
                timerDestinationId = R.id.timerFragment;
                {
                    Bundle bunder = new Bundle();
                    bunder.putBoolean("CAN_GO_BACK", true);
                    this.navigateWithArgs(timerDestinationId, bunder);
                }
                return;
            case "timer":
                this.prepareNavigation();
                timerDestinationId = R.id.GeneralTimerFragment;
                {
                    Bundle bunder = new Bundle();
                    bunder.putBoolean("had_to_auto_start_timer", false);
                    this.navigateWithArgs(timerDestinationId, bunder);
                }
                return;
            case "video":
                this.prepareNavigation();
                timerDestinationId = R.id.testVideoFragment;
                break;
            // Only this case skips prepareNavigation before navigating.
            case "how_to_read_result_screen":
                timerDestinationId = R.id.readResultFragment;
                break;
            // An unrecognised screen name runs prepareNavigation but navigates nowhere.
            default:
                this.prepareNavigation();
                return;
        }
        // Reached only by stripe, video and how_to_read_result_screen, which open their
        // destination without arguments.
        this.navigateTo(timerDestinationId);
    }

    @Override
    public ToolbarConfig getToolbarConfig() {
        // The single menu id is copied into a mutable ArrayList for ToolbarConfig.
        ArrayList<Integer> arrayList = new ArrayList<>();
        List menuIds = Collections.singletonList(R.id.menuMore);
        MenuItemClickListener menuClickListener = new MenuItemClickListener(this);
        Objects.requireNonNull(menuIds);
        arrayList.addAll(menuIds);
        // While proctoring is on, the back-arrow attribute is -1 and the navigation listener is
        // null, which matches the back press disabled in onViewCreated.
        return new ToolbarConfig(R.id.toolbar, -1, "", "", -1, -1, -1,
                (AppController.organizationCodeResp == null || !AppController.organizationCodeResp.getProctoring_enabled()) ? R.attr.attAppBackArrow : -1,
                R.menu.navigation_menu, (AppController.organizationCodeResp == null || !AppController.organizationCodeResp.getProctoring_enabled()) ? new TakePictureClickListener(this, 2) : null, arrayList,
                menuClickListener, null, -1, false, false);
    }
}
