/*
 * Bridges a boolean choice from the booking list sheet back into SchedulingFragment as a
 * one-argument Kotlin function: invoke unboxes the choice and dismisses the fragment's sheet. It
 * then proceeds with the current booking on true, or navigates to the booking screen on false, and
 * returns Unit.
 */
package com.zalvavo.bellahealth.presentation.scheduleSession;

import com.bellalovesme.health.qvue.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class NavigateToTimeKitFunction extends FunctionReferenceImpl implements Function1 {
    public NavigateToTimeKitFunction(Object fragment) {
        super(1, fragment, SchedulingFragment.class, "navigateToTimeKit", "navigateToTimeKit(Z)V", 0);
    }

    @Override
    public Object invoke(Object choice) {
        // A null or non-Boolean choice throws here, before the sheet is dismissed or any
        // navigation happens.
        boolean proceed = (Boolean) choice;
        SchedulingFragment schedulingFragment = (SchedulingFragment) this.receiver;
        // The sheet is dismissed before either navigation.
        schedulingFragment.getSessionHelper().dismiss();
        if (proceed) {
            schedulingFragment.proceedWithBooking();
        } else {
            schedulingFragment.navigateTo(R.id.TimekitBookingFragment);
        }
        return Unit.INSTANCE;
    }
}
