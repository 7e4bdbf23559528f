/*
 * Turns taps on the account screen into actions. There is one listener per button, each built with
 * the fragment and a number that picks what the tap does. onClick switches on that number and then
 * navigates through the fragment, writes to the clipboard, opens a full-screen dialog or goes
 * back. The listener keeps no state beyond its two final fields, so one instance serves every tap
 * on its button.
 */
package aboutmeactions;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bellalovesme.health.qvue.android.R;
import com.bumptech.glide.Glide;
import com.zalvavo.bellahealth.presentation.aboutme.MyAccountFragment;

/** The account screen's buttons: 0 update the vaccine status, 1 copy the code, 2 card full screen, 3 delete, 4 back. */
public final class MyAccountClickListener implements View.OnClickListener {
    private final MyAccountFragment fragment;
    /**
     * 0 to 3 pick an action; every other value, 4 included, falls to the back case.
     */
    private final int action;

    public MyAccountClickListener(MyAccountFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // The "scope" argument tells the step screen which set of steps to run, here the
                // vaccine steps.
                Bundle args = new Bundle();
                args.putString("scope", "vaccines");
                fragment.navigate(R.id.step_fragment, args);
                break;
            case 1:
                // The clip text is read from the view when the tap happens, so it copies whatever
                // code the screen shows at that moment. The organization-code string is the clip's
                // label.
                ClipboardManager clipboard = (ClipboardManager) fragment.requireContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(fragment.getString(R.string.organization_code),
                        fragment.getBinding().tvOrganizationCode.getText()));
                break;
            case 2:
                showCardFullScreen();
                break;
            case 3:
                fragment.navigate(R.id.accountDeleteFragment);
                break;
            // Any number not matched above lands here, so an unexpected action goes back rather
            // than doing nothing.
            default:
                fragment.requireActivity().onBackPressed();
                break;
        }
    }

    /** The card picture alone on the screen, loaded as the account screen loads it; a tap closes it. */
    private void showCardFullScreen() {
        Context context = fragment.requireContext();
        // A full-screen black theme with no title bar, so the card fills the display.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        // A fixed id lets the image be found in the dialog's view tree.
        image.setId(R.id.ivFullscreenCard);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        Object source = fragment.vaccineCardUrl.startsWith("gs://") ? fragment.imageReference : fragment.vaccineCardUrl;
        // fitCenter scales the whole card to fit inside the screen without cropping.
        Glide.with(context).load(source).fitCenter().into(image);
        dialog.show();
    }
}
