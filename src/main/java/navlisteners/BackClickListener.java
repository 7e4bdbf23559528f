/*
 * Behaves exactly as navigation.BackClickListener: a click presses the hosting activity's back.
 */
package navlisteners;

import androidx.fragment.app.Fragment;

/** The toolbar's back arrow. */
public final class BackClickListener extends navigation.BackClickListener {
    public BackClickListener(Fragment fragment) {
        super(fragment);
    }
}
