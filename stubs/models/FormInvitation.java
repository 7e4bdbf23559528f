// Stand-in for the chat SDK's secure-form invitation (the SDK is not served): the form's title.
package models;

public class FormInvitation {
    public final String title;

    public FormInvitation(String title) {
        this.title = title;
    }
}
