/*
 * Each row is a vertical layout whose first view is the section title, and the children of an open
 * section are added below it on every bind. setItems replaces the whole list, while updateItem
 * swaps one entry and rebinds only that row.
 */
package oj

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.model.local.WelcomeMenuData

/**
 * The welcome menu's rows: a tap on a row gives its id and position to [onItemClick]; an open section
 * also lists its visible children, whose taps go to [onChildClick].
 */
class WelcomeMenuAdapter(
    private val onItemClick: (String, Int) -> Unit,
    private val onChildClick: (String, Int) -> Unit
) : RecyclerView.Adapter<WelcomeMenuAdapter.Row>() {
    private val items = ArrayList<WelcomeMenuData>()

    fun setItems(list: ArrayList<WelcomeMenuData>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun updateItem(position: Int, item: WelcomeMenuData) {
        items[position] = item
        notifyItemChanged(position)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val title = LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_sheet, row, false) as TextView
        row.addView(title)
        return Row(row, title)
    }

    override fun onBindViewHolder(row: Row, position: Int) {
        val item = items[position]
        row.title.text = item.title
        // The position is read when the row is tapped, not when it is bound, so it stays right
        // after rows move.
        row.title.setOnClickListener { onItemClick(item.id, row.bindingAdapterPosition) }
        // Recycled rows still hold the last bind's children, so all views after the title are
        // removed first and none are doubled.
        row.layout.removeViews(1, row.layout.childCount - 1)
        if (item.isChildListVisible) {
            // A null child list counts as empty, and hidden children are skipped.
            item.child.orEmpty().filter { it.visible }.forEach { child ->
                val text = LayoutInflater.from(row.layout.context).inflate(R.layout.item_bottom_sheet, row.layout, false) as TextView
                text.text = child.title
                // These paddings are raw pixels, not dp, so the indent looks smaller on denser
                // screens.
                text.setPaddingRelative(48, 8, 8, 8)
                text.setOnClickListener { onChildClick(child.id, row.bindingAdapterPosition) }
                row.layout.addView(text)
            }
        }
    }

    class Row(val layout: LinearLayout, val title: TextView) : RecyclerView.ViewHolder(layout)
}
