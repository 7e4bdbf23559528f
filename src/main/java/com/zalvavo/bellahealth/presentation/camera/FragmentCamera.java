/*
 * Runs a camera screen that shows a CameraX preview, takes one photo to a file, then lets the user
 * retake it (deleting the file) or submit it for upload. onViewCreated fills the overlay and
 * messages from the arguments, asks for camera permission if needed, and picks the output
 * directory. startCamera hands the provider future to CameraReadyListener, and bindCamera then
 * wires the preview and capture use cases. lensFacing and flashMode are the shared settings that
 * bindCamera reads on every rebind. savedUri is what retake deletes and submit uploads through the
 * view model's repository, and the upload answer comes back through the observed uploadResult.
 */
package com.zalvavo.bellahealth.presentation.camera;

import progress.ProgressDialogHolder;
import steps.StepListenersKt;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavOptions;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.model.local.FragmentCameraInputs;

import databinding.FragmentCameraBinding;

import livedata.LiveEvent;

import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import permission.WaitingRoomBinding;

import androidx.camera.core.CameraSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.viewbinding.ViewBindings;
import support.LanguageSettingsObserver;

import base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

import extensions.ViewExtensions;

import com.google.common.util.concurrent.ListenableFuture;
import androidx.camera.core.Camera;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.core.content.ContextCompat;

import listeners.CameraReadyListener;

import capture.FadeRunnable;
import capture.ImageSavedCallback;
import capture.UploadCallback;

/**
 * Acts as the single click listener for all seven buttons registered in onViewCreated, and onClick
 * tells them apart by comparing the clicked view with each binding field.
 */
public final class FragmentCamera extends BaseFragment implements View.OnClickListener {
   public static final int DEFAULT_ZERO = 0;
   /**
    * Used only as the tag when bindCamera logs a failed bind.
    */
   public final String logTag = "CameraXGFG";
   /**
    * Set in onViewCreated. Capturing before that throws an uninitialized-property exception
    * instead of writing a file.
    */
   public File outputDirectory;
   /**
    * Read by retake and submit. While it is null, retake only swaps the view groups and submit
    * does nothing.
    */
   public Uri savedUri;
   /**
    * Gives year-to-millisecond timestamps, so two captures in the same second still get distinct
    * names. Formatting with Locale.US keeps the digits ASCII on every device language.
    */
   public final String filenameFormat = "yyyy-MM-dd-HH-mm-ss-SSS";
   public ExecutorService cameraExecutor;
   /**
    * Uses CameraX lens-facing values, LENS_FACING_BACK or LENS_FACING_FRONT. Switching
    * only ever toggles between these two values.
    */
   public int lensFacing = CameraSelector.LENS_FACING_BACK;
   /**
    * Uses CameraX flash-mode values. The flash button only alternates between FLASH_MODE_OFF and
    * FLASH_MODE_ON, and the flash-on icon is shown only for FLASH_MODE_ON. The default FLASH_MODE_OFF
    * shows the flash-off icon.
    */
   public int flashMode = ImageCapture.FLASH_MODE_OFF;
   /**
    * Filled from the "from_camera_inputs" argument. It supplies the overlay drawable and the
    * string ids of both messages, and if it stays null the layout's own defaults remain.
    */
   public FragmentCameraInputs cameraInputs;
   /**
    * Stays null until CameraReadyListener supplies it, so bindCamera is a no-op before then.
    */
   public ProcessCameraProvider cameraProvider;
   public Preview preview;
   /**
    * Rebuilt on every bind so it carries the current flash mode. It stays null until the first
    * successful bind, so capture taps before then are ignored.
    */
   public ImageCapture imageCapture;
   /**
    * Only assigned when bindToLifecycle succeeds, so after a failed bind it still holds the
    * earlier camera.
    */
   public Camera camera;

   /**
    * Created lazily; the first getValue happens in onViewCreated, when uploadResult is observed.
    */
   public final kotlin.Lazy viewModel;
   public final ActivityResultLauncher<String> permissionLauncher;

   /**
    * Registering the permission launcher here keeps the rule that registerForActivityResult must
    * run before the fragment is created. The permission answer goes to WaitingRoomBinding with
    * this fragment.
    */
   public FragmentCamera() {
      OwnerProducer ownerProducer = new OwnerProducer(this);
      this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(FragmentCameraViewModel.class), new ViewModelStoreProducer(ownerProducer), null);
      this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new WaitingRoomBinding(this));
   }

   @Override
   public void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      Bundle arguments = getArguments();
      // Both getArguments and the key must be present. Otherwise cameraInputs keeps whatever value
      // it already had.
      boolean hasInputs = arguments != null && arguments.containsKey("from_camera_inputs");
      File directory = null;
      if (hasInputs) {
         Bundle args = getArguments();
         this.cameraInputs = args == null ? null : (FragmentCameraInputs) args.getParcelable("from_camera_inputs");
      }

      FragmentCameraInputs inputs = this.cameraInputs;
      // Each value is a resource id, so the messages are resolved with getString in the current
      // locale.
      if (inputs != null) {
         ((FragmentCameraBinding) this.getBinding()).ivOverlays.setImageResource(inputs.getOverlayResource());
         ((FragmentCameraBinding) this.getBinding()).tvMsg.setText(getString(inputs.getCameraMsg()));
         ((FragmentCameraBinding) this.getBinding()).tvPreviewMsg.setText(getString(inputs.getCameraPreviewMsg()));
      }

      // When the permission is already granted the camera starts at once. Otherwise startCamera is
      // left to whatever WaitingRoomBinding does with the answer.
      if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
         this.startCamera();
      } else {
         this.permissionLauncher.launch("android.permission.CAMERA");
      }

      // An empty array and a null first entry both leave mediaDir null, and the code falls back to
      // internal storage below.
      File[] mediaDirs = requireActivity().getExternalMediaDirs();
      File mediaDir;
      if (mediaDirs.length == 0) {
         mediaDir = null;
      } else {
         mediaDir = mediaDirs[0];
      }

      if (mediaDir != null) {
         directory = new File(mediaDir, getResources().getString(R.string.app_name));
         // The mkdirs result is ignored; the exists check that follows catches a directory that
         // could not be made.
         directory.mkdirs();
      }

      // Covers both missing external media and a failed mkdirs by using the app's internal files
      // directory. As a result, outputDirectory is never null after this method.
      if (directory == null || !directory.exists()) {
         directory = requireActivity().getFilesDir();
      }

      this.outputDirectory = directory;
      // A fresh executor is created on every pass here. onDestroy shuts it down and expects it to
      // have been set.
      ExecutorService executor = Executors.newSingleThreadExecutor();
      this.cameraExecutor = executor;
      ((FragmentCameraBinding) this.getBinding()).ivClose.setOnClickListener(this);
      ((FragmentCameraBinding) this.getBinding()).ivCapture.setOnClickListener(this);
      ((FragmentCameraBinding) this.getBinding()).ivFlash.setOnClickListener(this);
      ((FragmentCameraBinding) this.getBinding()).ivSwitchCamera.setOnClickListener(this);
      ((FragmentCameraBinding) this.getBinding()).ivMenu.setOnClickListener(this);
      ((FragmentCameraBinding) this.getBinding()).tvRetake.setOnClickListener(this);
      ((FragmentCameraBinding) this.getBinding()).tvSubmit.setOnClickListener(this);
      // Observing with the view lifecycle owner drops the observer when the view is destroyed, so
      // an upload answer after that is not delivered to a dead view.
      LiveEvent uploadResult = ((FragmentCameraViewModel) this.viewModel.getValue()).uploadResult;
      LifecycleOwner owner = getViewLifecycleOwner();
      uploadResult.observe(owner, new LanguageSettingsObserver(this));
   }

   @Override
   public void onDestroy() {
      // The executor is shut down here rather than in onDestroyView, which ties it to the fragment
      // and not the view.
      super.onDestroy();
      ExecutorService executor = this.cameraExecutor;
      // If onViewCreated never ran, this throws an uninitialized-property exception before
      // shutdown is reached.
      if (executor == null) {
         Intrinsics.throwUninitializedPropertyAccessException("cameraExecutor");
         throw null;
      }
      executor.shutdown();
   }

   @Override
   public void onDestroyView() {
      // The shared progress dialog belongs to this screen's window: it goes with the view, so no
      // later submit reuses a dialog of a destroyed activity.
      StepListenersKt.dismissProgress();
      super.onDestroyView();
   }

   @Override
   public androidx.viewbinding.ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup group) {
      View view = layoutInflater.inflate(R.layout.fragment_camera, group, false);
      int id = R.id.groupCamera;
      Group groupCamera = (Group) ViewBindings.findChildViewById(view, R.id.groupCamera);
      if (groupCamera != null) {
         id = R.id.groupPreview;
         Group groupPreview = (Group) ViewBindings.findChildViewById(view, R.id.groupPreview);
         if (groupPreview != null) {
            id = R.id.ivCapture;
            AppCompatImageView ivCapture = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivCapture);
            if (ivCapture != null) {
               id = R.id.ivClose;
               AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivClose);
               if (ivClose != null) {
                  id = R.id.ivFlash;
                  AppCompatImageView ivFlash = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivFlash);
                  if (ivFlash != null) {
                     id = R.id.ivMenu;
                     AppCompatImageView ivMenu = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivMenu);
                     if (ivMenu != null) {
                        id = R.id.ivOverlays;
                        AppCompatImageView ivOverlays = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivOverlays);
                        if (ivOverlays != null) {
                           id = R.id.ivPreview;
                           AppCompatImageView ivPreview = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivPreview);
                           if (ivPreview != null) {
                              id = R.id.ivSwitchCamera;
                              AppCompatImageView ivSwitchCamera = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivSwitchCamera);
                              if (ivSwitchCamera != null) {
                                 id = R.id.linControls;
                                 LinearLayout linControls = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linControls);
                                 if (linControls != null) {
                                    id = R.id.linRetakeControls;
                                    LinearLayout linRetakeControls = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linRetakeControls);
                                    if (linRetakeControls != null) {
                                       id = R.id.tvMsg;
                                       AppCompatTextView tvMsg = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvMsg);
                                       if (tvMsg != null) {
                                          id = R.id.tvPreviewMsg;
                                          AppCompatTextView tvPreviewMsg = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvPreviewMsg);
                                          if (tvPreviewMsg != null) {
                                             id = R.id.tvRetake;
                                             AppCompatTextView tvRetake = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvRetake);
                                             if (tvRetake != null) {
                                                id = R.id.tvSubmit;
                                                AppCompatTextView tvSubmit = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvSubmit);
                                                if (tvSubmit != null) {
                                                   id = R.id.viewBottomshdow;
                                                   View viewBottomShadow = ViewBindings.findChildViewById(view, R.id.viewBottomshdow);
                                                   if (viewBottomShadow != null) {
                                                      id = R.id.viewFinder;
                                                      PreviewView viewFinder = (PreviewView) ViewBindings.findChildViewById(view, R.id.viewFinder);
                                                      if (viewFinder != null) {
                                                         // Reached only when all seventeen children are
                                                         // found. The root is cast to ConstraintLayout, so
                                                         // the layout's root must be one.
                                                         return new FragmentCameraBinding((ConstraintLayout) view, groupCamera,
                                                                 groupPreview, ivCapture, ivClose, ivFlash, ivMenu,
                                                                 ivOverlays, ivPreview, ivSwitchCamera, linControls,
                                                                 linRetakeControls, tvMsg, tvPreviewMsg, tvRetake,
                                                                 tvSubmit, viewBottomShadow, viewFinder);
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
      }
      // Only reached when a lookup returned null, and the exception is thrown from inflation
      // instead of surfacing later as a null view.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Rebuilds the whole camera setup from lensFacing and flashMode: a new selector, preview and
    * capture, icons that match the current state, then a bind to this fragment's lifecycle. Each
    * call replaces the earlier use cases, so the switch and flash taps call it to apply their
    * change.
    */
   public final void bindCamera() {
      ProcessCameraProvider provider = this.cameraProvider;
      // cameraProvider stays null until the ready listener supplies it. A switch or flash tap
      // before then only keeps its new value, which the listener's own bind then uses.
      if (provider == null) {
         return;
      }
      CameraSelector selector = new CameraSelector.Builder().requireLensFacing(this.lensFacing).build();
      this.preview = new Preview.Builder().build();
      // Flash mode is fixed when the ImageCapture is built, which is why a flash tap creates a new
      // one through this method rather than changing the old one.
      this.imageCapture = new ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).setFlashMode(this.flashMode).build();
      AppCompatImageView switchView;
      int switchIcon;
      // Back lens shows ic_switch_camera_on and front lens shows ic_swap_camera. The icons are set
      // before binding, so they change even if the bind then fails.
      if (this.lensFacing == CameraSelector.LENS_FACING_BACK) {
         switchView = ((FragmentCameraBinding) this.getBinding()).ivSwitchCamera;
         switchIcon = R.drawable.ic_switch_camera_on;
      } else {
         switchView = ((FragmentCameraBinding) this.getBinding()).ivSwitchCamera;
         switchIcon = R.drawable.ic_swap_camera;
      }
      switchView.setImageResource(switchIcon);
      AppCompatImageView flashView;
      int flashIcon;
      if (this.flashMode == ImageCapture.FLASH_MODE_ON) {
         flashView = ((FragmentCameraBinding) this.getBinding()).ivFlash;
         flashIcon = R.drawable.ic_flash_on;
      } else {
         flashView = ((FragmentCameraBinding) this.getBinding()).ivFlash;
         flashIcon = R.drawable.ic_flash_off;
      }
      flashView.setImageResource(flashIcon);
      // Releasing the earlier use cases first lets the new preview and capture pair bind; a failed
      // bind therefore leaves no camera bound at all.
      provider.unbindAll();
      try {
         this.camera = provider.bindToLifecycle(this, selector, this.preview, this.imageCapture);
         // The surface provider is attached only after a successful bind, because an exception
         // skips straight to the log.
         Preview currentPreview = this.preview;
         if (currentPreview != null) {
            currentPreview.setSurfaceProvider(((FragmentCameraBinding) this.getBinding()).viewFinder.getSurfaceProvider());
         }
      } catch (Exception e) {
         Log.e(this.logTag, "Use case binding failed", e);
      }
   }

   /**
    * The provider future is completed by CameraX. Its listener runs on the main executor, where
    * bindToLifecycle must be called, and receives this fragment and the future.
    */
   public final void startCamera() {
      Context context = requireContext();
      ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(context);
      CameraReadyListener listener = new CameraReadyListener(this, providerFuture);
      Executor mainExecutor = ContextCompat.getMainExecutor(context);
      providerFuture.addListener(listener, mainExecutor);
   }

   @Override
   public void onClick(View v) {
      if (Intrinsics.areEqual(v, ((FragmentCameraBinding) this.getBinding()).ivClose)) {
         this.navigateBack();
      } else if (Intrinsics.areEqual(v, ((FragmentCameraBinding) this.getBinding()).ivSwitchCamera)) {
         // Toggles between back and front, then rebinds so the new lens takes effect.
         this.lensFacing = this.lensFacing == CameraSelector.LENS_FACING_FRONT ? CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT;
         this.bindCamera();
      } else if (Intrinsics.areEqual(v, ((FragmentCameraBinding) this.getBinding()).ivMenu)) {
         // Opens the menu destination with left-to-right slide animations for both entering and
         // popping back.
         this.navigate(R.id.welcomeMenuFragment,
                 new NavOptions.Builder().setEnterAnim(R.anim.slide_from_left_to_centre)
                 .setExitAnim(R.anim.slide_from_centre_to_right)
                 .setPopEnterAnim(R.anim.slide_from_right_to_centre)
                 .setPopExitAnim(R.anim.slide_from_centre_to_left).build());
      } else if (Intrinsics.areEqual(v, ((FragmentCameraBinding) this.getBinding()).ivCapture)) {
         ImageCapture capture = this.imageCapture;
         // No photo is taken until a bind has created an ImageCapture.
         if (capture != null) {
            File directory = this.outputDirectory;
            if (directory == null) {
               Intrinsics.throwUninitializedPropertyAccessException("outputDirectory");
               throw null;
            }

            String format = this.filenameFormat;
            Locale locale = Locale.US;
            // The name is the current time in filenameFormat plus ".jpg". A capture at 12 ms past
            // a second ends in "-012.jpg", and the file goes straight into outputDirectory.
            String fileName = new SimpleDateFormat(format, locale).format(Long.valueOf(System.currentTimeMillis())) + ".jpg";
            File photoFile = new File(directory, fileName);
            ImageCapture.Metadata metadata = new ImageCapture.Metadata();
            // Mirror the image when the front camera is used
            metadata.setReversedHorizontal(this.lensFacing == CameraSelector.LENS_FACING_FRONT);
            ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(photoFile).setMetadata(metadata).build();
            ((FragmentCameraBinding) this.getBinding()).rootView.postDelayed(new FadeRunnable(this, 0), 50L);
            // The save result is delivered on the main thread to ImageSavedCallback, which gets
            // the same photoFile that was passed in the options.
            capture.takePicture(options, ContextCompat.getMainExecutor(requireContext()), new ImageSavedCallback(this, photoFile));
         }
      } else if (Intrinsics.areEqual(v, ((FragmentCameraBinding) this.getBinding()).ivFlash)) {
         // Any value other than FLASH_MODE_OFF becomes FLASH_MODE_OFF, and FLASH_MODE_OFF becomes
         // FLASH_MODE_ON. The flash therefore alternates between these two values and never returns
         // to FLASH_MODE_AUTO through this path.
         this.flashMode = this.flashMode != ImageCapture.FLASH_MODE_OFF ? ImageCapture.FLASH_MODE_OFF : ImageCapture.FLASH_MODE_ON;
         this.bindCamera();
      } else if (Intrinsics.areEqual(v, ((FragmentCameraBinding) this.getBinding()).tvRetake)) {
         Uri uri = this.savedUri;
         if (uri != null) {
            // The path comes from the Uri, so only a file-style Uri points at a real local file
            // here.
            String path = uri.getPath();
            File file = new File(path);
            // A missing file is skipped silently. Only an attempted delete prints its outcome to
            // standard output.
            if (file.exists()) {
               if (file.delete()) {
                  PrintStream out = System.out;
                  String deletedPath = uri.getPath();
                  out.println("file Deleted :" + deletedPath);
               } else {
                  PrintStream out = System.out;
                  String keptPath = uri.getPath();
                  out.println("file not Deleted :" + keptPath);
               }
            }
         }

         // Swaps back to live preview whether or not a file was deleted, and savedUri keeps its
         // value.
         Group groupPreview = ((FragmentCameraBinding) this.getBinding()).groupPreview;
         ViewExtensions.hide(groupPreview);
         Group groupCamera = ((FragmentCameraBinding) this.getBinding()).groupCamera;
         ViewExtensions.show(groupCamera);
      } else if (Intrinsics.areEqual(v, ((FragmentCameraBinding) this.getBinding()).tvSubmit)) {
         Uri uri = this.savedUri;
         // Both savedUri and its path must be present; otherwise the tap does nothing and no
         // dialog is shown.
         if (uri != null) {
            String path = uri.getPath();
            if (path != null) {
               Context context = requireContext();
               // The progress dialog is held statically and built once, bound to the context of
               // the first caller. Later submits reuse that same instance until the upload's answer
               // or the end of this view releases it.
               if (ProgressDialogHolder.dialog == null) {
                  (ProgressDialogHolder.dialog = new Dialog(context, R.style.AlertDialogTheme)).requestWindowFeature(Window.FEATURE_NO_TITLE);
                  Dialog created = ProgressDialogHolder.dialog;
                  created.setContentView(R.layout.dialog_progress_standard);
                  Window window = ProgressDialogHolder.dialog.getWindow();
                  int transparent = ContextCompat.getColor(context, android.R.color.transparent);
                  window.setBackgroundDrawable(new ColorDrawable(transparent));
                  Dialog configured = ProgressDialogHolder.dialog;
                  configured.setCancelable(false);
               }
               Dialog progress = ProgressDialogHolder.dialog;
               // Showing only when not already visible keeps repeated submit taps from showing the
               // dialog again.
               if (!progress.isShowing()) {
                  // Dialog.show can throw when the window its context belongs to is no longer
                  // valid. The failure is printed and the upload still starts.
                  try {
                     Dialog shown = ProgressDialogHolder.dialog;
                     shown.show();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
               FragmentCameraViewModel model = (FragmentCameraViewModel) this.viewModel.getValue();
               // The upload runs through the view model's repository with UploadCallback holding
               // the model, and the outcome reaches this screen through uploadResult.
               model.repository.uploadImage(new File(path), new UploadCallback(model));
            }
         }
      }
   }

   @Override
   public String getScreenName() {
      // Returns a fixed name that does not change with renaming or shrinking of the class.
      return "FragmentCamera";
   }

   /**
    * Visibility changes from the base class are accepted and ignored here.
    */
   @Override
   public void onVisibilityChanged(boolean isVisible) {
   }
}
