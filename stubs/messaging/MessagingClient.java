// Stand-in for the chat SDK's messaging client (the SDK is not served): the engine's client; it reaches the engine.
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

    public final MessagingEngine engine = MessagingEngine.getInstance();

    public static MessagingClient instance() {
        return getInstance();
    }
}
