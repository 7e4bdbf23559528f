/*
 * Lists the success screen variants, each carrying three string resource IDs that
 * GeneralSuccessFragment reads for title, description and button text. Every constant is built
 * through the five-argument constructor, whose mask swaps chosen arguments for shared defaults
 * before the three-argument constructor stores them.
 */
package com.zalvavo.bellahealth.presentation.generalsuccess;

import com.bellalovesme.health.qvue.android.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum SuccessFlow {
    /**
     * Mask 7 sets all three bits, so GENERAL_SUCCESS and PROFILE use only the default texts.
     */
    GENERAL_SUCCESS(0, 0, 0, 7, null),
    SIGNUP(0, R.string.txt_signup_success_desc, R.string.home, 1, null),
    VACCINE(0, R.string.your_vaccine_status_has_been_updated, 0, 5, null),
    DEMOGRAPHIC(0, R.string.txt_demographic_success_desc, 0, 5, null),
    PROFILE(0, 0, 0, 7, null),
    TEST_SUBMIT(R.string.test_submit_success_title, 0, 0, 6, null),
    NOTIFICATION_SET(0, R.string.my_notifications_setted, R.string.home, 1, null),
    NOTIFICATION_CLEARED(0, R.string.my_notifications_cleared, R.string.home, 1, null);
    
    public static final SuccessFlowCompanion Companion = new SuccessFlowCompanion(null);
    private final int ctaBtnText;
    private final int description;
    private final int title;

    public static final class SuccessFlowCompanion {
        public SuccessFlowCompanion(DefaultConstructorMarker marker) {
        }
    }

    private SuccessFlow(int title, int description, int ctaBtnText) {
        this.title = title;
        this.description = description;
        this.ctaBtnText = ctaBtnText;
    }

    public final int getCtaBtnText() {
        return this.ctaBtnText;
    }

    public final int getDescription() {
        return this.description;
    }

    public final int getTitle() {
        return this.title;
    }

    // Bits of the mask pick the default title, description and button text.
    SuccessFlow(int title, int description, int ctaBtnText, int mask, DefaultConstructorMarker marker) {
        // For example, VACCINE's mask 5 is 1 | 4, giving title txt_success and button txtContinue
        // while keeping its own description. TEST_SUBMIT's mask 6 keeps its title and takes the
        // default description and button. For every constant, each 0 argument falls under a set
        // bit, so no stored ID is 0.
        this((mask & 1) != 0 ? R.string.txt_success : title, (mask & 2) != 0 ? R.string.message_test_blank : description, (mask & 4) != 0 ? R.string.txtContinue : ctaBtnText);
    }
}
