/*
 * Observer that fills the scheduling screen's session card from a booking's start time. Any value
 * that is not a BookingSuccessResponse, null included, is ignored and leaves the texts as they
 * were. The one start string is formatted three ways with the same input pattern: date, full
 * weekday name and 12-hour time.
 */
package callbacks;

import androidx.lifecycle.Observer;

import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse;
import com.zalvavo.bellahealth.presentation.scheduleSession.SchedulingFragment;

import databinding.FragmentSchedulingBinding;
import ml.DateFormatter;

/** Shows the date, weekday and time of the next booked session. */
public final class SessionStateObserver<T> implements Observer<T> {
    /**
     * The same input format BookingAdapter uses: local date and time, then a numeric zone offset.
     */
    private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
    private final SchedulingFragment fragment;

    public SessionStateObserver(SchedulingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T value) {
        if (!(value instanceof BookingSuccessResponse)) {
            return;
        }
        String start = ((BookingSuccessResponse) value).getData().getStart();
        FragmentSchedulingBinding binding = (FragmentSchedulingBinding) fragment.getBinding();
        binding.tvSessionDate.setText(DateFormatter.INSTANCE.convert(start, PATTERN, "MMM d, yyyy"));
        binding.tvSessionDayOfWeek.setText(DateFormatter.INSTANCE.convert(start, PATTERN, "EEEE"));
        binding.tvSessionTime.setText(DateFormatter.INSTANCE.convert(start, PATTERN, "hh:mm a"));
    }
}
