/*
 * Looks up the drawer's views by id when bound and stores each one in two fields, so a change made
 * through either name reaches the same view object.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bellalovesme.health.qvue.android.R;

/** Binding of dialog_bottom_drawer (the drawer sheet and the welcome screen's tray); the sheet reads the second names. */
public final class DrawerSheetBinding implements ViewBinding {
    /**
     * A plain View, so bind accepts any root type without a cast.
     */
    public final View root;
    public final AppCompatImageView ivClose, closeButton;
    public final RecyclerView rvNow, rvLater, rvReminder, nowList, laterList, reminderList;
    public final LinearLayout llNowLayout, llLaterLayout, llReminderLayout, nowTitle, laterTitle, reminderTitle;

    /**
     * Private, so bind is the only way to build it.
     */
    private DrawerSheetBinding(View root) {
        this.root = root;
        // The chained assignment runs findViewById once and gives both fields the same reference,
        // or null for both when the id is missing.
        ivClose = closeButton = root.findViewById(R.id.ivClose);
        rvNow = nowList = root.findViewById(R.id.rvNow);
        rvLater = laterList = root.findViewById(R.id.rvLater);
        rvReminder = reminderList = root.findViewById(R.id.rvReminder);
        llNowLayout = nowTitle = root.findViewById(R.id.llNowLayout);
        llLaterLayout = laterTitle = root.findViewById(R.id.llLaterLayout);
        llReminderLayout = reminderTitle = root.findViewById(R.id.llReminderLayout);
    }

    public static DrawerSheetBinding bind(View view) {
        return new DrawerSheetBinding(view);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
