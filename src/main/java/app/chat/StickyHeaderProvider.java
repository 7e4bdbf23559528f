/*
 * Lets a list decoration ask, for any position, which header view to draw above it.
 */
package app.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Gives the measured header view to show above a list position. */
public interface StickyHeaderProvider {
    View getHeaderView(RecyclerView parent, int position);
}
