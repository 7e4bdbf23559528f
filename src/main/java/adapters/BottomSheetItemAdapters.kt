/*
 * Shows bottom-sheet items as text rows and turns a tap into a position handed to whoever listens.
 * SimpleItemsAdapter does all the work; the drawer and options adapters differ only in the tap
 * callback they pass in. Lists are replaced through setItems, which diffs the new list against the
 * old one with Same.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.model.local.BottomSheetItem

/** Rows of next-step items, each its label; a tap runs [onClick], then hands the row's position to [listener]. */
open class SimpleItemsAdapter(private val onClick: () -> Unit = {}) :
    ListAdapter<BottomSheetItem?, SimpleItemsAdapter.Row>(Same) {
    // Read at tap time, so it may be set after rows are bound; while it is null, taps still run
    // onClick.
    var listener: ((Int) -> Unit)? = null

    fun setItems(items: List<BottomSheetItem?>) = submitList(items)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_sheet, parent, false) as TextView)

    override fun onBindViewHolder(row: Row, position: Int) {
        // A null item leaves the label's text as it was.
        getItem(position)?.let { row.label.setText(it.label) }
        row.label.setOnClickListener {
            // onClick runs before the listener, so the drawer's step reset happens before its
            // sheet hands the position back.
            onClick()
            // Read at tap time, so a row moved by a later list update reports where it is now, not
            // where it was bound.
            listener?.invoke(row.bindingAdapterPosition)
        }
    }

    // The row layout's root must itself be a TextView, or the cast in onCreateViewHolder throws.
    class Row(val label: TextView) : RecyclerView.ViewHolder(label)

    // Identity and content both use equality, so an item that changes in any field is removed and
    // re-inserted rather than updated in place.
    object Same : DiffUtil.ItemCallback<BottomSheetItem?>() {
        override fun areItemsTheSame(a: BottomSheetItem, b: BottomSheetItem) = a == b
        override fun areContentsTheSame(a: BottomSheetItem, b: BottomSheetItem) = a == b
    }
}

/** The "now" rows: a tap also resets the current test step. */
class DrawerItemsAdapter(onClick: () -> Unit) : SimpleItemsAdapter(onClick)

/** The options sheet's rows. */
class OptionsAdapter : SimpleItemsAdapter()
