/*
 * Holds the chosen day tags across configuration changes; the list starts empty and is public and
 * mutable.
 */
package reminders;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

/** The reminder screen's chosen days (the day views' tags, e.g. "monday"). */
public final class MyNotificationsViewModel extends ViewModel {
    public List<String> myNotificationsDays = new ArrayList<>();
}
