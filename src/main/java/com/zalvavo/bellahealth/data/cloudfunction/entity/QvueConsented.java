/*
 * Adds the test consent date to Consented with the same mask. Values 1 and 2 reach the parent
 * through mask & 3, and value 4 clears consent.
 */
package com.zalvavo.bellahealth.data.cloudfunction.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** Consented with the date the user also accepted the test consent (the flavors that show it). */
public class QvueConsented extends Consented {
    private String consent;

    /** The shape of a call that leaves out the arguments whose bits are set in mask: each then stays null. */
    public QvueConsented(String privacy, String termsOfUse, String consent, int mask, DefaultConstructorMarker marker) {
        super(privacy, termsOfUse, mask & 3, marker);
        // For example, mask 5 clears privacy and consent but keeps the terms date.
        this.consent = (mask & 4) != 0 ? null : consent;
    }

    public void setConsent(String consent) {
        this.consent = consent;
    }
}
