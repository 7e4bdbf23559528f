/*
 * Does nothing with values, but while registered it still counts as an observer, so the LiveData
 * stays active for its owner.
 */
package hk;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

/** The email screen's watch of its user: the screen reads the user when Continue is tapped, so nothing is done here. */
public final class FragmentObserver<T> implements Observer<T> {
    public FragmentObserver(Fragment fragment) {
    }

    @Override
    public void onChanged(T value) {
    }
}
