/*
 * One click listener for three uses, picked by what it was built with and then by the fragment's
 * type: a message row runs its action, two bottom sheets close, the date sheet delivers its date,
 * and any other fragment presses back.
 */
package listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.bottomsheet.DatePickerBottomSheet;
import app.chat.bubble.ConsumerMessageViewHolder;

/**
 * The toolbar's back arrow; on the date sheet, its Confirm button (hands back the chosen day); on a consumer's
 * message row, a tap on the text (an action when interactive).
 */
public final class BackClickListener implements View.OnClickListener {
    /**
     * Exactly one of fragment and holder is non-null; the constructor used decides which.
     */
    private final Fragment fragment;
    private final ConsumerMessageViewHolder holder;

    public BackClickListener(Fragment fragment) {
        this.fragment = fragment;
        this.holder = null;
    }

    public BackClickListener(ConsumerMessageViewHolder holder) {
        this.fragment = null;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder != null) {
            if (holder.actionHandler != null && holder.actionHandler.isInteractive()) {
                // The message id is narrowed to int before it reaches the handler, and the
                // handler's result is applied back to the row.
                holder.applyAction(holder.actionHandler.handle((int) holder.messageId, holder, null));
            }
            return;
        }
        if (fragment instanceof app.bottomsheet.StripResultBottomSheet || fragment instanceof app.bottomsheet.DrawerBottomSheet) {
            ((androidx.fragment.app.DialogFragment) fragment).dismiss();
            return;
        }
        if (fragment instanceof DatePickerBottomSheet) {
            DatePickerBottomSheet sheet = (DatePickerBottomSheet) fragment;
            // The chosen day goes out as epoch milliseconds.
            sheet.deliver(sheet.getBinding().datepicker.getDate().getTime());
            return;
        }
        fragment.requireActivity().onBackPressed();
    }
}
