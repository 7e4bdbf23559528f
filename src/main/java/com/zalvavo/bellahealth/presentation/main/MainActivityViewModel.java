/*
 * Holds whether chat is offered, read from the "chat_messaging" document of Firestore's "config"
 * collection. Screens call readChatSwitch() as they open; the first call made while a user is
 * signed in starts the read, and the answer is published through chatMessaging.
 */
package com.zalvavo.bellahealth.presentation.main;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalvavo.bellahealth.data.firebase.entity.ChatMessaging;

import java.util.Map;

/** State shared by the whole navigation graph: the remote chat switch. */
public class MainActivityViewModel extends ViewModel {
    /** Null while no switch is known: chat is offered then. */
    public final MutableLiveData<ChatMessaging> chatMessaging = new MutableLiveData<>();

    private boolean chatSwitchRead;

    /** Reads the switch once a user is signed in; each screen asks as it opens. */
    public void readChatSwitch() {
        // Without a user the flag stays false, so a call made after sign-in still reads.
        if (chatSwitchRead || FirebaseAuth.getInstance().getCurrentUser() == null) {
            return;
        }
        // Set before the request starts, so calls made while it runs do not read again.
        chatSwitchRead = true;
        FirebaseFirestore.getInstance().collection("config").document("chat_messaging").get()
                .addOnSuccessListener(this::onChatSwitch);
    }

    private void onChatSwitch(DocumentSnapshot snapshot) {
        Map<String, Object> data = snapshot.getData();
        // A missing document gives no data and leaves the value as it was.
        if (data != null) {
            // A field absent from the document becomes null in ChatMessaging.
            chatMessaging.setValue(new ChatMessaging((Boolean) data.get("enableMessaging"), (String) data.get("title")));
        }
    }
}
