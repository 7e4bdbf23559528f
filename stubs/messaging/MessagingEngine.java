// Stand-in for the chat SDK's messaging engine (the SDK is not served): a singleton holding the client.
package messaging;

public class MessagingEngine {
    private static MessagingEngine instance;

    public MessagingClient client;

    public static synchronized MessagingEngine getInstance() {
        if (instance == null) {
            instance = new MessagingEngine();
        }
        return instance;
    }
}
