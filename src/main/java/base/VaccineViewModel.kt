/*
 * Wraps the repository's vaccine read in a callback that always gets a UserVaccine, whatever the
 * read returned.
 */
package base

import androidx.lifecycle.ViewModel
import jj.FirebaseRepository
import result.ApiResult

/** The user's vaccine record as the menu reads it: its status (null when none is stored). */
data class UserVaccine(val status: String? = null)

/** Reads the user's vaccine record; it always calls back, with an empty record when there is none or the read failed. */
class VaccineViewModel : ViewModel() {
    private val repository = FirebaseRepository()

    fun fetchUserVaccine(callback: (UserVaccine) -> Unit) {
        // Any result other than Success, a missing status key, or a status that is not a String
        // all end as status null.
        repository.fetchVaccineData { result ->
            callback(UserVaccine((result as? ApiResult.Success)?.data?.get("status") as? String))
        }
    }
}
