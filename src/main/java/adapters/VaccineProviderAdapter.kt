/*
 * Lists vaccine options by their label and reports the tapped option through the callback given at
 * construction. setItems copies the options into the adapter's own list and redraws all rows.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.model.remote.StepModel.StepData.Step.Config.Option

/** The rows of the vaccine sheet; a tap hands the row's option to [onSelect]. */
class VaccineProviderAdapter(private val onSelect: (Option) -> Unit) :
    RecyclerView.Adapter<VaccineProviderAdapter.Row>() {
    private val items = ArrayList<Option>()

    fun setItems(options: ArrayList<Option>) {
        items.clear()
        // Because the options are copied, later changes to the caller's list do not show until
        // setItems is called again.
        items.addAll(options)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_vaccine_provider, parent, false) as TextView)

    override fun onBindViewHolder(row: Row, position: Int) {
        val option = items[position]
        row.name.text = option.label
        // The option is captured at bind, so a tap reports the option this row was last bound to.
        row.name.setOnClickListener { onSelect(option) }
    }

    class Row(val name: TextView) : RecyclerView.ViewHolder(name)
}
