/*
 * Counts down to a booked session and rewrites the waiting room's session line once a second with
 * the booked time and the time left.
 */
package ellanix;

import android.os.CountDownTimer;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.presentation.videocall.WaitingRoomFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Shows the booked session's time and the time left (mm:ss), each second. */
public final class SessionCountdownTimer extends CountDownTimer {
    private final Date sessionTime;
    private final WaitingRoomFragment fragment;

    public SessionCountdownTimer(Date sessionTime, WaitingRoomFragment fragment, long millisInFuture) {
        // The tick interval is 1000 ms, so the text changes once a second.
        super(millisInFuture, 1000);
        this.sessionTime = sessionTime;
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        show(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        // The last update shows 00:00.
        show(0);
    }

    private void show(long millisLeft) {
        // Division truncates: 125400 ms gives 125 s, which shows as "02:05". Minutes are not
        // capped at 59, so 3700000 ms shows as "61:40".
        long seconds = millisLeft / 1000;
        // The booked time uses a 12-hour clock with AM/PM, written in the device's default locale.
        String time = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault()).format(sessionTime);
        String left = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        WaitingRoomFragment.getWaitingRoomBinding(fragment).tvSession.setText(fragment.getString(R.string.session_countdown, time, left));
    }
}
