// Stand-in for the chat SDK's conversation list adapter (the SDK is not served): one row kind per message kind,
// each built with the app's chat row holders (app.chat.bubble) and bound from the message and a bundle of
// extras; invitation cards report the consumer's answer to the engine.
package sectionadapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;

import java.util.ArrayList;
import java.util.List;

import actions.UrlOpener;
import app.chat.bubble.ActionCardViewHolder;
import app.chat.bubble.AgentBubbleViewHolder;
import app.chat.bubble.AgentLinkPreviewViewHolder;
import app.chat.bubble.BrandBubbleViewHolder;
import app.chat.bubble.ConsumerFileViewHolder;
import app.chat.bubble.ConsumerFormViewHolder;
import app.chat.bubble.ConsumerMessageViewHolder;
import app.chat.bubble.ConsumerUrlViewHolder;
import app.chat.bubble.ConsumerVoiceViewHolder;
import base.AmsMessageViewHolder;
import data.ChatMessage;
import datasource.SectionDataSource;
import messaging.MessagingEngine;
import models.ChatModels.AgentType;
import models.ChatModels.ConsumerType;
import qg.BaseViewHolder;

public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionDataSource {
    private static final int AGENT_SIDE = 100;

    public final Messages data = new Messages();
    private final String conversationId;

    /** The messages shown, in order. */
    public static final class Messages extends ArrayList<ChatMessage> {
        public long getTimestamp(int position) {
            return get(position).timestamp;
        }
    }

    public SectionAdapter(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setMessages(List<ChatMessage> messages) {
        data.clear();
        data.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = data.get(position);
        return message.consumerType != null ? message.consumerType.ordinal() : AGENT_SIDE + message.agentType.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UrlOpener opener = new UrlOpener(parent.getContext());
        if (viewType >= AGENT_SIDE) {
            switch (AgentType.values()[viewType - AGENT_SIDE]) {
                case AGENT_URL:
                    return new AgentLinkPreviewViewHolder(row(parent, R.layout.lp_row_agent_url), new uf.ClickActionHandler(opener));
                case BRAND:
                    return new BrandBubbleViewHolder(row(parent, R.layout.lp_row_brand));
                case ACTION_CARD:
                    return actionCard(row(parent, R.layout.lp_row_action_card));
                default:
                    AgentBubbleViewHolder agent = new AgentBubbleViewHolder(row(parent, R.layout.lp_row_agent_text));
                    agent.messageActions = new uf.ClickActionHandler(opener);
                    return agent;
            }
        }
        ConsumerType type = ConsumerType.values()[viewType];
        switch (type) {
            case CONSUMER_URL:
                return new ConsumerUrlViewHolder(row(parent, R.layout.lp_row_consumer_url), type, new actions.ClickActionHandler(opener));
            case CONSUMER_IMAGE:
            case CONSUMER_DOCUMENT:
                return new ConsumerFileViewHolder(row(parent, R.layout.lp_row_consumer_file), type);
            case CONSUMER_VOICE:
                return new ConsumerVoiceViewHolder(row(parent, R.layout.lp_row_consumer_voice), type, null);
            case CONSUMER_FORM:
                return new ConsumerFormViewHolder(row(parent, R.layout.lp_row_consumer_text), type);
            default:
                ConsumerMessageViewHolder consumer = new ConsumerMessageViewHolder(row(parent, R.layout.lp_row_consumer_text), type);
                consumer.actionHandler = new actions.ClickActionHandler(opener);
                return consumer;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatMessage message = data.get(position);
        Bundle extras = new Bundle();
        if (message.state != null) {
            extras.putInt("EXTRA_MESSAGE_STATE", message.state.ordinal());
        }
        if (message.agentType != null) {
            extras.putString("EXTRA_AGENT_AVATAR", message.avatarUrl == null ? "" : message.avatarUrl);
        }
        extras.putString("EXTRA_FILE_NAME", message.fileName);
        extras.putString("EXTRA_LOCAL_URL", message.localPath);
        extras.putString("EXTRA_REMOTE_URL", message.remoteUrl);
        extras.putLong("EXTRA_FILE_ROW_ID", message.id);
        if (holder instanceof ConsumerVoiceViewHolder) {
            ((ConsumerVoiceViewHolder) holder).fileRowId = message.id;
            ((ConsumerVoiceViewHolder) holder).fileName = message.fileName;
            ((ConsumerVoiceViewHolder) holder).downloadUrl = message.remoteUrl;
        }
        if (holder instanceof ConsumerMessageViewHolder) {
            ((ConsumerMessageViewHolder) holder).setMessageText(message.text, true);
            ((ConsumerMessageViewHolder) holder).bind(extras, message);
        } else if (holder instanceof AgentBubbleViewHolder) {
            AgentBubbleViewHolder agent = (AgentBubbleViewHolder) holder;
            agent.agentName = message.agentName;
            agent.bindMessage(message.text, true);
            agent.bind(extras, message);
        } else if (holder instanceof BrandBubbleViewHolder) {
            ((BrandBubbleViewHolder) holder).setMessageText(message.text);
            ((BrandBubbleViewHolder) holder).bind(extras, message);
        } else {
            ActionCardViewHolder card = (ActionCardViewHolder) holder;
            card.messageText.setText(message.text);
            card.bind(extras, message);
            card.setCardExpanded(message.answer == null);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).reset();
            ((BaseViewHolder) holder).onRecycled();
        } else {
            ((AmsMessageViewHolder) holder).recycle();
        }
    }

    private static View row(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    /** An invitation card: Join accepts it, Reject declines it; either way the card folds away. */
    private ActionCardViewHolder actionCard(View view) {
        ActionCardViewHolder card = new ActionCardViewHolder(view);
        card.joinContainer.setOnClickListener(tap -> answer(card, "accepted"));
        card.rejectContainer.setOnClickListener(tap -> answer(card, "rejected"));
        return card;
    }

    private void answer(ActionCardViewHolder card, String answer) {
        int position = card.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            card.setCardExpanded(false);
            MessagingEngine.getInstance().answer(conversationId, data.get(position).messageId, answer);
        }
    }
}
