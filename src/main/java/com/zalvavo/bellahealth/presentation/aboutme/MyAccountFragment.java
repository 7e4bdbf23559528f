package com.zalvavo.bellahealth.presentation.aboutme;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;

import com.bellalovesme.health.qvue.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp;
import com.zalvavo.bellahealth.model.local.UpdatedVaccineData;
import com.zalvavo.bellahealth.model.remote.StepModel;
import com.bumptech.glide.load.MultiTransformation;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;

import databinding.FragmentMyAccountBinding;
import databinding.ToolbarBinding;

import java.util.Collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import aboutmeactions.MenuItemClickListener;
import aboutmeactions.MyAccountClickListener;
import aboutmeactions.VaccineListTypeToken;

import adapters.VaccineAdapter;

import app.toolbar.ToolbarConfig;

import observers.LanguageSettingsObserver;

import base.BaseFragment;

import extensions.ViewExtensions;

import prefs.AppPreferences;

import zi.ScreenType;

public final class MyAccountFragment extends BaseFragment<
        FragmentMyAccountBinding> {
    public static final int DEFAULT_OFFSET = 0;
    public StorageReference imageReference;
    /**
     * Scoped to this fragment's own ViewModelStore, and not created until its value is first read.
     */
    public final Lazy viewModel;
    /**
     * Starts empty and is replaced in onViewCreated by the stored card URL, with null mapped to an
     * empty string so later checks need only test its length.
     */
    public String vaccineCardUrl;
    /**
     * The lazy returns the same adapter on every getValue. The adapter set on the RecyclerView is
     * therefore the same one that later receives submitList.
     */
    public final Lazy vaccineAdapter;

    public MyAccountFragment() {
        // The store is supplied through a lambda, so it is fetched when the lazy is first read
        // rather than while the fragment is being constructed.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MyAccountViewModel.class), () -> getViewModelStore(), null);
        this.vaccineCardUrl = "";
        this.vaccineAdapter = LazyKt.lazy(() -> new VaccineAdapter());
    }

    @NonNull
    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent) {
        // With attachToRoot false the tree is not added to parent; parent only supplies layout
        // parameters.
        View view = layoutInflater.inflate(R.layout.fragment_my_account, parent, false);
        // Tracks the view being looked up so a missing one can be reported by name
        int missingId = R.id.btnDeleteAccount;
        AppCompatButton btnDeleteAccount = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.btnDeleteAccount);
        // Lookups are nested so that each one runs only after the previous view was found, and
        // missingId always holds the id being looked up. For example, if ivCopy is absent, the
        // method falls through with missingId equal to R.id.ivCopy, and the exception names that
        // resource.
        if (btnDeleteAccount != null) {
            missingId = R.id.btnUpdate;
            AppCompatButton btnUpdate = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.btnUpdate);
            if (btnUpdate != null) {
                missingId = R.id.grpVaccineCard;
                Group grpVaccineCard = (Group) ViewBindings.findChildViewById(view, R.id.grpVaccineCard);
                if (grpVaccineCard != null) {
                    missingId = R.id.grpWholeVaccineInfo;
                    Group grpWholeVaccineInfo = (Group) ViewBindings.findChildViewById(view, R.id.grpWholeVaccineInfo);
                    if (grpWholeVaccineInfo != null) {
                        missingId = R.id.guidelineEnd;
                        Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(view, R.id.guidelineEnd);
                        if (guidelineEnd != null) {
                            missingId = R.id.guidelineStart;
                            Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(view, R.id.guidelineStart);
                            if (guidelineStart != null) {
                                missingId = R.id.ivCopy;
                                AppCompatImageView ivCopy = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivCopy);
                                if (ivCopy != null) {
                                    missingId = R.id.ivFullscreen;
                                    AppCompatImageView ivFullscreen = (AppCompatImageView) ViewBindings.findChildViewById(view,
                                            R.id.ivFullscreen);
                                    if (ivFullscreen != null) {
                                        missingId = R.id.ivVaccineCard;
                                        AppCompatImageView ivVaccineCard = (AppCompatImageView) ViewBindings.findChildViewById(view,
                                                R.id.ivVaccineCard);
                                        if (ivVaccineCard != null) {
                                            missingId = R.id.reyVaccineData;
                                            RecyclerView reyVaccineData = (RecyclerView) ViewBindings.findChildViewById(view,
                                                    R.id.reyVaccineData);
                                            if (reyVaccineData != null) {
                                                missingId = R.id.textView6;
                                                AppCompatTextView textView6 = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                        R.id.textView6);
                                                if (textView6 != null) {
                                                    missingId = R.id.toolbar_about_me;
                                                    View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar_about_me);
                                                    if (toolbarView != null) {
                                                        // The toolbar is an included layout, so it is
                                                        // wrapped in its own ToolbarBinding rather than kept
                                                        // as a plain view.
                                                        ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                                                        missingId = R.id.tvLblNoVaccineState;
                                                        AppCompatTextView tvLblNoVaccineState = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                                R.id.tvLblNoVaccineState);
                                                        if (tvLblNoVaccineState != null) {
                                                            missingId = R.id.tvLblOrganizationCode;
                                                            AppCompatTextView tvLblOrganizationCode = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                                    R.id.tvLblOrganizationCode);
                                                            if (tvLblOrganizationCode != null) {
                                                                missingId = R.id.tvLblVaccineState;
                                                                AppCompatTextView tvLblVaccineState = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                                        R.id.tvLblVaccineState);
                                                                if (tvLblVaccineState != null) {
                                                                    missingId = R.id.tvLblYourAccount;
                                                                    AppCompatTextView tvLblYourAccount = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                                            R.id.tvLblYourAccount);
                                                                    if (tvLblYourAccount != null) {
                                                                        missingId = R.id.tvMsgDeleteAccount;
                                                                        AppCompatTextView tvMsgDeleteAccount = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                                                R.id.tvMsgDeleteAccount);
                                                                        if (tvMsgDeleteAccount != null) {
                                                                            missingId = R.id.tvOrganizationCode;
                                                                            AppCompatTextView tvOrganizationCode = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                                                    R.id.tvOrganizationCode);
                                                                            if (tvOrganizationCode != null) {
                                                                                missingId = R.id.tvTitleAboutMe;
                                                                                AppCompatTextView tvTitleAboutMe = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                                                        R.id.tvTitleAboutMe);
                                                                                if (tvTitleAboutMe != null) {
                                                                                    missingId = R.id.tvUnderLineEmail;
                                                                                    AppCompatTextView tvUnderLineEmail = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                                                            R.id.tvUnderLineEmail);
                                                                                    if (tvUnderLineEmail != null) {
                                                                                        missingId = R.id.vaccineImageLoad;
                                                                                        ProgressBar vaccineImageLoad = (ProgressBar) ViewBindings.findChildViewById(view,
                                                                                                R.id.vaccineImageLoad);
                                                                                        if (vaccineImageLoad != null) {
                                                                                            missingId = R.id.viewSeparator;
                                                                                            View viewSeparator = ViewBindings.findChildViewById(view,
                                                                                                    R.id.viewSeparator);
                                                                                            if (viewSeparator != null) {
                                                                                                // The root must be a ConstraintLayout; any other
                                                                                                // root element type would fail this cast.
                                                                                                return new FragmentMyAccountBinding((ConstraintLayout) view,
                                                                                                        btnDeleteAccount, btnUpdate, grpVaccineCard,
                                                                                                        grpWholeVaccineInfo, guidelineEnd,
                                                                                                        guidelineStart, ivCopy, ivFullscreen,
                                                                                                        ivVaccineCard, reyVaccineData, textView6,
                                                                                                        toolbarBinding, tvLblNoVaccineState,
                                                                                                        tvLblOrganizationCode, tvLblVaccineState,
                                                                                                        tvLblYourAccount, tvMsgDeleteAccount,
                                                                                                        tvOrganizationCode, tvTitleAboutMe,
                                                                                                        tvUnderLineEmail, vaccineImageLoad,
                                                                                                        viewSeparator);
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
        // getResourceName yields the full package:type/entry name, so the message identifies the
        // first required view the layout lacks.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.MY_ACCOUNT;
    }

    @Override
    public void onVisibilityChanged(boolean enabled) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each step may yield null, and any null skips the observer entirely. The observer is
        // attached only when a navigation controller and a current back stack entry with a
        // saved-state handle all exist.
        NavController navController = this.navController;
        if (navController != null) {
            NavBackStackEntry navBackStackEntry = navController.getCurrentBackStackEntry();
            if (navBackStackEntry != null) {
                SavedStateHandle savedStateHandle = navBackStackEntry.getSavedStateHandle();
                if (savedStateHandle != null) {
                    // The observer is bound to the view lifecycle owner, so it is removed when
                    // this view is destroyed and attached again on the next onViewCreated. Any
                    // value set under "key" in this entry's SavedStateHandle is delivered to
                    // LanguageSettingsObserver.
                    savedStateHandle.getLiveData("key").observe(this.getViewLifecycleOwner(), new LanguageSettingsObserver(this));
                }
            }
        }

        // Marks the title as an accessibility heading so screen readers can navigate to it as a
        // section start.
        ViewCompat.setAccessibilityHeading(this.getBinding().tvTitleAboutMe, true);
        TextView tvUserEmail = this.getBinding().tvUnderLineEmail;
        AppPreferences sharedInstance = AppPreferences.INSTANCE;
        // Email and brand code are read from preferences on every view creation, so the screen
        // always reflects the values stored at that moment.
        tvUserEmail.setText(sharedInstance.getString("USER_EMAIL_ID"));
        TextView tvOrganizationCode = this.getBinding().tvOrganizationCode;
        tvOrganizationCode.setText(sharedInstance.getString("USER_BRAND_CODE"));
        // Vaccine details are shown only once demographics are filled and the vaccine module is not disabled
        vaccineInfo:
        {
            // The show path ends with break, so the hide steps after this if run only when
            // demographics are not filled or the module is disabled. When the section is shown,
            // both the update button and the section stay visible.
            if (sharedInstance.getBoolean("is_demographic_filled")) {
                AppController appController = AppController.instance;
                GetOrganizationCodeResp organizationCodeResp = AppController.organizationCodeResp;
                // Only an explicit Boolean.FALSE disables the module. A null response, or a null
                // or true flag, all count as enabled. For example, with no organization response
                // loaded yet, the section is shown.
                if (organizationCodeResp == null || !Boolean.FALSE.equals(organizationCodeResp.getVaccine_module_enabled())) {
                    AppCompatTextView tvVaccineState = this.getBinding().tvLblVaccineState;
                    ViewExtensions.show(tvVaccineState);
                    String vaccineCard = sharedInstance.getString("vaccine_card");
                    this.vaccineCardUrl = vaccineCard == null ? "" : vaccineCard;
                    String vaccineDataResult = sharedInstance.getString("vaccine_data");
                    // The stored JSON is parsed through a type token into an ArrayList. A null
                    // preference string makes Gson return null, and that result is treated below
                    // the same as an empty list.
                    ArrayList vaccineList = (ArrayList) (new Gson()).fromJson(vaccineDataResult, (new VaccineListTypeToken()).getType());

                    String cardUrl = this.vaccineCardUrl;
                    // The no-vaccine label appears only when there is neither a card URL nor any
                    // record. Otherwise the card and the list are each shown on their own
                    // condition. For example, an empty URL with one record hides the label, leaves
                    // the card group hidden and shows the list.
                    if ((cardUrl == null || cardUrl.length() == 0) && (vaccineList == null || vaccineList.isEmpty())) {
                        AppCompatTextView tvNoVaccineState = this.getBinding().tvLblNoVaccineState;
                        ViewExtensions.show(tvNoVaccineState);
                    } else {
                        AppCompatTextView tvNoVaccineState = this.getBinding().tvLblNoVaccineState;
                        ViewExtensions.hide(tvNoVaccineState);
                        String currentCardUrl = this.vaccineCardUrl;
                        if (currentCardUrl != null && currentCardUrl.length() > 0) {
                            Group groupVaccineCardInfo = this.getBinding().grpVaccineCard;
                            ViewExtensions.show(groupVaccineCardInfo);
                            // Transformations apply in order. The bitmap is first center-cropped,
                            // then all four corners are rounded with radius 25 and margin 0, so
                            // the rounding falls on the final cropped frame.
                            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(25, 0, RoundedCornersTransformation.CornerType.ALL));
                            if (this.vaccineCardUrl.startsWith("gs://")) {
                                // Removing the bucket prefix from the URL leaves the object path,
                                // which is resolved as a child of that bucket's root reference.
                                // The reference is kept in imageReference, and Glide is given the
                                // StorageReference as its model instead of the URL string.
                                this.imageReference = FirebaseStorage.getInstance("gs://bucket.example").getReference().child(this.vaccineCardUrl.replace("gs://bucket.example", ""));
                                RequestManager glideRequests = Glide.with(this.requireContext());
                                StorageReference storageReference = this.imageReference;
                                RequestBuilder storageGlideRequest = glideRequests.asDrawable().load(storageReference).apply(RequestOptions.bitmapTransform(multiTransformation));
                                AppCompatImageView imageView = this.getBinding().ivVaccineCard;
                                storageGlideRequest.into(imageView);
                            } else {
                                // Non-gs URLs, such as http ones, are passed to Glide directly as
                                // a string model, using the same rounded-corner transformation.
                                Glide.with(this.requireContext()).load(this.vaccineCardUrl)
                                        .centerCrop()
                                        .apply(RequestOptions.bitmapTransform(multiTransformation))
                                        .into(this.getBinding().ivVaccineCard);
                            }
                        }

                        // The list is shown only when at least one record was parsed. The filter
                        // below can still leave it empty, in which case the adapter receives an
                        // empty list.
                        if (!(vaccineList == null || vaccineList.isEmpty())) {
                            RecyclerView recyVaccineData = this.getBinding().reyVaccineData;
                            ViewExtensions.show(recyVaccineData);
                            RecyclerView vaccineRecycler = this.getBinding().reyVaccineData;
                            vaccineRecycler.setAdapter((VaccineAdapter) this.vaccineAdapter.getValue());
                            // Records are kept only when their date text and their vaccine
                            // provider option key are both non-empty. For example, a record with
                            // date "" is dropped even if it has a provider.
                            ArrayList filteredList = new ArrayList<>();

                            Iterator iterator = vaccineList.iterator();
                            while (iterator.hasNext()) {
                                Object item = iterator.next();
                                UpdatedVaccineData vaccineData = (UpdatedVaccineData) item;
                                if (((CharSequence) vaccineData.getDate().getSecond()).length() > 0 && ((StepModel.StepData.Step.Config.Option) vaccineData.getVaccineProvider().getSecond()).getKey().length() > 0) {
                                    filteredList.add(item);
                                }
                            }
                            VaccineAdapter adapter = (VaccineAdapter) this.vaccineAdapter.getValue();
                            // submitList receives the filtered copy, not the parsed list. The
                            // adapter instance is the same lazy value set on the RecyclerView a
                            // few lines above.
                            adapter.submitList(filteredList);
                        }
                    }

                    // The update button is shown whenever the section is shown, including when the
                    // no-vaccine label is visible.
                    AppCompatButton btnUpdate = this.getBinding().btnUpdate;
                    ViewExtensions.show(btnUpdate);
                    break vaccineInfo;
                }
            }

            // Reached only when demographics are not filled or the organization explicitly
            // disables the module. In that case the update button and the whole vaccine group are
            // hidden.
            AppCompatButton btnUpdate = this.getBinding().btnUpdate;
            ViewExtensions.hide(btnUpdate);
            Group groupWholeVaccineInfo = this.getBinding().grpWholeVaccineInfo;
            ViewExtensions.hide(groupWholeVaccineInfo);
        }

        // Each button passes its own index to the shared listener class. Index 4 is used by the
        // toolbar back action in getToolbarConfig.
        this.getBinding().btnUpdate.setOnClickListener(new MyAccountClickListener(this, 0));
        this.getBinding().ivCopy.setOnClickListener(new MyAccountClickListener(this, 1));
        this.getBinding().ivFullscreen.setOnClickListener(new MyAccountClickListener(this, 2));
        // Listeners are attached on every onViewCreated, because inflateBinding creates new views
        // each time and the old listeners stay with the old views.
        this.getBinding().btnDeleteAccount.setOnClickListener(new MyAccountClickListener(this, 3));
    }


    @NonNull
    @Override
    public String getScreenName() {
        return "MyAccountFragment";
    }

    @NonNull
    @Override
    public ToolbarConfig getToolbarConfig() {
        // Unlike the views' listeners, a new MenuItemClickListener and a new back listener with
        // index 4 are created on each call.
        List menuViews = new ArrayList<>();
        int menu_more = R.id.menuMore;
        List menuItemList = Collections.singletonList(menu_more);
        MenuItemClickListener menuClickListener = new MenuItemClickListener(this);

        Objects.requireNonNull(menuItemList);
        menuViews.addAll(menuItemList);
        MyAccountClickListener backClickListener = new MyAccountClickListener(this, 4);
        // Apart from the toolbar id, the back-arrow theme attribute, the navigation_menu resource,
        // the two listeners and the menu id list, each argument is -1, an empty string, null or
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
                backClickListener,
                menuViews,
                menuClickListener,
                null,
                -1,
                false,
                false
        );
    }


}
