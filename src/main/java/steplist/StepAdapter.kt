/*
 * Shows a step's attributes as rows and writes every answer straight back into the Attribute
 * objects, which stay the only copy of the answers. Setting attributes clears the filter. shown()
 * recomputes the filtered list on every count and bind, so positions always refer to it, while
 * choose works on the full list. Each Row binds one Attribute and picks its widgets by type.
 * Changes are reported through changed, which picks the document callback or the normal validation
 * callback by the key's "doc" prefix.
 */
package steplist

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.DatePickerBottomSheet
import app.bottomsheet.VaccineProviderBottomSheet
import com.bellalovesme.health.qvue.android.R
import com.google.gson.Gson
import com.zalvavo.bellahealth.model.local.InternalVaccineProvider
import com.zalvavo.bellahealth.model.remote.StepModel.StepData.Step.Attribute
import com.zalvavo.bellahealth.model.remote.StepModel.StepData.Step.Config.Option
import extensions.setVisible
import prefs.AppPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The fields of the shown step, a row each by the field's type: `radio` (one of the step's options),
 * `checkbox` and `boolean` (ticks), `string`/`number`/`email` (text), `date` (text or the date sheet),
 * `dropdown` (the vaccine sheet), `image` (the camera), `timer`, `scan`. Every change calls [onValidate]
 * ([onValidateDocument] and [onDocumentCamera] serve the document fields of `take_doc` steps).
 */
class StepAdapter(
    private val onValidate: () -> Unit,
    private val onCamera: () -> Unit,
    private val scope: String,
    private val onStartTimer: () -> Unit,
    private val onScanQr: () -> Unit,
    private val onValidateDocument: () -> Unit,
    private val onDocumentCamera: () -> Unit
) : RecyclerView.Adapter<StepAdapter.Row>() {

    var attributes: List<Attribute>? = null
        set(value) {
            // A new list starts unfiltered, so a query typed for the last step does not hide this
            // step's fields.
            field = value
            query = ""
            notifyDataSetChanged()
        }
    private var query = ""

    /** Shows only the fields whose text holds [text]. */
    fun filter(text: String) {
        query = text
        notifyDataSetChanged()
    }

    /**
     * Matching ignores case, and an empty query shows every field; "age" matches a label "Your
     * Age".
     */
    private fun shown() = attributes.orEmpty().filter { query.isEmpty() || label(it).contains(query, true) }

    override fun getItemCount() = shown().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_step_attribute, parent, false))

    override fun onBindViewHolder(row: Row, position: Int) = row.bind(shown()[position])

    /**
     * An empty displayText counts as missing, so the placeholder is used instead.
     */
    private fun label(attribute: Attribute) =
        attribute.displayText?.takeIf { it.isNotEmpty() } ?: attribute.placeholderText

    inner class Row(view: View) : RecyclerView.ViewHolder(view) {
        private val option: CheckedTextView = view.findViewById(R.id.ctvOption)!!
        private val input: EditText = view.findViewById(R.id.etInput)!!
        private val action: Button = view.findViewById(R.id.btnAction)!!
        private val caption: TextView = view.findViewById(R.id.tvLabel)!!
        /**
         * The watcher now attached to input, kept so the next bind can remove it.
         */
        private var watcher: TextWatcher? = null

        init {
            // Every row has the same ids: the fields' answers live in the attributes, not in saved view state.
            input.isSaveEnabled = false
            option.isSaveEnabled = false
        }

        fun bind(attribute: Attribute) {
            val type = attribute.type
            val isDocument = attribute.key.startsWith("doc")
            // "date" is in both TEXTS and ACTIONS, so a date row shows the text field and the pick
            // button together.
            option.setVisible(type in CHOICES)
            input.setVisible(type in TEXTS)
            action.setVisible(type in ACTIONS)
            caption.setVisible(type in TEXTS || type in ACTIONS)
            caption.text = attribute.displayText ?: ""
            option.text = attribute.displayText
            option.isChecked = attribute.isSelected
            option.setOnClickListener { choose(attribute) }
            // Detaching first matters: otherwise a recycled row's old watcher would copy the
            // setText below into the previous attribute and validate it.
            input.removeTextChangedListener(watcher)
            input.hint = attribute.placeholderText
            input.inputType = when (type) {
                "number" -> InputType.TYPE_CLASS_NUMBER
                "email" -> InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
                else -> InputType.TYPE_CLASS_TEXT
            }
            // The text is set before the new watcher is added, so filling the field fires no
            // change.
            input.setText(attribute.inputString ?: "")
            watcher = Watcher(attribute).also { input.addTextChangedListener(it) }
            action.text = actionText(attribute)
            action.setOnClickListener {
                when (type) {
                    "date" -> pickDate(attribute)
                    "dropdown" -> pickOption(attribute)
                    "image" -> if (isDocument) onDocumentCamera() else onCamera()
                    "timer" -> onStartTimer()
                    "scan" -> onScanQr()
                }
            }
        }

        /**
         * Any type not named here, scan included, shows the scan text. A dropdown with an empty
         * label shows the placeholder, and an image row shows retake once its value is set.
         */
        private fun actionText(attribute: Attribute): String {
            val context = itemView.context
            return when (attribute.type) {
                "date" -> context.getString(R.string.step_pick_date)
                "dropdown" -> attribute.selectedOption.label.ifEmpty { attribute.placeholderText }
                "image" -> context.getString(if (attribute.value.isEmpty()) R.string.step_take_photo else R.string.step_retake_photo)
                "timer" -> context.getString(R.string.txt_start_timer)
                else -> context.getString(R.string.step_scan)
            }
        }

        /** A `radio` option is the only one chosen; a reset option clears the other ticks, and they clear it. */
        private fun choose(attribute: Attribute) {
            // Uses the whole list, not just the shown rows, so a filtered-out radio or box is
            // still cleared.
            val all = attributes.orEmpty()
            when {
                attribute.type == "radio" -> all.forEach { it.isSelected = it === attribute }
                // Tapping an unselected reset option leaves it the only selection; tapping a
                // selected one falls through to the toggle and simply clears it.
                !attribute.isSelected && attribute.isResetOption -> all.forEach { it.isSelected = it === attribute }
                else -> {
                    attribute.isSelected = !attribute.isSelected
                    // Ticking a normal box clears every reset option, so ticking A after None
                    // leaves only A.
                    if (attribute.isSelected) all.filter { it.isResetOption }.forEach { it.isSelected = false }
                }
            }
            // Any row's tick may have changed, so all rows are redrawn.
            notifyDataSetChanged()
            changed(attribute)
        }

        private fun pickDate(attribute: Attribute) {
            // The sheet starts from the field's current text.
            val sheet = DatePickerBottomSheet(attribute.inputString)
            sheet.resultListener = { millis ->
                attribute.inputString = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Date(millis))
                notifyDataSetChanged()
                changed(attribute)
            }
            sheet.show(fragmentManager(), "date")
        }

        /** The vaccines the vaccine service listed, kept as "stored_vaccineprovider". */
        private fun pickOption(attribute: Attribute) {
            // When nothing is stored yet, the sheet opens empty instead of failing to parse.
            val stored = AppPreferences.getString("stored_vaccineprovider")
            val providers: Array<InternalVaccineProvider> =
                if (stored.isNullOrEmpty()) emptyArray() else Gson().fromJson(stored, Array<InternalVaccineProvider>::class.java)
            val sheet = VaccineProviderBottomSheet(ArrayList(providers.map { Option(it.id.toString(), it.name) }))
            // displayText changes too, so the caption, the filter and, through selectedOption, the
            // button label all use the chosen name.
            sheet.resultListener = { chosen ->
                attribute.selectedOption = chosen
                attribute.displayText = chosen.label
                notifyDataSetChanged()
                changed(attribute)
            }
            sheet.show(fragmentManager(), "vaccine")
        }

        /**
         * FragmentManager.findFragment throws IllegalStateException when the row's view is not
         * inside a fragment.
         */
        private fun fragmentManager(): FragmentManager =
            FragmentManager.findFragment<Fragment>(itemView).childFragmentManager

        private fun changed(attribute: Attribute) = if (attribute.key.startsWith("doc")) onValidateDocument() else onValidate()

        private inner class Watcher(private val attribute: Attribute) : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs on every keystroke, so validation sees each partial entry.
                attribute.inputString = s?.toString()
                changed(attribute)
            }
        }
    }

    companion object {
        private val CHOICES = setOf("radio", "checkbox", "boolean")
        private val TEXTS = setOf("string", "number", "email", "date")
        private val ACTIONS = setOf("date", "dropdown", "image", "timer", "scan")
    }
}
