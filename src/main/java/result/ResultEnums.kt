/*
 * Each result constant carries a theme image, a ResultType and three lists of next-step string
 * ids. Through ResultScenario it turns these into a pass length and a map of next steps.
 * fromString looks a constant up by its exact name and throws IllegalArgumentException for any
 * other text.
 */
package result

import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.model.local.BottomSheetItem
import com.zalvavo.bellahealth.presentation.pretestque.ResultType
import java.util.concurrent.TimeUnit

/** A result's next steps (string ids) and how long its pass lasts. */
interface ResultScenario {
    /**
     * A null list means the result has no steps of that kind; nextSteps turns it into an empty
     * list, so the map always has all three keys.
     */
    val nowStrings: ArrayList<BottomSheetItem>?
    val laterStrings: ArrayList<BottomSheetItem>?
    val reminderStrings: ArrayList<BottomSheetItem>?
    val passHours: Int

    /** The pass's length in milliseconds. */
    fun welcomePageDateOrTime(): Long = TimeUnit.HOURS.toMillis(passHours.toLong())

    /** The three next-step lists under "now", "later" and "reminders". */
    fun nextSteps() = hashMapOf(
        "now" to (nowStrings ?: arrayListOf()),
        "later" to (laterStrings ?: arrayListOf()),
        "reminders" to (reminderStrings ?: arrayListOf())
    )
}

/**
 * Wraps each string id in a BottomSheetItem, keeping the order given.
 */
private fun items(vararg labels: Int) = ArrayList(labels.map { BottomSheetItem(it) })

/** The clear results of a rapid test; [image] is a theme attribute. */
enum class TestResultEnum(
    val image: Int,
    private val type: ResultType,
    override val nowStrings: ArrayList<BottomSheetItem>?,
    override val laterStrings: ArrayList<BottomSheetItem>?,
    override val reminderStrings: ArrayList<BottomSheetItem>?,
    override val passHours: Int
) : ResultScenario {
    // A negative strip result with steps now, later and as reminders, and a 24-hour pass, which
    // welcomePageDateOrTime gives as 86,400,000 ms.
    SCENARIO_1(
        R.attr.attAppResultStrip3Negative, ResultType.NEGATIVE, items(R.string.next_step_go_about_your_day),
        items(R.string.next_step_test_again), items(R.string.monitor_yourself_for_10_days), 24
    );

    fun resultType() = type

    companion object {
        @JvmStatic
        fun fromString(name: String) = valueOf(name)
    }
}

/** The clear results of a health check; [image] is a theme attribute. */
enum class HealthCheckResultEnum(
    val image: Int,
    private val type: ResultType,
    override val nowStrings: ArrayList<BottomSheetItem>?,
    override val laterStrings: ArrayList<BottomSheetItem>?,
    override val reminderStrings: ArrayList<BottomSheetItem>?,
    override val passHours: Int
) : ResultScenario {
    /**
     * This result has no later steps, so nextSteps maps "later" to an empty list.
     */
    HC_SCENARIO_1(
        R.attr.attAppResultHealthCheckClear, ResultType.NEGATIVE, items(R.string.next_step_go_about_your_day),
        null, items(R.string.next_step_check_in_tomorrow), 24
    );

    fun resultType() = type

    companion object {
        @JvmStatic
        fun fromString(name: String) = valueOf(name)
    }
}
