// Stand-in for the chat SDK's message model (the SDK is not served): one message of a conversation, as the
// replacement chat service (stubserver/ChatService) stores it and the engine (messaging.MessagingEngine) keeps it.
package data;

import models.ChatModels;

public class ChatMessage {
    public String conversationId;
    public String messageId;
    /** The service's row number; negative while the message is only on this device. */
    public long id;
    public String text;
    public long timestamp;
    public ChatModels.MessageState state;
    /** Set on the consumer's messages. */
    public ChatModels.ConsumerType consumerType;
    /** Set on the agent side's messages. */
    public ChatModels.AgentType agentType;
    public String agentName;
    public String avatarUrl;
    public String fileName;
    public String localPath;
    public String remoteUrl;
    /** The consumer's answer to an invitation card: "accepted" or "rejected". */
    public String answer;
}
