/*
 * Each run builds a fresh argument Bundle and navigates the fragment to step_fragment with "scope"
 * set to "demographics". The task can be posted to a handler or run directly.
 */
package runnables;

import android.os.Bundle;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.presentation.onBoarding.TellUsAbtUFragment;

/** Continue on "tell us about you": opens the demographic questions. */
public final class DelayedStateUpdate implements Runnable {
    private final TellUsAbtUFragment fragment;

    public DelayedStateUpdate(TellUsAbtUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Bundle args = new Bundle();
        args.putString("scope", "demographics");
        fragment.navigate(R.id.step_fragment, args);
    }
}
