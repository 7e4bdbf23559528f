/*
 * Holds the two consent dates and can be built with either left out. Mask value 1 clears privacy
 * and value 2 clears the terms date, whatever was passed for them.
 */
package com.zalvavo.bellahealth.data.cloudfunction.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** The dates the user accepted the privacy policy and the terms of use, stored as the user's is_consented. */
public class Consented {
    private String privacy;
    private String terms_of_use;

    /** The shape of a call that leaves out the arguments whose bits are set in mask: each then stays null. */
    public Consented(String privacy, String termsOfUse, int mask, DefaultConstructorMarker marker) {
        // For example, mask 3 leaves both null and mask 0 keeps both arguments; the marker is
        // never read.
        this.privacy = (mask & 1) != 0 ? null : privacy;
        this.terms_of_use = (mask & 2) != 0 ? null : termsOfUse;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setTerms_of_use(String termsOfUse) {
        this.terms_of_use = termsOfUse;
    }
}
