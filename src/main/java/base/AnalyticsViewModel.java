/*
 * Holds only the latest screen type; LiveData keeps it, so an observer that subscribes late still
 * gets the last value.
 */
package base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import zi.ScreenType;

/** The analytics events of the activity's screens. */
public final class AnalyticsViewModel extends ViewModel {
    public final MutableLiveData<ScreenType> eventLiveData = new MutableLiveData<>();
}
