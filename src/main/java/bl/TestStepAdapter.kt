/*
 * RecyclerView adapter over its own copy of the test steps. setItems replaces the whole copy and
 * redraws every row. Each row is one TextView from item_bottom_sheet showing the step title, and a
 * click passes that step to itemClickListener when one is set.
 */
package bl

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.data.asset.entity.TestStepsItem

/** The steps offered in the step chooser, each its title; a tap hands the step to [itemClickListener]. */
class TestStepAdapter : RecyclerView.Adapter<TestStepAdapter.Row>() {
    private val items = ArrayList<TestStepsItem>()
    var itemClickListener: ((TestStepsItem) -> Unit)? = null

    /**
     * Copies into items, so later changes to steps reach the adapter only through another setItems
     * call.
     */
    fun setItems(steps: ArrayList<TestStepsItem>) {
        items.clear()
        items.addAll(steps)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_sheet, parent, false) as TextView)

    override fun onBindViewHolder(row: Row, position: Int) {
        row.title.text = items[position].title
        row.title.setOnClickListener { itemClickListener?.invoke(items[position]) }
    }

    class Row(val title: TextView) : RecyclerView.ViewHolder(title)
}
