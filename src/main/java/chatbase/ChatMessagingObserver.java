/*
 * Starts from the chat switch value current when it is built and skips any value identical to the
 * last one seen. It shows the screen's message dialog with the value's title only when messaging
 * is explicitly false.
 */
package chatbase;

import androidx.lifecycle.Observer;

import com.zalvavo.bellahealth.data.firebase.entity.ChatMessaging;
import com.zalvavo.bellahealth.presentation.chat.ChatFragment;

/** When the remote chat switch turns the chat off while the screen is open, tells the user and leaves. */
public final class ChatMessagingObserver<T extends ChatMessaging> implements Observer<T> {
    private final ChatFragment fragment;
    /** The value the screen checked when it opened; LiveData hands it over again on observing. */
    private ChatMessaging seen;

    public ChatMessagingObserver(ChatFragment fragment) {
        this.fragment = fragment;
        this.seen = fragment.mainActivityViewModel.chatMessaging.getValue();
    }

    @Override
    public void onChanged(T value) {
        // Compared by reference, not equals, so a new object with the same fields still counts as
        // a change.
        if (value == seen) {
            return;
        }
        seen = value;
        // A null value or a null flag shows nothing; only FALSE shows the dialog.
        if (value != null && Boolean.FALSE.equals(value.getEnableMessaging())) {
            fragment.showMessageDialog(value.getTitle());
        }
    }
}
