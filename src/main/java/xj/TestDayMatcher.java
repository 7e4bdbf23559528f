/*
 * Answers whether day appears in testDays, comparing boxed Integer values. An empty list gives
 * false for every day.
 */
package xj;

import java.util.List;

/** Whether a day of the week (1 = Sunday) is one of the organisation's test days. */
public final class TestDayMatcher {
    private TestDayMatcher() {
    }

    public static boolean isTestDay(int day, String label, int dayOfWeek, List<Integer> testDays) {
        return testDays.contains(day);
    }
}
