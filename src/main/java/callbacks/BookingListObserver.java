/*
 * Observer that puts the size of a booked-session list on the scheduling screen's calendar badge.
 * A value that is not a List, null included, counts as 0; the text is always set, but the badge
 * shows only when the count is above 0.
 */
package callbacks;

import androidx.lifecycle.Observer;

import com.zalvavo.bellahealth.presentation.scheduleSession.SchedulingFragment;

import java.util.List;

import databinding.FragmentSchedulingBinding;
import extensions.ViewExtensions;

/** Shows on the calendar badge how many sessions are booked ahead. */
public final class BookingListObserver<T> implements Observer<T> {
    private final SchedulingFragment fragment;

    public BookingListObserver(SchedulingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T value) {
        int count = value instanceof List ? ((List<?>) value).size() : 0;
        // getBinding is non-null only while the fragment's view exists, so this observer must be
        // tied to the view's lifecycle.
        FragmentSchedulingBinding binding = (FragmentSchedulingBinding) fragment.getBinding();
        binding.tvEventBadgeCount.setText(String.valueOf(count));
        ViewExtensions.setVisible(binding.tvEventBadgeCount, count > 0);
    }
}
