/*
 * Toolbar back-arrow listener; all of its behaviour comes from BackClickListener.
 */
package doc;

import androidx.fragment.app.Fragment;

/** The toolbar's back arrow. */
public final class ClickListener extends navigation.BackClickListener {
    public ClickListener(Fragment fragment) {
        super(fragment);
    }
}
