// Stand-in for the chat SDK's date-header holder (the SDK is not served): the header's date text.
package headerholder;

import android.view.View;
import android.widget.TextView;

import com.bellalovesme.health.qvue.android.R;

public class HeaderViewHolder extends HeaderHolderBase {
    public final TextView dateView;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        dateView = itemView.findViewById(R.id.lpui_header_date);
    }
}
