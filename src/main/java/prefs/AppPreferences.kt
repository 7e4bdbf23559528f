/*
 * Wraps one private SharedPreferences file, "app_preferences", opened from the AppController
 * instance, behind typed get and put calls. Each getter has a fixed fallback for a missing key
 * unless a default is passed: null for strings, false for booleans, -1 for longs and 0 for ints.
 * Every put writes with apply(), so the value is visible in memory at once and is saved to disk in
 * the background.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import com.zalvavo.bellahealth.presentation.appcontroller.AppController

/** The app's stored state, in one preferences file. */
object AppPreferences {
    @JvmField
    val sharedInstance: AppPreferences = this

    /**
     * The file is looked up on every access, but Android returns the same instance for the same
     * file name, so no second copy of the data is made.
     */
    @JvmStatic
    val sharedPreferences: SharedPreferences
        get() = AppController.instance.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    fun getString(key: String): String? = sharedPreferences.getString(key, null)

    @JvmOverloads
    fun getBoolean(key: String, default: Boolean = false): Boolean = sharedPreferences.getBoolean(key, default)

    fun getLong(key: String): Long = sharedPreferences.getLong(key, -1L)

    fun getInt(key: String): Int = sharedPreferences.getInt(key, 0)

    fun putString(key: String, value: String?) = sharedPreferences.edit().putString(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()

    fun putLong(key: String, value: Long) = sharedPreferences.edit().putLong(key, value).apply()

    fun putInt(key: String, value: Int) = sharedPreferences.edit().putInt(key, value).apply()

    /** How many times the timer's roll dialog was shown. */
    fun getRollCount(): Int = getInt("ROLL_COUNT")

    /** Stores the list as JSON under [key]; a null list removes the key. */
    fun putStringList(list: List<String>?, key: String) =
        putString(key, if (list == null) null else com.google.gson.Gson().toJson(list))

    fun getString(key: String, default: String?): String? = sharedPreferences.getString(key, default)

    fun getLong(key: String, default: Long): Long = sharedPreferences.getLong(key, default)

    fun contains(key: String): Boolean = sharedPreferences.contains(key)

    /** Forgets the test under way (its timers, last screen, strip and saved answers); no strip is chosen then. */
    fun clearTestData() {
        // One editor and a single apply make the key removals and the -1 strip choice land
        // together, so no reader sees half-cleared test state.
        val editor = sharedPreferences.edit()
        TEST_KEYS.forEach { editor.remove(it) }
        editor.putInt("SelectedStripeTYPE", -1).apply()
    }

    private val TEST_KEYS = listOf(
        "TIMER_STATE", "FINAL_TIMER_STATE", "TIMER_FINISHED", "FINAL_TIMER_FINISHED", "millisLeft", "endTime", "progress",
        "LAST_TEST_FRAGMENT_NAME", "PRE_TEST_VIEWMODEL_V2", "HAS_TIMER_FINISHED_ONCE"
    )

    /**
     * The set calls are plain aliases of the put calls.
     */
    fun setString(key: String, value: String?) = putString(key, value)
    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)
    fun setLong(key: String, value: Long) = putLong(key, value)
    fun setInt(key: String, value: Int) = putInt(key, value)
}
