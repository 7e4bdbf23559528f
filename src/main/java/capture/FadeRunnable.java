/*
 * Flashes the screen by setting a white foreground on the fragment's root view, then posts a task
 * to that same view that removes it 50 ms later.
 */
package capture;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.zalvavo.bellahealth.presentation.camera.FragmentCamera;

/** The capture's flash: the screen goes white for a moment. */
public final class FadeRunnable implements Runnable {
    private final FragmentCamera fragment;

    public FadeRunnable(FragmentCamera fragment, int unused) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View root = fragment.getView();
        // A null view means the screen's view does not exist, so there is nothing to flash.
        if (root == null) {
            return;
        }
        root.setForeground(new ColorDrawable(Color.WHITE));
        root.postDelayed(() -> root.setForeground(null), 50L);
    }
}
