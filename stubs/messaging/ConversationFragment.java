// Stand-in for the chat SDK's conversation view (the SDK is not served): the list of one conversation with its
// date headers, the agent's name on top, and the input row that sends the consumer's text. It sets up Picasso,
// which the rows load images with (Picasso's own start-up provider is in its manifest, which is not merged here).
package messaging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;
import com.squareup.picasso.Picasso;

import data.ChatMessage;
import sectionadapter.SectionAdapter;
import sectionadapter.StickyHeaderDecoration;
import toolbarbase.BaseToolBar;

/**
 * Binds one conversation from the engine's live list in onViewCreated. Each update scrolls to the
 * last message, and the toolbar keeps the last agent name found. Send posts the trimmed, nonblank
 * input and clears the field. A static flag installs Picasso's singleton before the first layout
 * is inflated.
 */
public class ConversationFragment extends Fragment {
    private static final String CONVERSATION_ID = "conversation_id";
    private static boolean picassoReady;

    public static ConversationFragment newInstance(String conversationId) {
        Bundle args = new Bundle();
        args.putString(CONVERSATION_ID, conversationId);
        ConversationFragment fragment = new ConversationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!picassoReady) {
            Picasso.setSingletonInstance(new Picasso.Builder(requireContext().getApplicationContext()).build());
            picassoReady = true;
        }
        return inflater.inflate(R.layout.lp_conversation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String conversationId = requireArguments().getString(CONVERSATION_ID);
        MessagingEngine engine = MessagingEngine.getInstance();
        RecyclerView list = view.findViewById(R.id.lpui_chat_list);
        LinearLayoutManager layout = new LinearLayoutManager(requireContext());
        layout.setStackFromEnd(true);
        list.setLayoutManager(layout);
        SectionAdapter adapter = new SectionAdapter(conversationId);
        list.setAdapter(adapter);
        list.addItemDecoration(new StickyHeaderDecoration(adapter));
        BaseToolBar toolbar = view.findViewById(R.id.lpui_conversation_toolbar);
        engine.conversation(conversationId).observe(getViewLifecycleOwner(), messages -> {
            adapter.setMessages(messages);
            for (ChatMessage message : messages) {
                if (message.agentName != null) {
                    toolbar.setAgentName(message.agentName);
                }
            }
            if (!messages.isEmpty()) {
                list.scrollToPosition(messages.size() - 1);
            }
        });
        EditText input = view.findViewById(R.id.lpui_enter_message_text);
        view.findViewById(R.id.lpui_enter_message_send).setOnClickListener(tap -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                engine.send(conversationId, text);
                input.setText("");
            }
        });
    }
}
