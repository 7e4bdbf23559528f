// Stand-in for the chat SDK's sticky-header holder base (the SDK is not served).
package headerholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderHolderBase extends RecyclerView.ViewHolder {
    public HeaderHolderBase(View itemView) {
        super(itemView);
    }
}
