/*
 * Observer that swaps two view groups on the scheduling screen by whether a session is booked.
 * Only Boolean.TRUE counts as booked: null or any other value shows the no-booking group. The two
 * groups are always set to opposite visibility.
 */
package callbacks;

import androidx.lifecycle.Observer;

import com.zalvavo.bellahealth.presentation.scheduleSession.SchedulingFragment;

import databinding.FragmentSchedulingBinding;
import extensions.ViewExtensions;

/** Shows the session details when a session is booked, else the invitation to book one. */
public final class HasBookingObserver<T> implements Observer<T> {
    private final SchedulingFragment fragment;

    public HasBookingObserver(SchedulingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T value) {
        boolean booked = Boolean.TRUE.equals(value);
        FragmentSchedulingBinding binding = (FragmentSchedulingBinding) fragment.getBinding();
        ViewExtensions.setVisible(binding.grpSessionDetails, booked);
        ViewExtensions.setVisible(binding.grpNoBooking, !booked);
    }
}
