/*
 * A RecyclerView decoration that adds a fixed gap under every row.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Leaves the given space below each row. */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ItemSpacingDecoration(Context context, @DimenRes int spaceRes) {
        // Resolved to pixels once, at construction; getDimensionPixelSize rounds to whole pixels.
        space = context.getResources().getDimensionPixelSize(spaceRes);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Every row gets it, the last one too; the other sides keep the zero that RecyclerView
        // resets them to.
        outRect.bottom = space;
    }
}
