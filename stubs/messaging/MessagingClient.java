// Stand-in for the chat SDK's messaging client (the SDK is not served): the engine's client.
package messaging;

public class MessagingClient {
    public MessagingClient() {
    }

    public static synchronized MessagingClient getInstance() {
        MessagingEngine engine = MessagingEngine.getInstance();
        if (engine.client == null) {
            engine.client = new MessagingClient();
        }
        return engine.client;
    }
}
