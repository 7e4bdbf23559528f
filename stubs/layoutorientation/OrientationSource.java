// Stand-in for the chat SDK's list-orientation lookup (the SDK is not served).
package layoutorientation;

import androidx.recyclerview.widget.RecyclerView;

public interface OrientationSource {
    int getOrientation(RecyclerView list);
}
