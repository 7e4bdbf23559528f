// Stand-in for the chat SDK's message kinds and delivery states (the SDK is not served).
package models;

public final class ChatModels {
    private ChatModels() {
    }

    /** The kinds of the consumer's messages. */
    public enum ConsumerType {
        CONSUMER_TEXT,
        CONSUMER_URL,
        CONSUMER_IMAGE,
        CONSUMER_DOCUMENT,
        CONSUMER_VOICE,
        CONSUMER_FORM
    }

    /** The kinds of the agent side's messages. */
    public enum AgentType {
        AGENT_TEXT,
        AGENT_URL,
        BRAND,
        ACTION_CARD
    }

    /** Delivery states; the ordinal travels in the rows' bind bundle. */
    public enum MessageState {
        QUEUED,
        PENDING,
        SENT,
        RECEIVED,
        READ,
        ERROR
    }
}
