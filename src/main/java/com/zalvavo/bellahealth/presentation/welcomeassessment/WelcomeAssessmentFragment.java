/*
 * Builds the welcome screen of a health-testing flow and sends its main button to the right next
 * step. inflateBinding finds every required child view and builds the binding. onViewCreated then
 * styles the status bar and shows today's date. It also picks a prompt, a button label and
 * currentAction from shared preferences, the static organization response on AppController and the
 * day of week. onClick reads currentAction and the same preference keys to choose where to
 * navigate, so onViewCreated must run first or currentAction keeps its TAKE_TEST default.
 */
package com.zalvavo.bellahealth.presentation.welcomeassessment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;
import com.zalvavo.bellahealth.presentation.timer.TimerState;

import databinding.ToolbarBinding;
import ej.WelcomeAssessmentBinding;

import hl.NetworkUtils;

import ml.DateFormatter;

import pk.ClickListener;

import base.BaseFragment;

import util.DrawableUtils;
import extensions.ViewExtensions;

import app.toolbar.ToolbarConfig;

import prefs.AppPreferences;

import xj.TestDayMatcher;

import yk.MenuItemListener;

import zi.ScreenType;

import zk.BackPressedCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Registers itself as the click listener for the screen's buttons and images, so onClick can tell
 * them apart by comparing the clicked view with the fields of the binding.
 */
public final class WelcomeAssessmentFragment extends BaseFragment implements View.OnClickListener {
   /**
    * Chooses which branch the main button follows in onClick. onViewCreated sets it to START,
    * TAKE_TEST or HEALTH_CHECK; until then the TAKE_TEST default applies.
    */
   public AssessmentAction currentAction = AssessmentAction.TAKE_TEST;
   /**
    * Both listeners are built with this fragment and handed to the toolbar through
    * getToolbarConfig, so they are ready before the toolbar is configured.
    */
   public final MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItemListener(this);
   public final View.OnClickListener navigationClickListener = new ClickListener(this);

   @Override
   public ToolbarConfig getToolbarConfig() {
      // The menu item list holds exactly one id, menuMore, added from a single-element list.
      ArrayList menuItems = new ArrayList<>();
      int menuRes;
      // With the fixed strings the first comparison is false and the second is true, so the
      // ternary yields false. The whole condition is then false and menuRes becomes
      // navigation_menu_white.
      if (Objects.equals("qVue", "quidel") || (Objects.equals("qVue", "qVue") ? false : !Objects.equals("qVue", "qVueInternal"))) {
         menuRes = R.menu.navigation_menu;
      } else {
         menuRes = R.menu.navigation_menu_white;
      }

      List menuItemIds = java.util.Collections.singletonList(R.id.menuMore);
      menuItems.addAll(menuItemIds);
      // Only the toolbar id, the menu resource, the two listeners above and the menu item list
      // carry values here. The title strings are empty, and the other arguments are -1, null or
      // false as written.
      return new ToolbarConfig(R.id.toolbar, -1, "", "", -1, -1, -1, -1, menuRes, navigationClickListener, menuItems, menuItemClickListener, null, -1, false, false);
   }

   @Override
   @SuppressLint("SetTextI18n")
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      Bundle arguments = this.getArguments();
      // The back-press callback is added only when the fragment was opened with is_from_slide set
      // to true. Tying it to the view lifecycle owner makes the dispatcher drop it when this view
      // is destroyed, so a recreated view does not stack callbacks.
      if (arguments != null && arguments.getBoolean("is_from_slide")) {
         BackPressedCallback callback = new BackPressedCallback(this);
         this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), callback);
      }

      Activity activity = this.getActivity();
      if (activity != null) {
         Window window = activity.getWindow();
         if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
               androidx.core.view.WindowInsetsControllerCompat insetsController = new androidx.core.view.WindowInsetsControllerCompat(activity.getWindow(), decorView);
               // Evaluates to false with these strings: the first comparison fails, and the second
               // succeeds, which makes the ternary false. The status bar therefore does not get
               // the light appearance.
               boolean lightStatusBar = Objects.equals("qVue", "quidel")
                       || (Objects.equals("qVue", "qVue") ? false : !Objects.equals("qVueInternal", "qVue"));
               insetsController.setAppearanceLightStatusBars(lightStatusBar);
            }
         }

         Window statusBarWindow = activity.getWindow();
         if (statusBarWindow != null) {
            // Android applies setStatusBarColor only when the window draws the system bar
            // backgrounds, so this flag must be set before the color below takes effect.
            statusBarWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         }

         // The color comes from the activity's theme attribute, so the status bar follows
         // whichever theme the activity uses.
         int statusBarColor = DrawableUtils.getThemeColor(activity, R.attr.attAppColorStatusBarSplash);
         activity.getWindow().setStatusBarColor(statusBarColor);
      }

      View whiteShadow = ((WelcomeAssessmentBinding) this.getBinding()).whiteShadow;
      int visibility;
      // With the fixed strings as written, the shadow is always GONE.
      if (Objects.equals("qVue", "quidel")) {
         visibility = View.VISIBLE;
      } else if (Objects.equals("qVue", "qVue")) {
         visibility = View.GONE;
      } else if (Objects.equals("qVue", "qVueInternal")) {
         visibility = View.GONE;
      } else {
         visibility = View.GONE;
      }

      whiteShadow.setVisibility(visibility);
      // The pattern gives the full weekday name, the full month name and a two-digit day, in the
      // device's default locale.
      SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM dd", Locale.getDefault());
      String curDate = sdf.format(new Date());
      ((WelcomeAssessmentBinding) this.getBinding()).tvTodayDate.setText(curDate);
      // False with these strings, so the corporate START branch is skipped and the test-day branch
      // below runs.
      boolean isQuidel = Objects.equals("qVue", "quidel");
      int scheduleTestRes = R.string.schedule_test;
      AppPreferences preferences;
      // The START prompt needs all four checks to pass: a corporate-site user who is not fully
      // vaccinated, a TIMER_STATE that is not running, and TIMER_FINISHED false.
      if (isQuidel
              && Objects.equals((preferences = AppPreferences.INSTANCE).getString("IS_CORPORATE_USER"), "Corporate Site")
              && !preferences.getBoolean("IS_FULLY_VACCINATED")
              && !Objects.equals(preferences.getString("TIMER_STATE"), TimerState.RUNNING.getValue())
              && !preferences.getBoolean("TIMER_FINISHED")) {
         ((WelcomeAssessmentBinding) this.getBinding()).tvWelcomeResult.setText(this.getString(R.string.msg_start_your_routine));
         Button actionButton = ((WelcomeAssessmentBinding) this.getBinding()).btnWelcomeHealthCheck;
         GetOrganizationCodeResp organizationCode = AppController.organizationCodeResp;
         // The label is start_btn unless an organization response exists with proctoring enabled,
         // in which case it is schedule_test.
         actionButton.setText(this.getString(organizationCode == null || !organizationCode.getProctoring_enabled()
                 ? R.string.start_btn : scheduleTestRes));
         this.currentAction = AssessmentAction.START;
      } else {
         GetOrganizationCodeResp organizationCode = AppController.organizationCodeResp;
         boolean isTestDay;
         // The test-day limit applies only when an organization response exists, its health check
         // module flag is exactly Boolean.TRUE (null counts as off), and its test_days list is not
         // null. In every other case isTestDay is true and the rapid test prompt is shown.
         if (organizationCode != null && Objects.equals(organizationCode.getHealth_check_module_enabled(), Boolean.TRUE)) {
            GetOrganizationCodeResp currentCode = AppController.organizationCodeResp;
            ArrayList<Integer> testDays = null;
            if ((currentCode == null ? null : currentCode.getTest_days()) != null) {
               GetOrganizationCodeResp latestCode = AppController.organizationCodeResp;
               if (latestCode != null) {
                  testDays = latestCode.getTest_days();
               }

               // Calendar.DAY_OF_WEEK uses the Calendar constants, from 1 for Sunday to 7 for
               // Saturday. The matcher receives that number together with the organization's
               // test_days list.
               Date time = Calendar.getInstance(Locale.ENGLISH).getTime();
               int dayOfWeek = DateFormatter.INSTANCE.toCalendar(time).get(Calendar.DAY_OF_WEEK);
               isTestDay = TestDayMatcher.isTestDay(dayOfWeek, "Day of week", dayOfWeek, testDays);
            } else {
               isTestDay = true;
            }
         } else {
            isTestDay = true;
         }

         Button actionButton;
         String actionText;
         // Both branches choose the label the same way. Proctoring enabled gives schedule_test;
         // otherwise a running or finished timer gives resume_test, and an idle timer gives the
         // branch's own label. For example, on a day outside test_days with no proctoring and
         // TIMER_FINISHED true, currentAction becomes HEALTH_CHECK and the button reads
         // resume_test.
         if (isTestDay) {
            this.currentAction = AssessmentAction.TAKE_TEST;
            ((WelcomeAssessmentBinding) this.getBinding()).tvWelcomeResult.setText(this.getString(R.string.take_rapid_test));
            actionButton = ((WelcomeAssessmentBinding) this.getBinding()).btnWelcomeHealthCheck;
            GetOrganizationCodeResp currentCode = AppController.organizationCodeResp;
            if (currentCode == null || !currentCode.getProctoring_enabled()) {
               AppPreferences timerPreferences = AppPreferences.INSTANCE;
               if (Objects.equals(timerPreferences.getString("TIMER_STATE"), TimerState.RUNNING.getValue())
                       || timerPreferences.getBoolean("TIMER_FINISHED")) {
                  actionText = this.getString(R.string.resume_test);
               } else {
                  actionText = this.getString(R.string.take_the_test);
               }
            } else {
               actionText = this.getString(scheduleTestRes);
            }
         } else {
            this.currentAction = AssessmentAction.HEALTH_CHECK;
            ((WelcomeAssessmentBinding) this.getBinding()).tvWelcomeResult.setText(this.getString(R.string.take_health_check));
            actionButton = ((WelcomeAssessmentBinding) this.getBinding()).btnWelcomeHealthCheck;
            GetOrganizationCodeResp currentCode = AppController.organizationCodeResp;
            if (currentCode == null || !currentCode.getProctoring_enabled()) {
               AppPreferences timerPreferences = AppPreferences.INSTANCE;
               if (Objects.equals(timerPreferences.getString("TIMER_STATE"), TimerState.RUNNING.getValue())
                       || timerPreferences.getBoolean("TIMER_FINISHED")) {
                  actionText = this.getString(R.string.resume_test);
               } else {
                  actionText = this.getString(R.string.health_check);
               }
            } else {
               actionText = this.getString(scheduleTestRes);
            }
         }

         actionButton.setText(actionText);
      }

      // Uses the same "welcome" identifier that onClick puts in the chat bundle.
      this.setChatIdentifier("welcome");
      ((WelcomeAssessmentBinding) this.getBinding()).btnWelcomeMsgBella.setOnClickListener(this);
      ((WelcomeAssessmentBinding) this.getBinding()).btnWelcomeHealthCheck.setOnClickListener(this);
      ((WelcomeAssessmentBinding) this.getBinding()).btnJoinSession.setOnClickListener(this);
      ((WelcomeAssessmentBinding) this.getBinding()).btnReschedule.setOnClickListener(this);
      ((WelcomeAssessmentBinding) this.getBinding()).ivSlide.setOnClickListener(this);
      ((WelcomeAssessmentBinding) this.getBinding()).ivCalender.setOnClickListener(this);

      // The version code is only logged, next to the value stored under NUMBER_BUILD_APP; nothing
      // here changes the screen. getLongVersionCode exists only from API 28 (P), so older devices
      // fall back to the int versionCode widened to long.
      try {
         PackageInfo pInfo = this.requireContext().getPackageManager().getPackageInfo(this.requireContext().getPackageName(), 0);
         long version = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? pInfo.getLongVersionCode() : pInfo.versionCode;
         long oldVersion = AppPreferences.INSTANCE.getLong("NUMBER_BUILD_APP");
         String versionText = String.valueOf(version);
         timber.log.Timber.d(versionText);
         timber.log.Timber.d(String.valueOf(oldVersion));
      } catch (PackageManager.NameNotFoundException e) {
         // A missing package is only logged, and the rest of onViewCreated still runs.
         timber.log.Timber.e(e);
      }

      // Marks the title as a heading, so accessibility services such as TalkBack can announce it
      // as one and let users jump to it.
      androidx.core.view.ViewCompat.setAccessibilityHeading(((WelcomeAssessmentBinding) this.getBinding()).tvWelcomeTitle, true);
   }

   @Override
   public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup container) {
      // The view is inflated with attachToRoot false, so the fragment framework attaches it. The
      // root is later cast to ConstraintLayout, which the layout must keep as its top element.
      View view = layoutInflater.inflate(R.layout.fragment_welcome_assessment, container, false);
      // id of the view checked last, reported when it is missing
      int id = R.id.btn_join_session;
      // Each lookup searches the inflated view's descendants. The nesting stops at the first
      // missing view, so the later lookups never run.
      AppCompatButton btnJoinSession = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.btn_join_session);
      if (btnJoinSession != null) {
         id = R.id.btnReschedule;
         AppCompatButton btnReschedule = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.btnReschedule);
         if (btnReschedule != null) {
            id = R.id.btn_welcome_health_check;
            AppCompatButton btnWelcomeHealthCheck = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.btn_welcome_health_check);
            if (btnWelcomeHealthCheck != null) {
               id = R.id.btn_welcome_msg_bella;
               AppCompatButton btnWelcomeMsgBella = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.btn_welcome_msg_bella);
               if (btnWelcomeMsgBella != null) {
                  id = R.id.guideline_end_welcome_assessment;
                  Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline_end_welcome_assessment);
                  if (guidelineEnd != null) {
                     id = R.id.guideline_start_welcome_assessment;
                     Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline_start_welcome_assessment);
                     if (guidelineStart != null) {
                        id = R.id.img_result_indicator;
                        AppCompatImageView imgResultIndicator = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.img_result_indicator);
                        if (imgResultIndicator != null) {
                           id = R.id.ivCalender;
                           AppCompatImageView ivCalender = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivCalender);
                           if (ivCalender != null) {
                              id = R.id.ivSlide;
                              AppCompatImageView ivSlide = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivSlide);
                              if (ivSlide != null) {
                                 id = R.id.toolbar_welcome_assessment;
                                 View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar_welcome_assessment);
                                 if (toolbarView != null) {
                                    // The toolbar is an included layout, so its own binding is
                                    // built from the found child view rather than stored as a
                                    // plain view.
                                    ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                                    id = R.id.tvEventBadgeCount;
                                    AppCompatTextView tvEventBadgeCount = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvEventBadgeCount);
                                    if (tvEventBadgeCount != null) {
                                       id = R.id.tvTodayDate;
                                       AppCompatTextView tvTodayDate = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvTodayDate);
                                       if (tvTodayDate != null) {
                                          id = R.id.tv_welcome_result;
                                          AppCompatTextView tvWelcomeResult = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_welcome_result);
                                          if (tvWelcomeResult != null) {
                                             id = R.id.tv_welcome_title;
                                             AppCompatTextView tvWelcomeTitle = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_welcome_title);
                                             if (tvWelcomeTitle != null) {
                                                id = R.id.whiteShadow;
                                                View whiteShadow = ViewBindings.findChildViewById(view, R.id.whiteShadow);
                                                if (whiteShadow != null) {
                                                   return new WelcomeAssessmentBinding((ConstraintLayout) view, btnJoinSession,
                                                           btnReschedule, btnWelcomeHealthCheck, btnWelcomeMsgBella, guidelineEnd,
                                                           guidelineStart, imgResultIndicator, ivCalender, ivSlide, toolbarBinding,
                                                           tvEventBadgeCount, tvTodayDate, tvWelcomeResult, tvWelcomeTitle, whiteShadow);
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

      // getResourceName returns the full resource name, in the form package:type/entry. The
      // exception is thrown instead of returning null, so a layout that does not match the binding
      // fails as soon as it is inflated.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public void onClick(View view) {
      // ivSlide starts the health check directly, and btnJoinSession starts the test directly;
      // neither looks at currentAction or the proctoring flag.
      if (Objects.equals(view, ((WelcomeAssessmentBinding) this.getBinding()).ivSlide)) {
         this.startHealthCheck();
      } else if (Objects.equals(view, ((WelcomeAssessmentBinding) this.getBinding()).btnJoinSession)) {
         this.startTakeTest();
      } else if (Objects.equals(view, ((WelcomeAssessmentBinding) this.getBinding()).btnWelcomeMsgBella)) {
         Bundle bundle = new Bundle();
         bundle.putString("chat_identifier", "welcome");
         this.navigate(R.id.action_welcomeAssessmentFragment_to_chat_fragment, bundle);
      } else if (Objects.equals(view, ((WelcomeAssessmentBinding) this.getBinding()).btnWelcomeHealthCheck)) {
         GetOrganizationCodeResp organizationCode = AppController.organizationCodeResp;
         int action;
         // Proctoring overrides currentAction. With a network connection the user goes to the
         // booking fragment; offline, the click returns without navigating and without any
         // message.
         if (organizationCode != null && organizationCode.getProctoring_enabled()) {
            if (!NetworkUtils.isConnected(this.requireContext())) {
               return;
            }

            action = R.id.TimekitBookingFragment;
         } else {
            // TAKE_TEST and HEALTH_CHECK share the same logic and differ only in the fresh-start
            // call. Paths that need a bundle navigate and return themselves, while a break leaves
            // a bare action for the navigate call at the end.
            switch (this.currentAction) {
               case START: {
                  Bundle bundle = new Bundle();
                  bundle.putString("scope", "your_routine");
                  this.navigate(R.id.action_welcomeAssessmentFragment_to_you_routine_steps, bundle);
                  return;
               }
               case TAKE_TEST: {
                  AppPreferences preferences = AppPreferences.INSTANCE;
                  String finalTimerState = preferences.getString("FINAL_TIMER_STATE");
                  TimerState running = TimerState.RUNNING;
                  // Three outcomes follow. If the final timer is neither running nor finished and
                  // the regular timer is idle too, a fresh test starts. If the final timer is idle
                  // but the regular timer is running or finished, the saved step is resumed. If
                  // the final timer is running or finished, the block further below handles it.
                  if (!Objects.equals(finalTimerState, running.getValue()) && !preferences.getBoolean("FINAL_TIMER_FINISHED")) {
                     if (!Objects.equals(preferences.getString("TIMER_STATE"), running.getValue()) && !preferences.getBoolean("TIMER_FINISHED")) {
                        this.startTakeTest();
                        return;
                     }

                     int selectedStripeType = preferences.getInt("SelectedStripeTYPE");
                     // The resume target depends on LAST_TEST_FRAGMENT_NAME: the send-result step
                     // goes to healthFragmentv2, the strip step goes to the stripe page, and
                     // anything else goes to the timer page. result_index and fromStrip are added
                     // only when SelectedStripeTYPE is 0 or more; a stored -1 leaves the bundle
                     // empty.
                     if (Objects.equals(preferences.getString("LAST_TEST_FRAGMENT_NAME"), "LAST_TEST_FRAGMENT_SEND_RESULT")) {
                        Bundle bundle = new Bundle();
                        if (selectedStripeType > -1) {
                           bundle.putInt("result_index", selectedStripeType);
                           bundle.putBoolean("fromStrip", true);
                        }

                        this.navigate(R.id.healthFragmentv2, bundle);
                        return;
                     }

                     if (Objects.equals(preferences.getString("LAST_TEST_FRAGMENT_NAME"), "LAST_TEST_FRAGMENT_STRIP")) {
                        action = R.id.action_welcomeAssessmentFragment_to_stripe_page;
                        break;
                     }

                     Bundle bundle = new Bundle();
                     // The timer page is opened with from_widget and from_app_icon both set to
                     // true.
                     bundle.putBoolean("from_widget", true);
                     bundle.putBoolean("from_app_icon", true);
                     this.navigate(R.id.action_welcomeAssessmentFragment_to_timer_page, bundle);
                     return;
                  }

                  // Reached when the final timer is running or finished. Routing matches the
                  // resume path above, except that the fallback is the take-a-picture screen
                  // instead of the timer page.
                  int selectedStripeType = preferences.getInt("SelectedStripeTYPE");
                  if (Objects.equals(preferences.getString("LAST_TEST_FRAGMENT_NAME"), "LAST_TEST_FRAGMENT_SEND_RESULT")) {
                     Bundle bundle = new Bundle();
                     if (selectedStripeType > -1) {
                        bundle.putInt("result_index", selectedStripeType);
                        bundle.putBoolean("fromStrip", true);
                     }

                     this.navigate(R.id.healthFragmentv2, bundle);
                     return;
                  }

                  if (Objects.equals(preferences.getString("LAST_TEST_FRAGMENT_NAME"), "LAST_TEST_FRAGMENT_STRIP")) {
                     action = R.id.action_welcomeAssessmentFragment_to_stripe_page;
                     break;
                  }

                  action = R.id.action_welcomeAssessmentFragment_to_take_a_picture;
                  break;
               }
               // Mirrors TAKE_TEST step for step; the only difference is the call to
               // startHealthCheck when both timers are idle.
               case HEALTH_CHECK: {
                  AppPreferences preferences = AppPreferences.INSTANCE;
                  String finalTimerState = preferences.getString("FINAL_TIMER_STATE");
                  TimerState running = TimerState.RUNNING;
                  if (!Objects.equals(finalTimerState, running.getValue()) && !preferences.getBoolean("FINAL_TIMER_FINISHED")) {
                     if (!Objects.equals(preferences.getString("TIMER_STATE"), running.getValue()) && !preferences.getBoolean("TIMER_FINISHED")) {
                        this.startHealthCheck();
                        return;
                     }

                     int selectedStripeType = preferences.getInt("SelectedStripeTYPE");
                     if (Objects.equals(preferences.getString("LAST_TEST_FRAGMENT_NAME"), "LAST_TEST_FRAGMENT_SEND_RESULT")) {
                        Bundle bundle = new Bundle();
                        if (selectedStripeType > -1) {
                           bundle.putInt("result_index", selectedStripeType);
                           bundle.putBoolean("fromStrip", true);
                        }

                        this.navigate(R.id.healthFragmentv2, bundle);
                        return;
                     }

                     if (Objects.equals(preferences.getString("LAST_TEST_FRAGMENT_NAME"), "LAST_TEST_FRAGMENT_STRIP")) {
                        action = R.id.action_welcomeAssessmentFragment_to_stripe_page;
                        break;
                     }

                     Bundle bundle = new Bundle();
                     bundle.putBoolean("from_widget", true);
                     bundle.putBoolean("from_app_icon", true);
                     this.navigate(R.id.action_welcomeAssessmentFragment_to_timer_page, bundle);
                     return;
                  }

                  int selectedStripeType = preferences.getInt("SelectedStripeTYPE");
                  if (Objects.equals(preferences.getString("LAST_TEST_FRAGMENT_NAME"), "LAST_TEST_FRAGMENT_SEND_RESULT")) {
                     Bundle bundle = new Bundle();
                     if (selectedStripeType > -1) {
                        bundle.putInt("result_index", selectedStripeType);
                        bundle.putBoolean("fromStrip", true);
                     }

                     this.navigate(R.id.healthFragmentv2, bundle);
                     return;
                  }

                  if (Objects.equals(preferences.getString("LAST_TEST_FRAGMENT_NAME"), "LAST_TEST_FRAGMENT_STRIP")) {
                     action = R.id.action_welcomeAssessmentFragment_to_stripe_page;
                     break;
                  }

                  action = R.id.action_welcomeAssessmentFragment_to_take_a_picture;
                  break;
               }
               // Any other value of currentAction returns without navigating.
               default:
                  return;
            }
         }

         // action comes either from the proctoring branch or from a break in the switch;
         // bundle-based targets have already returned.
         this.navigate(action);
      }
   }

   @Override
   public ScreenType getScreenType() {
      // Returns the same screen type on every call.
      return ScreenType.WELCOME_HEALTH_ASSESSMENT;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      try {
         this.requireArguments().getInt("result_index", -1);
      } catch (Exception e) {
         // the fragment may be opened without arguments
      }
   }

   @Override
   public String getScreenName() {
      return "WelcomeAssessmentFragment";
   }

   @Override
   public void onVisibilityChanged(boolean visible) {
      // The chat button's visibility follows the visible flag passed in.
      AppCompatButton chatButton = ((WelcomeAssessmentBinding) this.getBinding()).btnWelcomeMsgBella;
      ViewExtensions.setVisible(chatButton, visible);
   }

   /**
    * Each value matches one branch of onViewCreated: START for the corporate routine prompt,
    * TAKE_TEST on a test day, and HEALTH_CHECK on any other day.
    */
   public enum AssessmentAction {
      TAKE_TEST,
      HEALTH_CHECK,
      START
   }
}
