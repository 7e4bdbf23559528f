/*
 * Builds an AlertDialog from a DialogConfig, shows it and returns it, or returns null without
 * showing anything when the context is null. Title, message and the two buttons are each added
 * only when their text resolves.
 */
package il

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** Shows the app's message dialogs. */
object DialogManager {
    @JvmStatic
    fun show(context: Context?, config: DialogConfig): Dialog? {
        if (context == null) return null
        val builder = AlertDialog.Builder(context).setCancelable(config.cancelable)
        text(context, config.title, config.titleRes)?.let { builder.setTitle(it) }
        text(context, config.message, config.messageRes)?.let { builder.setMessage(it) }
        text(context, config.positiveText, config.positiveRes)?.let { builder.setPositiveButton(it, action(config.positiveCallback)) }
        text(context, config.negativeText, config.negativeRes)?.let { builder.setNegativeButton(it, action(config.negativeCallback)) }
        val dialog = builder.create()
        // Touch-outside cancelling is a Dialog setting, not a Builder one, so it is set after
        // create.
        dialog.setCanceledOnTouchOutside(config.cancelableOnTouchOutside)
        dialog.show()
        return dialog
    }

    /**
     * Example: text null with res 0 gives null, so that part is skipped; text null with a positive
     * res gives that string resource.
     */
    private fun text(context: Context, text: String?, res: Int): String? =
        if (!text.isNullOrEmpty()) text else if (res > 0) context.getString(res) else null

    private fun action(callback: DialogConfig.DialogCallback?) = DialogInterface.OnClickListener { dialog, _ ->
        if (callback != null) callback.onClick(dialog as Dialog) else dialog.dismiss()
    }
}
