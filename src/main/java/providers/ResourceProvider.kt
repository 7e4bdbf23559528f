/*
 * Resolves string resource ids through the injected Context, so a view model needs only this
 * object.
 */
package providers

import android.content.Context
import javax.inject.Inject

/** Strings for view models, which hold no context of their own. */
class ResourceProvider @Inject constructor(private val context: Context) {
    fun getString(id: Int): String = context.getString(id)
}
