/*
 * Shows strip pictures with labels. The adapter owns its own copy of the list; setItems replaces
 * it and redraws everything. A tap works only when selectable: it clears every flag, sets the
 * tapped strip's flag, redraws, and then reports the index. The flag lives on the model objects,
 * so it survives rebinding.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.model.local.StripDataModel
import util.DrawableUtils

/** The strip pictures in a grid; a tap picks one strip (when [selectable]) and reports its position. */
class StripAdapter(private val selectable: Boolean = true) : RecyclerView.Adapter<StripAdapter.Holder>() {
    private val items = ArrayList<StripDataModel>()
    var onItemSelected: ((Int) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes a layout without these ids fail when the holder is made, not later on bind.
         */
        val image: ImageView = view.findViewById<ImageView>(R.id.ivStrip)!!
        val label: TextView = view.findViewById<TextView>(R.id.tvStripLabel)!!
    }

    fun setItems(list: List<StripDataModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setSelectedItem(position: Int, item: StripDataModel) {
        // Every flag is cleared first, so only the given item ends up selected; if it is not one
        // of the list's own objects, no row shows as selected.
        items.forEach { it.isSelected = false }
        item.isSelected = true
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_strip, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.image.setImageDrawable(DrawableUtils.resolveDrawable(holder.itemView.context, item.image))
        holder.label.text = item.label
        holder.itemView.isActivated = item.isSelected
        // Unselected strips are dimmed only in selectable mode. For example, with three strips and
        // index 1 selected, index 1 is drawn at 1.0 and indexes 0 and 2 at 0.6. With selectable
        // false, every strip is at 1.0.
        holder.itemView.alpha = if (!selectable || item.isSelected) 1f else 0.6f
        if (selectable) holder.itemView.setOnClickListener {
            val index = holder.adapterPosition
            // The redraw happens before onItemSelected, so the new selection is already on screen
            // when the listener runs.
            setSelectedItem(index, items[index])
            onItemSelected?.invoke(index)
        }
    }
}
