// Stand-in for the chat SDK's start-up reporter (the SDK is not served): keeps the last outcome, sends nothing.
package monitoring;

import sdk.LpVersion;

public class LpReporter {
    public LpVersion lastVersion;
    public long lastStart;
    public String lastError;

    public void report(LpVersion version, long start, String error) {
        lastVersion = version;
        lastStart = start;
        lastError = error;
    }
}
