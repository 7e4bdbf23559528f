/*
 * Each conversation id received is turned into a string and used to build a conversation fragment.
 * That fragment is added to the chat container only when the container is empty.
 */
package chatbase;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.presentation.chat.ChatFragment;

import messaging.ConversationFragment;

/** When a conversation opens, shows its conversation view in the chat screen (once). */
public final class ChatStateObserver<T> implements Observer<T> {
    private final ChatFragment fragment;

    public ChatStateObserver(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T conversationId) {
        FragmentManager manager = fragment.getChildFragmentManager();
        // Once a fragment is in the container, later ids are ignored, so a second conversation
        // never replaces the first. String.valueOf turns a null id into "null".
        if (manager.findFragmentById(R.id.fragment_chat_container) == null) {
            manager.beginTransaction()
                    .add(R.id.fragment_chat_container, ConversationFragment.newInstance(String.valueOf(conversationId)))
                    .commit();
        }
    }
}
