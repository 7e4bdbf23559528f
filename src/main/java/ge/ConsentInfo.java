/*
 * The flag is a boxed Boolean, so it can be null as well as true or false, and callers that unbox
 * it must allow for null.
 */
package ge;

/** The user's consent record: whether they agreed that their results may be used for the study. */
public final class ConsentInfo {
    private final Boolean consentToStudy;

    public ConsentInfo(Boolean consentToStudy) {
        this.consentToStudy = consentToStudy;
    }

    public Boolean getConsentToStudy() {
        return consentToStudy;
    }
}
