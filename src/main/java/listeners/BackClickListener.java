package listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.bottomsheet.DatePickerBottomSheet;

/** The toolbar's back arrow; on the date sheet, its Confirm button (hands back the chosen day). */
public final class BackClickListener implements View.OnClickListener {
    private final Fragment fragment;

    public BackClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment instanceof DatePickerBottomSheet) {
            DatePickerBottomSheet sheet = (DatePickerBottomSheet) fragment;
            sheet.deliver(sheet.getBinding().datepicker.getDate().getTime());
            return;
        }
        fragment.requireActivity().onBackPressed();
    }
}
