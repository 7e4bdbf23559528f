// Stand-in for the SingleDateAndTimePicker widget (its library is not served here): a FrameLayout holding
// the platform DatePicker, with the members the app calls: the selectable range, the day shown first and
// the chosen day.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePicker extends FrameLayout {
    private final DatePicker picker;

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new DatePicker(context);
        addView(picker);
    }

    public void setMinDate(Date date) {
        picker.setMinDate(date.getTime());
    }

    public void setMaxDate(Date date) {
        picker.setMaxDate(date.getTime());
    }

    /** Shows this day; one outside the range is moved into it. */
    public void setDefaultDate(Date date) {
        long time = Math.max(picker.getMinDate(), Math.min(picker.getMaxDate(), date.getTime()));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** The chosen day, at its start. */
    public Date getDate() {
        // Only a day is picked here, so the time is always midnight; the library's picker also
        // returns the chosen hour and minute.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return calendar.getTime();
    }
}
