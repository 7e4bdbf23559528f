/*
 * Lets the user pick a reminder time (hours, minutes, AM or PM) and a set of weekdays, then saves
 * the choice to AppPreferences and schedules or cancels the matching notifications. inflateBinding
 * looks up every child view and stores the result in mBinding, so it must run before onViewCreated
 * touches any view. onViewCreated writes the saved values back into the views and into the view
 * model's day list. After that, clicks and the two text watchers change the views' selected state
 * and the day list, and each change ends in updateConfirmState. Confirm saves and schedules one
 * notification per listed day; Clear wipes the keys and cancels seven fixed work names.
 */
package com.zalvavo.bellahealth.presentation.notifications;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.work.WorkManager;

import com.bellalovesme.health.qvue.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.GsonBuilder;

import reminders.NotificationScheduler;
import reminders.MyNotificationsViewModel;

import databinding.FragmentMyNotificationsBinding;
import databinding.ToolbarBinding;

import app.toolbar.ToolbarConfig;

import java.util.Collections;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NotImplementedError;
import kotlin.text.StringsKt;

import navigation.BackClickListener;

import listeners.MenuItemClickListener;

import base.BaseFragment;

import extensions.ViewExtensions;

import prefs.AppPreferences;

import com.zalvavo.bellahealth.presentation.generalsuccess.SuccessFlow;

/**
 * The fragment is the single click listener for the AM and PM buttons, the seven day views,
 * Confirm and Clear, and onClick tells them apart by comparing view ids.
 */
public final class MyNotificationsFragment extends BaseFragment implements View.OnClickListener {

    public static final int INITIAL_VALUE = 0;
    /**
     * Handed to the toolbar through getToolbarConfig as the menu item listener.
     */
    public final MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItemClickListener(this);
    /**
     * Passed to the toolbar as the click listener for the back arrow.
     */
    public final View.OnClickListener navigationClickListener = new BackClickListener(this);
    /**
     * Attached to the minutes field in onViewCreated; it clamps typed values to 59 and rechecks
     * the confirm state.
     */
    public final MinutesTextWatcher minutesWatcher = new MinutesTextWatcher();
    /**
     * Attached to the hours field; it clamps to 12, moves focus on to minutes after two
     * characters, and rechecks the confirm state.
     */
    public final HoursTextWatcher hoursWatcher = new HoursTextWatcher();
    /**
     * Set in onViewCreated; its myNotificationsDays list is the set of chosen days that
     * updateConfirmState checks, that Confirm saves, and that scheduling loops over.
     */
    public MyNotificationsViewModel viewModel;
    /**
     * Assigned only in inflateBinding; every view access in this class goes through it.
     */
    public FragmentMyNotificationsBinding mBinding;

    @Override
    public void onVisibilityChanged(boolean enabled) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public String getScreenName() {
        return "MyNotificationsFragment";
    }


    @Override
    public ToolbarConfig getToolbarConfig() {
        // The toolbar shows a back arrow, inflates navigation_menu, and gets a mutable list whose
        // only item id is R.id.menuMore.
        ArrayList<Integer> items = new ArrayList<>();
        List<Integer> arrayList = Collections.singletonList(R.id.menuMore);
        MenuItem.OnMenuItemClickListener event = this.menuItemClickListener;
        items.addAll(arrayList);
        View.OnClickListener event1 = this.navigationClickListener;
        return new ToolbarConfig(R.id.toolbar, -1, "", "", -1, -1, -1, R.attr.attAppBackArrow, R.menu.navigation_menu, event1, items, event, null, -1, false, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A ViewModelProvider scoped to this fragment keeps the same view model across view
        // recreation, which is why its day list is cleared further down.
        this.viewModel = (MyNotificationsViewModel) new ViewModelProvider(this).get(MyNotificationsViewModel.class);

        mBinding.tvAM.setOnClickListener(this);
        mBinding.tvPM.setOnClickListener(this);
        mBinding.tvMonday.setOnClickListener(this);
        mBinding.tvTuesday.setOnClickListener(this);
        mBinding.tvWednesday.setOnClickListener(this);
        mBinding.tvThursday.setOnClickListener(this);
        mBinding.tvFriday.setOnClickListener(this);
        mBinding.tvSaturday.setOnClickListener(this);
        mBinding.tvSunday.setOnClickListener(this);
        mBinding.btnNotificationConfirm.setOnClickListener(this);
        // Confirm starts hidden, and the updateConfirmState call at the end of this method decides
        // whether it shows.
        ViewExtensions.hide(mBinding.btnNotificationConfirm);
        mBinding.btnClear.setOnClickListener(this);
        // The watchers are attached before the saved time is written back below, so those setText
        // calls also go through clamping and the confirm check. They read the view model's day
        // list, so viewModel has to be assigned first, as it is above.
        mBinding.tvHours.addTextChangedListener((TextWatcher) this.hoursWatcher);
        mBinding.tvMinutes.addTextChangedListener((TextWatcher) this.minutesWatcher);
        AppCompatTextView titleView = mBinding.tvMyNotificationsTitle;
        // On a TextView, setSelected(true) is what starts a marquee when the view's ellipsize is
        // set to marquee.
        titleView.setSelected(true);

        // Becomes true if any of the time, meridian or days was saved, and it only decides whether
        // Clear is shown.
        boolean isValidHours = false;
        String time = AppPreferences.INSTANCE.getString("NOTIFICATION_TIME");
        String meridian = AppPreferences.INSTANCE.getString("NOTIFICATION_MERIDIAN");
        // The days are stored as a JSON list, so they are read raw with a null default rather than
        // through getString.
        String daysPreferences = AppPreferences.getSharedPreferences().getString("NOTIFICATION_DAYS", null);
        // Gson returns null for null input, so with no saved days daysArray is null, and the check
        // below covers that case as well as an empty list.
        ArrayList daysArray = new GsonBuilder().create().fromJson(daysPreferences, ArrayList.class);

        if (!TextUtils.isEmpty(time)) {
            isValidHours = true;
            // Confirm stores the time as the raw field texts joined by a colon, so "9:30" splits
            // into "9" and "30", and index 1 exists for anything Confirm wrote.
            List parts = StringsKt.split(time, new String[]{":"}, false, 0);
            mBinding.tvHours.setText((CharSequence) parts.get(0));
            mBinding.tvMinutes.setText((CharSequence) parts.get(1));
        } else {
            // Empty fields keep Confirm hidden until both hours and minutes are filled in.
            mBinding.tvHours.setText("");
            mBinding.tvMinutes.setText("");
        }

        if (!TextUtils.isEmpty(meridian)) {
            isValidHours = true;
            // The saved value is the AM or PM button's text at the moment of confirming. A value
            // that equals neither string leaves both buttons untouched.
            if ("AM".equals(meridian)) {
                selectButton(mBinding.tvAM);
                deselectButton(mBinding.tvPM);
            } else if ("PM".equals(meridian)) {
                selectButton(mBinding.tvPM);
                deselectButton(mBinding.tvAM);
            }
        } else {
            deselectButton(mBinding.tvAM);
            deselectButton(mBinding.tvPM);
        }
        // The view model can outlive this view, whose day views start unselected: the list is
        // rebuilt from the saved days alone, so it holds only the days shown selected.
        this.viewModel.myNotificationsDays.clear();
        // An empty saved list counts the same as no list: no day is restored, and the days alone
        // do not make Clear show.
        boolean isValidDays = false;
        if (daysArray != null && !daysArray.isEmpty())
            isValidDays = true;
        if (isValidDays) {
            Iterator daysIterator = daysArray.iterator();

            while (daysIterator.hasNext()) {
                Object element = daysIterator.next();
                String day = (String) element;
                // The contains check keeps a day saved twice in the list once.
                if (!this.viewModel.myNotificationsDays.contains(day)) {
                    this.viewModel.myNotificationsDays.add(day);
                }
                // Only these seven lowercase names highlight a view. Any other saved string still
                // goes into the list, where it counts toward enabling Confirm, but no day view
                // shows it.
                switch (day) {
                    case "monday":
                        selectDayView(mBinding.tvMonday);
                        break;
                    case "tuesday":
                        selectDayView(mBinding.tvTuesday);
                        break;
                    case "wednesday":
                        selectDayView(mBinding.tvWednesday);
                        break;
                    case "thursday":
                        selectDayView(mBinding.tvThursday);
                        break;
                    case "friday":
                        selectDayView(mBinding.tvFriday);
                        break;
                    case "saturday":
                        selectDayView(mBinding.tvSaturday);
                        break;
                    case "sunday":
                        selectDayView(mBinding.tvSunday);
                        break;
                    default:
                        break;
                }
            }
            // Saved days on their own are enough to offer Clear.
            isValidHours = true;
        }

        if (isValidHours) {
            ViewExtensions.show(mBinding.btnClear);
        } else {
            ViewExtensions.hide(mBinding.btnClear);
        }
        // Runs once after everything is restored, so Confirm shows only if the saved data is
        // complete.
        this.updateConfirmState();

    }

    /**
     * Shows Confirm and the white shadow only when minutes and hours both have text, the day list
     * holds at least one entry, and AM or PM is selected. Otherwise it hides both. For example,
     * hours "7", minutes "", Monday and AM selected keeps Confirm hidden. It reads the day list,
     * not the day views.
     */
    public final void updateConfirmState() {
        CharSequence text = mBinding.tvMinutes.getText();
        if (text != null && text.length() != 0) {
            text = mBinding.tvHours.getText();
            if (text != null && text.length() != 0) {
                if (this.viewModel.myNotificationsDays.size() > 0 &&
                        (mBinding.tvAM.isSelected() || mBinding.tvPM.isSelected())) {
                    ViewExtensions.show(mBinding.btnNotificationConfirm);
                    ViewExtensions.show(((FragmentMyNotificationsBinding) getBinding()).whiteShadow);
                    return;
                }
            }
        }

        ViewExtensions.hide(mBinding.btnNotificationConfirm);
        ViewExtensions.hide(((FragmentMyNotificationsBinding) getBinding()).whiteShadow);
    }

    @Override
    public void onClick(View view) {
        // The three id checks below are independent, so every click passes through all of them and
        // only the block whose id matches acts. A null view matches none of them and only triggers
        // the confirm check.
        Integer id = view == null ? null : view.getId();
        int amButton = mBinding.tvAM.getId();
        if (id != null && id == amButton) {
            selectButton(mBinding.tvAM);
            deselectButton(mBinding.tvPM);
        } else {
            int pmButton = mBinding.tvPM.getId();
            if (id != null && id == pmButton) {
                selectButton(mBinding.tvPM);
                deselectButton(mBinding.tvAM);
            }
        }

        // Rechecks after a possible AM/PM change. A day click changes the list later and so
        // rechecks again below.
        this.updateConfirmState();
        Integer selectedId = view == null ? null : view.getId();
        int monday = mBinding.tvMonday.getId();
        boolean isDayView;
        if (selectedId != null && selectedId == monday) {
            isDayView = true;
        } else {
            int tuesday = mBinding.tvTuesday.getId();
            if (selectedId != null && selectedId == tuesday) {
                isDayView = true;
            } else {
                int wednesday = mBinding.tvWednesday.getId();
                if (selectedId != null && selectedId == wednesday) {
                    isDayView = true;
                } else {
                    int thursday = mBinding.tvThursday.getId();
                    if (selectedId != null && selectedId == thursday) {
                        isDayView = true;
                    } else {
                        int friday = mBinding.tvFriday.getId();
                        if (selectedId != null && selectedId == friday) {
                            isDayView = true;
                        } else {
                            int saturday = mBinding.tvSaturday.getId();
                            if (selectedId != null && selectedId == saturday) {
                                isDayView = true;
                            } else {
                                int sunday = mBinding.tvSunday.getId();
                                isDayView = selectedId != null && selectedId == sunday;
                            }
                        }
                    }
                }
            }
        }

        // Toggles from the view's current selected state. Deselecting restores the regular style
        // and removes the tag text from the list. Selecting goes through selectDayView and adds
        // the tag only if it is missing, so the list holds no duplicates. Both paths require a
        // non-null tag.
        if (isDayView) {
            boolean isSelected = view.isSelected();
            AppCompatTextView day = (AppCompatTextView) view;
            if (isSelected) {
                day.setSelected(false);
                day.setTextAppearance(R.style.BaseTextStyle_Text20Size);
                this.viewModel.myNotificationsDays.remove(day.getTag().toString());
            } else {
                selectDayView(day);
                String dayName = day.getTag().toString();
                if (!this.viewModel.myNotificationsDays.contains(dayName)) {
                    this.viewModel.myNotificationsDays.add(dayName);
                }
            }
            this.updateConfirmState();
        }
        Integer clickedId = view == null ? null : view.getId();
        int confirmButton = mBinding.btnNotificationConfirm.getId();
        if (clickedId != null && clickedId == confirmButton) {
            // The field texts are joined as typed, without zero padding, so hours "7" and minutes
            // "5" are saved as "7:5".
            StringBuilder sb = new StringBuilder();
            sb.append(mBinding.tvHours.getText());
            sb.append(':');
            sb.append(mBinding.tvMinutes.getText());
            String time = sb.toString();
            String meridian;
            if (mBinding.tvAM.isSelected()) {
                AppCompatButton parent = mBinding.tvAM;
                meridian = parent.getText().toString();
            } else if (mBinding.tvPM.isSelected()) {
                AppCompatButton parent2 = mBinding.tvPM;
                meridian = parent2.getText().toString();
            } else {
                meridian = "";
            }

            AppPreferences preferencesInstance = AppPreferences.INSTANCE;
            List myDays = this.viewModel.myNotificationsDays;
            // Days, time and meridian are saved before scheduling. onViewCreated reads these same
            // three keys to restore the screen next time. putStringList takes the list first and
            // the key second.
            preferencesInstance.putStringList(myDays, "NOTIFICATION_DAYS");
            preferencesInstance.putString("NOTIFICATION_TIME", time);
            preferencesInstance.putString("NOTIFICATION_MERIDIAN", meridian);

            // Without an activity nothing is scheduled, but the preferences are already saved and
            // navigation still happens.
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                List myNotificationsDays = this.viewModel.myNotificationsDays;
                Iterator daysIterator = myNotificationsDays.iterator();

                while (daysIterator.hasNext()) {
                    String it = (String) daysIterator.next();
                    // Makes one scheduler call per listed day, parsing the field texts each time.
                    // With ["monday", "friday"], "7", "30" and PM, it calls the scheduler twice
                    // with 7, 30 and the PM text. Confirm is only visible when both fields hold
                    // text, and the watchers keep them at most 12 and 59.
                    NotificationScheduler.schedule(activity, it, Integer.parseInt(String.valueOf(mBinding.tvHours.getText())), Integer.parseInt(String.valueOf(mBinding.tvMinutes.getText())), meridian);
                }
            }

            Bundle arguments = new Bundle();
            // The success screen receives the enum's name as a string under "success_flow_enum".
            arguments.putString("success_flow_enum", SuccessFlow.NOTIFICATION_SET.name());
            navigateTo(R.id.FragmentGeneralSuccess, arguments);
        } else {
            int clearButton = mBinding.btnClear.getId();
            if (clickedId != null && clickedId == clearButton) {
                // Writes null to all three keys, so the next onViewCreated restores empty fields,
                // no meridian and no days, and hides Clear.
                AppPreferences.INSTANCE.putString("NOTIFICATION_TIME", (String) null);
                AppPreferences.INSTANCE.putString("NOTIFICATION_MERIDIAN", (String) null);
                AppPreferences.INSTANCE.putStringList((List) null, "NOTIFICATION_DAYS");
                // requireActivity throws if the fragment is not attached.
                WorkManager workManager = WorkManager.getInstance(this.requireActivity().getApplicationContext());
                // Cancels by seven fixed unique names, one per weekday, without looking at the day
                // list, so every weekday is cancelled whatever was saved.
                workManager.cancelUniqueWork("daily_notification_mon");
                workManager.cancelUniqueWork("daily_notification_tue");
                workManager.cancelUniqueWork("daily_notification_wed");
                workManager.cancelUniqueWork("daily_notification_thu");
                workManager.cancelUniqueWork("daily_notification_fri");
                workManager.cancelUniqueWork("daily_notification_sat");
                workManager.cancelUniqueWork("daily_notification_sun");
                Bundle arguments = new Bundle();
                arguments.putString("success_flow_enum", SuccessFlow.NOTIFICATION_CLEARED.name());
                navigateTo(R.id.FragmentGeneralSuccess, arguments);
            }
        }

    }

    /**
     * Selected state and text style change together, with the bold style marking the chosen
     * button, so the look always follows isSelected. A null button is ignored.
     */
    public final void selectButton(AppCompatButton button) {
        if (button != null)
            button.setSelected(true);
        if (button != null)
            button.setTextAppearance(R.style.BaseTextBoldHeavyStyle_Text20Size);
    }

    /**
     * The counterpart of selectButton: it clears the selected state and restores the regular
     * style.
     */
    public final void deselectButton(AppCompatButton button) {
        if (button != null)
            button.setSelected(false);
        if (button != null)
            button.setTextAppearance(R.style.BaseTextStyle_Text20Size);
    }

    /**
     * Does the same for day views. Deselecting a day is done inline in onClick with the same
     * regular style.
     */
    public final void selectDayView(AppCompatTextView button) {
        if (button != null)
            button.setSelected(true);
        if (button != null)
            button.setTextAppearance(R.style.BaseTextBoldHeavyStyle_Text20Size);
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflates without attaching; the parent is used only for layout parameters.
        View inflate = layoutInflater.inflate(R.layout.fragment_my_notifications, viewGroup, false);

        // id holds the view being looked up, so a missing view is reported by its own name
        int id = R.id.btnClear;
        // findChildViewById returns null when the id is absent. Each lookup is nested in the
        // previous one's success, so the first missing view skips everything after it and falls
        // through to the throw.
        AppCompatButton btnClear = (AppCompatButton) ViewBindings.findChildViewById(inflate, id);
        if (btnClear != null) {
            id = R.id.btnNotificationConfirm;
            AppCompatButton btnNotificationConfirm = (AppCompatButton) ViewBindings.findChildViewById(inflate, id);
            if (btnNotificationConfirm != null) {
                id = R.id.container;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(inflate, id);
                if (constraintLayout != null) {
                    id = R.id.daysContainer;
                    ConstraintLayout daysConst = (ConstraintLayout) ViewBindings.findChildViewById(inflate, id);
                    if (daysConst != null) {
                        id = R.id.guideline_end_health_assessment;
                        Guideline guideline_end_health_assessment2 = (Guideline) ViewBindings.findChildViewById(inflate, id);
                        if (guideline_end_health_assessment2 != null) {
                            id = R.id.guideline_start_health_assessment;
                            Guideline guideline_start_health_assessment2 = (Guideline) ViewBindings.findChildViewById(inflate, id);
                            if (guideline_start_health_assessment2 != null) {
                                id = R.id.hoursContainer;
                                ConstraintLayout hoursContainer2 = (ConstraintLayout) ViewBindings.findChildViewById(inflate, id);
                                if (hoursContainer2 != null) {
                                    id = R.id.timeContainer;
                                    ConstraintLayout timeContainer2 = (ConstraintLayout) ViewBindings.findChildViewById(inflate, id);
                                    if (timeContainer2 != null) {
                                        id = R.id.toolbar_health_assessment;
                                        View toolbar2 = ViewBindings.findChildViewById(inflate, id);
                                        if (toolbar2 != null) {
                                            // The toolbar is an included layout, so it is wrapped
                                            // in its own ToolbarBinding instead of being stored as
                                            // a plain view.
                                            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar2);
                                            id = R.id.tvAM;
                                            AppCompatButton tvAM2 = (AppCompatButton) ViewBindings.findChildViewById(inflate, id);
                                            if (tvAM2 != null) {
                                                id = R.id.tvFriday;
                                                AppCompatTextView tvFriday2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, id);
                                                if (tvFriday2 != null) {
                                                    id = R.id.tvHours;
                                                    TextInputEditText tvHours2 = (TextInputEditText) ViewBindings.findChildViewById(inflate, id);
                                                    if (tvHours2 != null) {
                                                        id = R.id.tvLblHR;
                                                        AppCompatTextView tvLblHR2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, id);
                                                        if (tvLblHR2 != null) {
                                                            id = R.id.tvLblMIN;
                                                            AppCompatTextView tvLblMIN2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, id);
                                                            if (tvLblMIN2 != null) {
                                                                id = R.id.tvMinutes;
                                                                TextInputEditText tvMinutes2 = (TextInputEditText) ViewBindings.findChildViewById(inflate, id);
                                                                if (tvMinutes2 != null) {
                                                                    id = R.id.tvMonday;
                                                                    AppCompatTextView tvMonday2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, id);
                                                                    if (tvMonday2 != null) {
                                                                        id = R.id.tvMyNotificationsSubtitle;
                                                                        AppCompatTextView tvMyNotificationsSubtitle2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, id);
                                                                        if (tvMyNotificationsSubtitle2 != null) {
                                                                            id = R.id.tvMyNotificationsTitle;
                                                                            AppCompatTextView tvMyNotificationsTitle2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, id);
                                                                            if (tvMyNotificationsTitle2 != null) {
                                                                                id = R.id.tvPM;
                                                                                AppCompatButton tvPM2 = (AppCompatButton) ViewBindings.findChildViewById(inflate, id);
                                                                                if (tvPM2 != null) {
                                                                                    id = R.id.tvSaturday;
                                                                                    AppCompatTextView tvSaturday2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, id);
                                                                                    if (tvSaturday2 != null) {
                                                                                        id = R.id.tvSeparator;
                                                                                        AppCompatTextView tvSeparator2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, id);
                                                                                        if (tvSeparator2 != null) {
                                                                                            id = R.id.tvSunday;
                                                                                            AppCompatTextView tvSunday2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, id);
                                                                                            if (tvSunday2 != null) {
                                                                                                id = R.id.tvThursday;
                                                                                                AppCompatTextView tvThursday2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, id);
                                                                                                if (tvThursday2 != null) {
                                                                                                    id = R.id.tvTuesday;
                                                                                                    AppCompatTextView tvTuesday2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, id);
                                                                                                    if (tvTuesday2 != null) {
                                                                                                        id = R.id.tvWednesday;
                                                                                                        AppCompatTextView tvWednesday2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, id);
                                                                                                        if (tvWednesday2 != null) {
                                                                                                            id = R.id.whiteShadow;
                                                                                                            View whiteShadow2 = ViewBindings.findChildViewById(inflate, id);
                                                                                                            if (whiteShadow2 != null) {
                                                                                                                // Built only after all lookups succeed. The root is
                                                                                                                // cast to ConstraintLayout, and the result is stored
                                                                                                                // in mBinding for the rest of the fragment before
                                                                                                                // being returned.
                                                                                                                this.mBinding = new FragmentMyNotificationsBinding((ConstraintLayout) inflate, btnClear, btnNotificationConfirm, constraintLayout, daysConst, guideline_end_health_assessment2, guideline_start_health_assessment2, hoursContainer2, timeContainer2, toolbarBinding, tvAM2, tvFriday2, tvHours2, tvLblHR2, tvLblMIN2, tvMinutes2, tvMonday2, tvMyNotificationsSubtitle2, tvMyNotificationsTitle2, tvPM2, tvSaturday2, tvSeparator2, tvSunday2, tvThursday2, tvTuesday2, tvWednesday2, whiteShadow2);
                                                                                                                return this.mBinding;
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed, so id is the id of the first missing view.
        String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Limits the hours field to at most 12 and advances to the minutes field once two characters
     * are entered.
     */
    public final class HoursTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            boolean isTextEmpty = false;
            if (editable == null || editable.length() == 0) {
                isTextEmpty = true;
            }

            if (!isTextEmpty) {
                int maxTimeHours = 12;
                // Typing "1" then "5" gives 15, which is replaced by "12". That setText runs this
                // watcher again, and the nested pass sees 12 and changes nothing. No lower bound
                // is applied, so "0" stays.
                if (Integer.parseInt(editable.toString()) > maxTimeHours) {
                    MyNotificationsFragment.this.mBinding.tvHours.setText("12");
                }
                // Two characters end hour entry, so "07" or "12" moves the cursor to minutes.
                if (editable.length() >= 2) {
                    MyNotificationsFragment.this.mBinding.tvMinutes.requestFocus();
                }
            }
            // Runs on every edit, including when the field is cleared, so emptying hours hides
            // Confirm at once.
            MyNotificationsFragment.this.updateConfirmState();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

    }

    /**
     * Limits the minutes field to at most 59. Unlike the hours watcher, it never moves focus.
     */
    public final class MinutesTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            boolean condition = false;
            if (editable == null || editable.length() == 0) {
                condition = true;
            }

            if (!condition) {
                int maxMinuteMeridian = 59;
                // For example, "75" becomes "59". The nested watcher pass then sees 59 and leaves
                // the text as it is.
                if (Integer.parseInt(editable.toString()) > maxMinuteMeridian) {
                    MyNotificationsFragment.this.mBinding.tvMinutes.setText("59");
                }
            }
            // Runs on every edit, so filling in the minutes last can reveal Confirm immediately.
            MyNotificationsFragment.this.updateConfirmState();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

    }

}
