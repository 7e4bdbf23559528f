// Stand-in for the chat SDK's list-orientation lookup of a linear list (the SDK is not served).
package layoutorientation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearOrientationSource implements OrientationSource {
    /** LinearLayout.VERTICAL or HORIZONTAL, as the list's LinearLayoutManager lays out. */
    @Override
    public int getOrientation(RecyclerView list) {
        return ((LinearLayoutManager) list.getLayoutManager()).getOrientation();
    }
}
