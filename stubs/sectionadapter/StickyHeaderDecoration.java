// Stand-in for the chat SDK's sticky date header (the SDK is not served): draws the date header of the first
// visible message (from app.chat.StickyHeaderAdapter) over the top of the conversation list.
package sectionadapter;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.StickyHeaderAdapter;
import layoutorientation.LinearOrientationSource;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    public final StickyHeaderAdapter headers;

    public StickyHeaderDecoration(SectionAdapter adapter) {
        headers = new StickyHeaderAdapter(adapter, new LinearOrientationSource());
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        View header = headers.getHeaderView(parent, position);
        canvas.save();
        canvas.translate(parent.getPaddingLeft(), parent.getPaddingTop());
        header.draw(canvas);
        canvas.restore();
    }
}
