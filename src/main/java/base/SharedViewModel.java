package base;

import androidx.lifecycle.ViewModel;

import livedata.LiveEvent;
import messaging.Connection;
import messaging.MessagingEngine;

/** State the screens of the activity share: the chat's connection and the chat events. */
public class SharedViewModel extends ViewModel {
    /** The id of each conversation that opened, once. */
    public final LiveEvent<String> chatEvents = new LiveEvent<>();
    public final Connection connection = MessagingEngine.getInstance().connection;

    /** Connects and opens the conversation kept for the chat identifier (the same identifier, the same one). */
    public void loadChat(String chatIdentifier) {
        connection.setEnabled(true);
        MessagingEngine.getInstance().openConversation(chatIdentifier, chatEvents::setValue);
    }
}
