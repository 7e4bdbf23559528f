/*
 * Runs the waiting room shown before a video meeting. It pulls a meeting id from the booked
 * session's customer link and checks camera and microphone permissions. When both are granted, it
 * asks the shared MeetingManager to prepare the meeting while a loading panel shows. When a
 * permission is missing, it fills one info panel with either an in-app request prompt or a
 * settings prompt, handling the camera before the microphone. As the DeviceManagementPresenter it
 * receives device choices and pushes them into the camera session, the preview's mirroring and the
 * meeting session model, while a countdown to one minute past the booked start runs until pause.
 */
package com.zalvavo.bellahealth.presentation.videocall;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import activity.MeetingHostActivity;

import app.toolbar.ToolbarConfig;

import base.BaseFragment;

import capture.CameraCallback;
import capture.CameraControl;
import capture.CameraSession;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.model.remote.timekit.Attributes;
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse;
import com.zalvavo.bellahealth.model.remote.timekit.Customer;
import com.zalvavo.bellahealth.model.remote.timekit.Data;
import com.zalvavo.bellahealth.presentation.scheduleSession.ScheduleSessionViewModel;

import androidx.core.content.ContextCompat;

import config.MeetingConfiguration;

import androidx.activity.result.contract.ActivityResultContracts;

import databinding.ControlLayoutBinding;
import databinding.ToolbarBinding;
import databinding.WaitingRoomBinding;

import extensions.ViewExtensions;

import ml.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import media.CameraDevice;
import media.CameraFacing;

import ellanix.BackPressedCallback;
import ellanix.DeviceManagementFragment;
import ellanix.DeviceManagementPresenter;
import ellanix.MeetingPrepareListener;
import ellanix.PermissionActionListener;
import ellanix.ResultCallback;
import ellanix.SessionCountdownTimer;
import ellanix.WaitingRoomClickListener;

import prefs.AppPreferences;

import settings.ConferenceConfig;

import util.LinkUtils;

import video.conference.framework.MeetingManager;
import video.conference.framework.audiovideo.video.DefaultVideoRenderView;
import video.conference.framework.model.MeetingModel;
import video.conference.framework.model.MeetingSessionModel;

/**
 * Holds the camera session, meeting models and toggle flags as fields that the lifecycle
 * callbacks, the permission flow and the presenter callbacks all read. Almost every method reaches
 * views through getBinding() cast to WaitingRoomBinding, so those methods need the fragment's view
 * to exist.
 */
public final class WaitingRoomFragment extends BaseFragment implements DeviceManagementPresenter {
   /**
    * Set only by startSessionCountdown and cancelled in onPause; it stays null when no booking is
    * found.
    */
   public CountDownTimer countDownTimer;
   /**
    * Copy of the bundle handed to onViewCreated, which is null on a first creation.
    */
   public Bundle savedState;
   public static final int INITIAL_STATE = 0;
   public CameraManager cameraManager;
   public MeetingManager meetingManager;
   public MeetingModel meetingModel;
   public MeetingSessionModel meetingSessionModel;
   /**
    * Stays empty until onCreate finds a non-empty customer link. A link from which no id can be
    * extracted also leaves it empty, and this value goes unchanged into prepare.
    */
   @NonNull
   public String meetingId = "";
   /**
    * Passed as the user name to MeetingManager.prepare in checkPermissionsAndJoin.
    */
   @NonNull
   public String name = "test";
   /**
    * Nullable; updateCamera, updateCameraIcon and onDestroyView each skip their session calls
    * while it is null.
    */
   @Nullable
   public CameraSession cameraSession;
   /**
    * Written to the saved state under the key micDisabled, and drives the mic button's selected
    * state and icon in updateMicIcon.
    */
   public boolean micDisabled;
   /**
    * Written to the saved state under the key videoDisabled; in updateCameraIcon it also decides
    * whether capture is stopped and the blackout overlay is shown.
    */
   public boolean videoDisabled;
   public CameraDevice selectedAudioDevice;
   public CameraDevice selectedVideoDevice;
   public DeviceManagementFragment deviceManagementFragment;
   /**
    * Checked as a group, because hasPermissions needs every entry granted.
    */
   @NonNull
   public final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};
   /**
    * Both entries must be granted before preparation starts, and this group is examined only once
    * the camera group passes.
    */
   @NonNull
   public final String[] AUDIO_PERMISSIONS = new String[]{"android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.RECORD_AUDIO"};
   /**
    * Registered during field initialisation, since the Activity Result API requires registration
    * before the fragment is created. The permission results go to a ResultCallback built with 0.
    */
   @NonNull
   public final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ResultCallback(this, 0));
   /**
    * Built in the constructor and resolved on the first getValue call, which onCreate makes.
    */
   @NonNull
   public final Lazy scheduleSessionViewModel;
   /**
    * Registered in the constructor, which keeps to the same timing rule as permissionLauncher; its
    * results go to a ResultCallback built with 1.
    */
   @NonNull
   public final ActivityResultLauncher<Intent> settingsLauncher;
   public final int TOGGLE_DELAY_MS;
   public final int MAX_FRAME_RATE;

   @Override
   @NonNull
   public String getScreenName() {
      return "WaitingRoomFragment";
   }

   @Override
   @NonNull
   public ToolbarConfig getToolbarConfig() {
      // Empty list, so the toolbar gets no menu items.
      ArrayList list = new ArrayList<>();
      // The back arrow's click goes to a WaitingRoomClickListener built with 0.
      WaitingRoomClickListener backListener = new WaitingRoomClickListener(this, 0);
      return new ToolbarConfig(R.id.toolbar, -1, "", "", -1, -1, -1, R.attr.attAppBackArrow, -1, backListener, list, null, null, -1, false, false);
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Kept on a field so that onViewCreated can configure it and checkPermissionsAndJoin can
      // call prepare on the same instance.
      this.meetingManager = MeetingManager.INSTANCE;
      // The first access builds the view model, so the booking data read next comes from this
      // fragment-scoped instance.
      ScheduleSessionViewModel viewModel = (ScheduleSessionViewModel)this.scheduleSessionViewModel.getValue();
      Data data = viewModel.getBookingData();
      Attributes attributes;
      Customer customer;
      String link;
      // Booking data, attributes and customer may each be null. The assignments inside the
      // condition run left to right and stop at the first null, which yields a null link.
      if (data != null && (attributes = data.getAttributes()) != null && (customer = attributes.getCustomer()) != null) {
         link = customer.getLink();
      } else {
         link = null;
      }

      // A null or empty link leaves meetingId as the empty string. A null result from LinkUtils
      // also maps to empty, which keeps the NonNull field valid.
      if (link != null && link.length() != 0) {
         String parsedMeetingId = LinkUtils.extractMeetingId(link);
         this.meetingId = parsedMeetingId == null ? "" : parsedMeetingId;
      }

   }

   @Override
   public void onPause() {
      super.onPause();
      // Only the timer started by startSessionCountdown is stopped here, and the field still holds
      // the cancelled object.
      CountDownTimer timer = this.countDownTimer;
      if (timer != null) {
         timer.cancel();
      }

   }

   @Override
   public void onDestroyView() {
      CameraSession session = this.cameraSession;
      if (session != null) {
         // Capture stops first, then the preview is detached from the session and released, so the
         // session is left with no render target once the view goes.
         session.stop();
         DefaultVideoRenderView cameraPreview = ((WaitingRoomBinding)this.getBinding()).cameraPreview;
         session.removeRenderView(cameraPreview);
         ((WaitingRoomBinding)this.getBinding()).cameraPreview.release();
      }

      super.onDestroyView();
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Stored for later use and null on first creation; this method itself reads nothing from it.
      this.savedState = savedInstanceState;
      MeetingManager manager = this.meetingManager;
      // The configuration must come before checkPermissionsAndJoin, because when permissions are
      // already granted that call goes straight to prepare on this same manager.
      manager.configure(new MeetingConfiguration(ConferenceConfig.getApiKey(), ConferenceConfig.getApiSecret(), ConferenceConfig.getServerUrl(), ConferenceConfig.getUserId()));
      this.checkPermissionsAndJoin();
      ((WaitingRoomBinding)this.getBinding()).homeButton.setOnClickListener(new WaitingRoomClickListener(this, 8));
      // Tied to the view lifecycle owner, so the dispatcher drops this callback when the view is
      // destroyed, and a recreated view adds a fresh one.
      BackPressedCallback backPressedCallback = new BackPressedCallback(this);
      this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), backPressedCallback);
   }

   @Override
   @NonNull
   public ViewBinding inflateBinding(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container) {
      // Inflated without attaching; the container only supplies the layout parameters.
      View root = layoutInflater.inflate(R.layout.fragment_waiting_room, container, false);
      // id always holds the id of the last lookup. When any lookup returns null, the nested checks
      // fall through to the throw below with that id.
      int id = R.id.blackoutView;
      View blackoutView = ViewBindings.findChildViewById(root, id);
      if (blackoutView != null) {
         id = R.id.cameraPreview;
         DefaultVideoRenderView cameraPreview = (DefaultVideoRenderView)ViewBindings.findChildViewById(root, id);
         if (cameraPreview != null) {
            id = R.id.controlFl;
            FrameLayout controlFl = (FrameLayout)ViewBindings.findChildViewById(root, id);
            if (controlFl != null) {
               id = R.id.controlLayout;
               View controlLayoutView = ViewBindings.findChildViewById(root, id);
               if (controlLayoutView != null) {
                  // The included control layout is bound from its root view into a nested binding,
                  // and the toolbar include is handled the same way further down.
                  ControlLayoutBinding controlLayout = ControlLayoutBinding.bind(controlLayoutView);
                  id = R.id.errorView;
                  LinearLayout errorView = (LinearLayout)ViewBindings.findChildViewById(root, id);
                  if (errorView != null) {
                     id = R.id.homeButton;
                     AppCompatButton homeButton = (AppCompatButton)ViewBindings.findChildViewById(root, id);
                     if (homeButton != null) {
                        id = R.id.infoView;
                        ConstraintLayout infoView = (ConstraintLayout)ViewBindings.findChildViewById(root, id);
                        if (infoView != null) {
                           id = R.id.infoViewBottomButton;
                           AppCompatButton infoViewBottomButton = (AppCompatButton)ViewBindings.findChildViewById(root, id);
                           if (infoViewBottomButton != null) {
                              id = R.id.infoViewSubTitle;
                              AppCompatTextView infoViewSubTitle = (AppCompatTextView)ViewBindings.findChildViewById(root, id);
                              if (infoViewSubTitle != null) {
                                 id = R.id.infoViewTitle;
                                 AppCompatTextView infoViewTitle = (AppCompatTextView)ViewBindings.findChildViewById(root, id);
                                 if (infoViewTitle != null) {
                                    id = R.id.infoViewTopButton;
                                    AppCompatButton infoViewTopButton = (AppCompatButton)ViewBindings.findChildViewById(root, id);
                                    if (infoViewTopButton != null) {
                                       id = R.id.joinButton;
                                       AppCompatButton joinButton = (AppCompatButton)ViewBindings.findChildViewById(root, id);
                                       if (joinButton != null) {
                                          id = R.id.loadingView;
                                          ConstraintLayout loadingView = (ConstraintLayout)ViewBindings.findChildViewById(root, id);
                                          if (loadingView != null) {
                                             // The inflated root itself is the ConstraintLayout.
                                             // It is passed twice to WaitingRoomBinding, once as
                                             // the root and once as a named view.
                                             ConstraintLayout rootLayout = (ConstraintLayout)root;
                                             id = R.id.toolbarLayout;
                                             View toolbarView = ViewBindings.findChildViewById(root, id);
                                             if (toolbarView != null) {
                                                ToolbarBinding toolbarLayout = ToolbarBinding.bind(toolbarView);
                                                id = R.id.tvSession;
                                                AppCompatTextView tvSession = (AppCompatTextView)ViewBindings.findChildViewById(root, id);
                                                if (tvSession != null) {
                                                   return new WaitingRoomBinding(rootLayout, blackoutView, cameraPreview, controlFl, controlLayout, errorView, homeButton, infoView, infoViewBottomButton, infoViewSubTitle, infoViewTitle, infoViewTopButton, joinButton, loadingView, rootLayout, toolbarLayout, tvSession);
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

      // For example, if infoViewTitle is absent, id equals R.id.infoViewTitle at this point, and
      // the message ends with that resource's name.
      String resourceName = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * The three branches exclude each other. When both groups are granted, preparation starts.
    * Otherwise the camera group is handled before the audio group, so when both are missing only
    * the camera panel appears, and the audio panel waits for a later call.
    */
   public final void checkPermissionsAndJoin() {
      if (this.hasPermissions(this.CAMERA_PERMISSIONS) && this.hasPermissions(this.AUDIO_PERMISSIONS)) {
         String userName = this.name;
         String id = this.meetingId;
         // setJoinVisible(false) hides the info panel but makes the join button visible, so the
         // next step removes the join button again; in the end only the loading panel shows.
         this.setJoinVisible(false);
         AppCompatButton joinButton = ((WaitingRoomBinding)this.getBinding()).joinButton;
         ViewExtensions.gone(joinButton);
         ConstraintLayout loadingView = ((WaitingRoomBinding)this.getBinding()).loadingView;
         ViewExtensions.show(loadingView);
         MeetingManager manager = this.meetingManager;
         // The region is fixed. The host activity must be a MeetingHostActivity or the cast throws
         // ClassCastException, and the MeetingPrepareListener receives the outcome.
         manager.prepare((MeetingHostActivity)this.requireActivity(), "us-east-1", id, userName, new MeetingPrepareListener(this));
      } else if (!this.hasPermissions(this.CAMERA_PERMISSIONS)) {
         String[] permissions = this.CAMERA_PERMISSIONS;
         boolean showRationale = false;

         // Stops at the first permission for which the system reports that a rationale should be
         // shown; with the single camera permission this is one check.
         for (int index = 0; index < permissions.length; ++index) {
            String permission = permissions[index];
            showRationale = this.shouldShowRequestPermissionRationale(permission);
            if (showRationale) {
               break;
            }
         }

         // A true result gets the panel whose top button opens settings, and a false result gets
         // the in-app agreement panel.
         if (showRationale) {
            this.showPermissionDenied(true);
         } else {
            this.showPermissionRequest(true);
         }
      } else if (!this.hasPermissions(this.AUDIO_PERMISSIONS)) {
         String[] permissions = this.AUDIO_PERMISSIONS;
         boolean showRationale = false;

         // Either of the two audio permissions needing a rationale is enough to choose the
         // settings panel.
         for (int index = 0; index < permissions.length; ++index) {
            String permission = permissions[index];
            showRationale = this.shouldShowRequestPermissionRationale(permission);
            if (showRationale) {
               break;
            }
         }

         if (showRationale) {
            this.showPermissionDenied(false);
         } else {
            this.showPermissionRequest(false);
         }
      }

   }

   /**
    * requireContext throws when the fragment is not attached, so this check only works while
    * attached.
    */
   public final boolean hasPermissions(String[] permissions) {
      int length = permissions.length;

      // A single permission not granted fails the whole array. An empty array counts as granted.
      for (int index = 0; index < length; ++index) {
         String permission = permissions[index];
         if (ContextCompat.checkSelfPermission(this.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
         }
      }

      return true;
   }

   /**
    * true shows the info panel and removes the join button. false hides the info panel while
    * keeping its space, and shows the join button.
    */
   public final void setJoinVisible(boolean isVisible) {
      AppCompatButton joinButton;
      ConstraintLayout infoView;
      if (isVisible) {
         infoView = ((WaitingRoomBinding)this.getBinding()).infoView;
         ViewExtensions.show(infoView);
         joinButton = ((WaitingRoomBinding)this.getBinding()).joinButton;
         ViewExtensions.gone(joinButton);
      } else {
         infoView = ((WaitingRoomBinding)this.getBinding()).infoView;
         ViewExtensions.invisible(infoView);
         joinButton = ((WaitingRoomBinding)this.getBinding()).joinButton;
         ViewExtensions.visible(joinButton);
      }

   }

   /**
    * Fills the info panel for a permission that can still be requested in-app. The top button gets
    * a PermissionActionListener carrying the camera flag, and the bottom button a listener built
    * with 7.
    */
   public final void showPermissionRequest(boolean camera) {
      DefaultVideoRenderView cameraPreview = ((WaitingRoomBinding)this.getBinding()).cameraPreview;
      // The preview and loading views are hidden first, so that only the prompt is left on screen.
      ViewExtensions.invisible(cameraPreview);
      ConstraintLayout loadingView = ((WaitingRoomBinding)this.getBinding()).loadingView;
      ViewExtensions.invisible(loadingView);
      this.setJoinVisible(true);
      ((WaitingRoomBinding)this.getBinding()).infoViewTitle.setText(this.getString(camera ? R.string.require_camera_permission : R.string.require_microphon_permission));
      ((WaitingRoomBinding)this.getBinding()).infoViewSubTitle.setText(camera ? R.string.desc_camera_permission : R.string.desc_microphon_permission);
      ((WaitingRoomBinding)this.getBinding()).infoViewTopButton.setText(this.getString(R.string.i_agree));
      ((WaitingRoomBinding)this.getBinding()).infoViewTopButton.setOnClickListener(new PermissionActionListener(camera, this));
      ((WaitingRoomBinding)this.getBinding()).infoViewBottomButton.setOnClickListener(new WaitingRoomClickListener(this, 7));
      ((WaitingRoomBinding)this.getBinding()).infoViewBottomButton.setText(R.string.no_thanks);
      AppCompatTextView textView = ((WaitingRoomBinding)this.getBinding()).infoViewTitle;
      ViewExtensions.show(textView);
      textView = ((WaitingRoomBinding)this.getBinding()).infoViewSubTitle;
      ViewExtensions.show(textView);
      AppCompatButton button = ((WaitingRoomBinding)this.getBinding()).infoViewTopButton;
      ViewExtensions.show(button);
      button = ((WaitingRoomBinding)this.getBinding()).infoViewBottomButton;
      ViewExtensions.show(button);
   }

   /**
    * Uses the same panel, titles and descriptions as showPermissionRequest. Here the top button
    * reads open settings and uses a listener built with 1, and the bottom button's listener is
    * built with 2.
    */
   public final void showPermissionDenied(boolean camera) {
      DefaultVideoRenderView cameraPreview = ((WaitingRoomBinding)this.getBinding()).cameraPreview;
      ViewExtensions.invisible(cameraPreview);
      ConstraintLayout loadingView = ((WaitingRoomBinding)this.getBinding()).loadingView;
      ViewExtensions.invisible(loadingView);
      this.setJoinVisible(true);
      ((WaitingRoomBinding)this.getBinding()).infoViewTitle.setText(this.getString(camera ? R.string.require_camera_permission : R.string.require_microphon_permission));
      ((WaitingRoomBinding)this.getBinding()).infoViewSubTitle.setText(camera ? R.string.desc_camera_permission : R.string.desc_microphon_permission);
      ((WaitingRoomBinding)this.getBinding()).infoViewTopButton.setText(this.getString(R.string.open_settings));
      ((WaitingRoomBinding)this.getBinding()).infoViewTopButton.setOnClickListener(new WaitingRoomClickListener(this, 1));
      ((WaitingRoomBinding)this.getBinding()).infoViewBottomButton.setText(R.string.no_thanks);
      ((WaitingRoomBinding)this.getBinding()).infoViewBottomButton.setOnClickListener(new WaitingRoomClickListener(this, 2));
      AppCompatTextView textView = ((WaitingRoomBinding)this.getBinding()).infoViewTitle;
      ViewExtensions.show(textView);
      textView = ((WaitingRoomBinding)this.getBinding()).infoViewSubTitle;
      ViewExtensions.show(textView);
      AppCompatButton button = ((WaitingRoomBinding)this.getBinding()).infoViewTopButton;
      ViewExtensions.show(button);
      button = ((WaitingRoomBinding)this.getBinding()).infoViewBottomButton;
      ViewExtensions.show(button);
   }

   /**
    * Synchronized on the fragment instance, so two calls never overlap.
    */
   public final synchronized void startCameraPreview(CameraSession cameraSession) {
      if (cameraSession != null) {
         // requireNonNull throws when the session has no callback; otherwise the same callback is
         // set back on the session.
         CameraCallback callback = cameraSession.getCameraCallback();
         Objects.requireNonNull(callback);
         cameraSession.setCameraCallback(callback);
      }

      cameraSession.setDevice(cameraSession.getDevice());
      DefaultVideoRenderView cameraPreview = ((WaitingRoomBinding)this.getBinding()).cameraPreview;
      CameraDevice device = cameraSession.getDevice();
      // The preview is mirrored only for a front-facing device; a null device gives null, which is
      // not equal to VIDEO_FRONT_CAMERA, so mirroring is off.
      cameraPreview.setMirror((device == null ? null : device.type) == CameraFacing.VIDEO_FRONT_CAMERA);
      cameraSession.start();
   }

   /**
    * Both the button's selected state and its icon follow micDisabled; no audio state is changed
    * here.
    */
   public final void updateMicIcon() {
      ((WaitingRoomBinding)this.getBinding()).controlLayout.micButton.setSelected(this.micDisabled);
      ((WaitingRoomBinding)this.getBinding()).controlLayout.micButton.setImageResource(this.micDisabled ? R.drawable.ic_microphone_off : R.drawable.ic_microphone);
   }

   /**
    * Besides the icon, this stops or starts capture and toggles the blackout overlay. The overlay
    * changes even when no session exists.
    */
   public final void updateCameraIcon() {
      ((WaitingRoomBinding)this.getBinding()).controlLayout.cameraButton.setSelected(this.videoDisabled);
      ((WaitingRoomBinding)this.getBinding()).controlLayout.cameraButton.setImageResource(this.videoDisabled ? R.drawable.ic_camera_off : R.drawable.ic_camera);
      CameraControl control;
      if (this.videoDisabled) {
         control = this.cameraSession;
         if (control != null) {
            control.stop();
         }

         View blackoutView = ((WaitingRoomBinding)this.getBinding()).blackoutView;
         ViewExtensions.show(blackoutView);
      } else {
         control = this.cameraSession;
         if (control != null) {
            control.start();
         }

         View blackoutView = ((WaitingRoomBinding)this.getBinding()).blackoutView;
         ViewExtensions.invisible(blackoutView);
      }

   }

   @Override
   public void onAudioChanged(@NonNull CameraDevice audioDevice) {
      // Does nothing while meetingSessionModel is null.
      MeetingSessionModel model = this.meetingSessionModel;
      if (model != null) {
         model.setAudioDevice(audioDevice);
      }

   }

   @Override
   public void onCameraChanged(@NonNull CameraDevice cameraDevice, @NonNull CameraCallback cameraCallback) {
      // Takes the same path that onDevicesSelected uses when a video device comes with the choice.
      this.updateCamera(cameraDevice, cameraCallback);
   }

   @Override
   public void onVisibilityChanged(boolean enabled) {
   }

   @Override
   public void onDevicesSelected(@NonNull Fragment fragment, @NonNull CameraDevice audioDeviceInfo, @Nullable CameraDevice videoDeviceInfo, @NonNull CameraCallback cameraCallback) {
      // Removes the picker fragment that was passed in through the parent manager. Because commit
      // is asynchronous, the removal takes effect after this method returns.
      FragmentManager fragmentManager = this.getParentFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.remove(fragment);
      transaction.commit();
      ((WaitingRoomBinding)this.getBinding()).joinButton.setEnabled(true);
      MeetingSessionModel model = this.meetingSessionModel;
      if (model != null) {
         model.setAudioDevice(audioDeviceInfo);
      }

      // A null video device leaves the camera session and the preview as they are, while the audio
      // device above is still applied.
      if (videoDeviceInfo != null) {
         this.updateCamera(videoDeviceInfo, cameraCallback);
      }

   }

   /**
    * Applies the choice in this order: callback, device, session model, mirroring, start. Each
    * step is skipped when its target is null.
    */
   public final void updateCamera(CameraDevice cameraDevice, CameraCallback cameraCallback) {
      CameraSession session = this.cameraSession;
      if (session != null) {
         session.setCameraCallback(cameraCallback);
      }

      session = this.cameraSession;
      if (session != null) {
         session.setDevice(cameraDevice);
      }

      MeetingSessionModel model = this.meetingSessionModel;
      if (model != null) {
         model.setCameraDevice(cameraDevice);
      }

      DefaultVideoRenderView cameraPreview = ((WaitingRoomBinding)this.getBinding()).cameraPreview;
      // The facing is read back from the session after setDevice rather than from the argument;
      // with no session it stays null and mirroring is turned off.
      CameraFacing facing = null;
      session = this.cameraSession;
      if (session != null) {
         CameraDevice device = session.getDevice();
         if (device != null) {
            facing = device.type;
         }
      }

      cameraPreview.setMirror(facing == CameraFacing.VIDEO_FRONT_CAMERA);
      CameraControl control = this.cameraSession;
      if (control != null) {
         control.start();
      }

   }

   @Override
   public void onSaveInstanceState(@NonNull Bundle outState) {
      // The two toggle flags are the only values written into the bundle here.
      outState.putBoolean("micDisabled", this.micDisabled);
      outState.putBoolean("videoDisabled", this.videoDisabled);
   }

   public WaitingRoomFragment() {
      // The owner is the fragment itself, so the view model lives in this fragment's
      // ViewModelStore rather than the activity's. The null factory producer leaves the default
      // factory in place.
      Function0<ViewModelStoreOwner> ownerProvider = () -> this;
      this.scheduleSessionViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ScheduleSessionViewModel.class), () -> ownerProvider.invoke().getViewModelStore(), null);
      this.settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 1));
      this.TOGGLE_DELAY_MS = 800;
      this.MAX_FRAME_RATE = 15;
   }

   /**
    * Static accessor that returns the fragment's binding cast to WaitingRoomBinding, the type that
    * inflateBinding builds.
    */
   public static final WaitingRoomBinding getWaitingRoomBinding(WaitingRoomFragment fragment) {
      return (WaitingRoomBinding)fragment.getBinding();
   }

   /**
    * Looks up the booking whose id is stored under current_test_booking_id. When there is no
    * match, the session text stays as it was and no timer starts.
    */
   public static final void startSessionCountdown(WaitingRoomFragment fragment) {
      BookingSuccessResponse response = ((ScheduleSessionViewModel)fragment.scheduleSessionViewModel.getValue()).getBooking(AppPreferences.sharedInstance.getString("current_test_booking_id"));
      if (response != null) {
         // The start value is turned into text and parsed with the pattern yyyy-MM-dd'T'HH:mm:ssZ;
         // String.valueOf turns a null start into the text null.
         Date sessionTime = DateFormatter.INSTANCE.parse(String.valueOf(response.getData().getStart()), "yyyy-MM-dd'T'HH:mm:ssZ");
         AppCompatTextView sessionView = ((WaitingRoomBinding)fragment.getBinding()).tvSession;
         ViewExtensions.show(sessionView);
         Calendar calendar = Calendar.getInstance();
         calendar.setTime(sessionTime);
         // The target is one minute after the booked start. With a
         // start of 10:00 and a current time of 09:58, millisInFuture is 10:01 minus 09:58, or
         // 180000 ms. Once that minute has passed, the value is zero or negative.
         calendar.add(Calendar.MINUTE, 1);
         long millisInFuture = calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
         // The timer returned by start() is kept on the field so that onPause can cancel it. Under
         // CountDownTimer's start, a duration of zero or less goes straight to onFinish.
         fragment.countDownTimer = new SessionCountdownTimer(sessionTime, fragment, millisInFuture).start();
      }

   }
}
