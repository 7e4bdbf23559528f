// Stand-in for the chat SDK's analytics service (the SDK is not served): keeps the ids, sends nothing.
package analytics;

import android.content.Context;

public class AnalyticsHolder {
    public static final AnalyticsHolder instance = new AnalyticsHolder();

    public String accountId;
    public String appId;

    public void initAnalyticsService(Context context, String accountId, String appId) {
        this.accountId = accountId;
        this.appId = appId;
    }
}
