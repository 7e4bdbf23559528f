/*
 * Shows a consumer's submitted secure form as a fixed sentence with the form's title in it.
 * setMessageText reads the message as JSON with an invitationId. It takes the title from the
 * matching invitation known to the messaging engine, or else from the JSON's own formTitle, and
 * puts the title into a resource format string.
 */
package app.chat.bubble;

import android.view.View;

import com.bellalovesme.health.qvue.android.R;

import errors.ErrorCode;
import logging.Logger;
import models.ChatModels;
import models.FormInvitation;
import messaging.MessagingClient;
import messaging.MessagingEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerFormViewHolder extends ConsumerMessageViewHolder
{
    public String formTitle;

    public ConsumerFormViewHolder(View itemView, ChatModels.ConsumerType consumerType)
    {
        super(itemView, consumerType);
        messageText.setText(String.format(
            itemView.getResources().getString(R.string.lpmessaging_ui_secure_form_consumer_submitted_message),
            formTitle));
    }

    @Override
    public void setMessageText(String messageText, boolean formatText)
    {
        // Both getString calls throw JSONException when their key is missing, so a message without
        // invitationId, or an unknown invitation without formTitle, falls to the catch. The
        // formatText argument is not used.
        try
        {
            JSONObject json = new JSONObject(messageText);
            String invitationId = json.getString("invitationId");
            FormInvitation invitation = ((MessagingEngine)MessagingClient.instance().engine).forms.invitations.find(invitationId);
            // The title stored with the invitation wins. The title carried in the message is read
            // only when the engine does not know the invitation.
            formTitle = (invitation != null) ? invitation.title : json.getString("formTitle");
        }
        catch (JSONException e)
        {
            // On a parse failure the text below shows no title, not the one a reused row showed before.
            formTitle = "";
            Logger.instance.error("AmsConsumerFormSubmissionViewHolder", ErrorCode.ERR_0000010D,
                    "Error parsing message JSON. Original text: " + Logger.instance.describe(messageText), e);
        }

        this.messageText.setText(String.format(
                itemView.getResources().getString(R.string.lpmessaging_ui_secure_form_consumer_submitted_message),
                this.formTitle));
    }

    @Override
    public void applyStyle()
    {
    }
}
