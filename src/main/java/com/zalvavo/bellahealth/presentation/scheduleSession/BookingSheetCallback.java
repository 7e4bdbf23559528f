/*
 * Invoked by the booking sheet with no arguments; it re-reads the stored bookings through the
 * scheduling fragment's view model.
 */
package com.zalvavo.bellahealth.presentation.scheduleSession;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** After a booking is cancelled in the sheet, the scheduling screen shows the next session again. */
public final class BookingSheetCallback implements Function0<Unit> {
    private final SchedulingFragment fragment;

    public BookingSheetCallback(SchedulingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        fragment.getScheduleSessionViewModel().refresh();
        // A Function0<Unit> implemented in Java must return the Unit object itself.
        return Unit.INSTANCE;
    }
}
