/*
 * Activity-scoped state the screens share: the messaging engine's connection, an event stream of
 * opened conversations, and a stored sharing flag. loadChat enables the connection before asking
 * the engine to open a conversation, and the engine's answer is pushed to chatEvents through
 * setValue.
 */
package base;

import android.content.Context;
import prefs.AppPreferences;
import androidx.lifecycle.ViewModel;

import livedata.LiveEvent;
import messaging.Connection;
import messaging.MessagingEngine;

/** State the screens of the activity share: the chat's connection and the chat events. */
public class SharedViewModel extends ViewModel {
    /** The id of each conversation that opened, once. */
    public final LiveEvent<String> chatEvents = new LiveEvent<>();
    /**
     * Read once, when the view model is created, so it keeps the engine's connection object from
     * that moment.
     */
    public final Connection connection = MessagingEngine.getInstance().connection;

    /** Connects and opens the conversation kept for the chat identifier (the same identifier, the same one). */
    public void loadChat(String chatIdentifier) {
        connection.setEnabled(true);
        MessagingEngine.getInstance().openConversation(chatIdentifier, chatEvents::setValue);
    }

    /** Nothing of the activity's shared state is reset at the pass's end. */
    public void reset() {
    }

    /** Whether the strip's result was shared with the organisation (a flag kept in the preferences). */
    public boolean isFlagCollectionShared(Context context) {
        return AppPreferences.sharedInstance.getBoolean("FLAG_COLLECTION_SHARED");
    }

    public void removeFlagCollectionShared(Context context) {
        // Stores false instead of removing the key, so isFlagCollectionShared then reads false.
        AppPreferences.sharedInstance.putBoolean("FLAG_COLLECTION_SHARED", false);
    }
}
