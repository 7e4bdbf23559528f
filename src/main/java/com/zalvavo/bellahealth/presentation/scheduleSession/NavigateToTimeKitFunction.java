package com.zalvavo.bellahealth.presentation.scheduleSession;

import com.bellalovesme.health.qvue.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound reference to SchedulingFragment.navigateToTimeKit(boolean). The booking sheet calls it
 * with the user's choice.
 */
public final class NavigateToTimeKitFunction extends FunctionReferenceImpl implements Function1 {
    public NavigateToTimeKitFunction(Object obj) {
        super(1, obj, SchedulingFragment.class, "navigateToTimeKit", "navigateToTimeKit(Z)V", 0);
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a non-null Boolean, because unboxing null throws.
        boolean z = (Boolean) obj;
        SchedulingFragment schedulingFragment = (SchedulingFragment) this.receiver;
        int i = SchedulingFragment.DEFAULT_CODE;
        // The sheet is dismissed before either navigation.
        schedulingFragment.getSessionHelper().dismiss();
        if (z) {
            schedulingFragment.proceedWithBooking();
        } else {
            schedulingFragment.navigateTo(R.id.TimekitBookingFragment);
        }
        return Unit.INSTANCE;
    }
}
