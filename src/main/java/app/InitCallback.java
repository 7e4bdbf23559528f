/*
 * Receives the chat SDK's start-up result and only logs it; a failure is logged together with its
 * exception.
 */
package app;

import callback.InitListener;

import timber.log.Timber;

/** Logs the outcome of the chat SDK start-up. */
public class InitCallback implements InitListener {
    @Override
    public void onInitSucceed() {
        Timber.d("Chat SDK initialized");
    }

    @Override
    public void onInitFailed(Exception e) {
        Timber.e(e, "Chat SDK initialization failed");
    }
}
