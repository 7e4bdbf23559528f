/*
 * Builds the floating date header for a chat list at a given adapter position. getHeaderView reads
 * that position's timestamp from the SectionAdapter, then reuses or inflates a header holder
 * cached by that timestamp. It labels the header as today, yesterday or a formatted date. Because
 * the header is never attached to the RecyclerView, it then measures and lays the header out by
 * hand against the parent's size, padding and orientation.
 */
package app.chat;

import android.content.res.Resources;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;

import datasource.SectionDataSource;

import headerholder.HeaderHolderBase;
import headerholder.HeaderViewHolder;

import java.util.Calendar;

import androidx.collection.LongSparseArray;

import layoutorientation.LinearOrientationSource;
import layoutorientation.OrientationSource;

import sectionadapter.SectionAdapter;

import timeutil.DateUtilsHelper;

public class StickyHeaderAdapter implements StickyHeaderProvider {
    /**
     * Used only as the cache's initial capacity; nothing shown removes entries, so the cache grows
     * with each distinct timestamp.
     */
    private static final int MAX_SIZE_CACHE = 10;
    public final OrientationSource orientation;
    public final SectionDataSource source;
    /**
     * Keyed by the raw timestamp, so two positions with the same timestamp share one header view.
     */
    public final LongSparseArray<HeaderHolderBase> headerCache = new LongSparseArray<>(MAX_SIZE_CACHE);

    public StickyHeaderAdapter(SectionDataSource sectionSource, OrientationSource orientation) {
        this.source = sectionSource;
        this.orientation = orientation;
    }


    @Override
    public View getHeaderView(RecyclerView parent, int position) {
        // Casting source and orientation means the constructor must receive a SectionAdapter and a
        // LinearOrientationSource, or this throws ClassCastException.
        final long headerId = ((SectionAdapter) source).data.getTimestamp(position);
        RecyclerView.ViewHolder headerHolder = headerCache.get(headerId);
        if (headerHolder == null) {
            View header = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lpinfra_ui_chat_header_layout, parent, false);
            if (header != null) {
                Resources resources = header.getResources();
                header.setBackground(resources.getDrawable(R.drawable.lpinfra_ui_bg_recycler_header, null));
            }
            headerHolder = new HeaderViewHolder(header);
            ((LongSparseArray) headerCache).put(headerId, headerHolder);

        }
        SectionAdapter adapter = (SectionAdapter) source;
        HeaderViewHolder holder = (HeaderViewHolder) headerHolder;
        long timestamp = adapter.data.getTimestamp(position);
        // label the header as today, yesterday or a formatted date
        String dateText;
        if (DateUtils.isToday(timestamp)) {
            dateText = holder.dateView.getResources().getString(R.string.lp_today);
        } else {
            // The shared calendar is overwritten twice here, so afterwards it holds yesterday's
            // date rather than anything a caller set.
            DateUtilsHelper.calendar.setTimeInMillis(timestamp);
            int year = DateUtilsHelper.calendar.get(Calendar.YEAR);
            int month = DateUtilsHelper.calendar.get(Calendar.MONTH);
            int day = DateUtilsHelper.calendar.get(Calendar.DATE);
            DateUtilsHelper.calendar.setTimeInMillis(System.currentTimeMillis());
            // Stepping back one day rolls over months and years, so a message on 31 December still
            // reads as yesterday when viewed on 1 January.
            DateUtilsHelper.calendar.add(Calendar.DATE, -1);
            int yesterdayYear = DateUtilsHelper.calendar.get(Calendar.YEAR);
            int yesterdayMonth = DateUtilsHelper.calendar.get(Calendar.MONTH);
            int yesterdayDay = DateUtilsHelper.calendar.get(Calendar.DATE);
            if (year == yesterdayYear && month == yesterdayMonth && day == yesterdayDay) {
                dateText = holder.dateView.getResources().getString(R.string.lp_yesterday);
            } else {
                dateText = DateUtilsHelper.formatDate(holder.dateView.getResources().getString(R.string.lp_date_format), 3, timestamp);
            }
        }
        holder.dateView.setText(dateText);
        final View headerView = headerHolder.itemView;
        // getChildMeasureSpec below reads the width and height of the layout params, so a header
        // inflated without them gets wrap-content params first.
        if (headerView.getLayoutParams() == null) {
            headerView.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        int childWidthSpec = 0;
        int childHeightSpec = 0;
        // For a vertical list the header takes the parent's exact width and picks its own height;
        // a horizontal list swaps the two.
        if (((LinearOrientationSource) orientation).getOrientation(parent) == LinearLayout.VERTICAL) {
            childWidthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        } else {
            childWidthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.UNSPECIFIED);
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY);
        }

        // Padding is subtracted from the parent spec. For example, an exact width of 1080 with 32
        // px padding on each side and a wrap-content header gives an at-most spec of 1016.
        childWidthSpec = ViewGroup.getChildMeasureSpec(childWidthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                headerView.getLayoutParams().width);
        childHeightSpec =
                ViewGroup.getChildMeasureSpec(childHeightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), headerView.getLayoutParams().height);
        headerView.measure(childWidthSpec, childHeightSpec);
        // The header is laid out at the origin, so whoever draws it must move it into place.
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        return headerHolder.itemView;
    }


}
