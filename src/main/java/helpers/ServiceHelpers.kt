package helpers

import android.app.ActivityManager
import android.content.Context

/** Whether a service of [service] runs in this app now. */
@Suppress("DEPRECATION")
fun isServiceRunning(context: Context, service: Class<*>): Boolean =
    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        .getRunningServices(Int.MAX_VALUE).any { it.service.className == service.name }
