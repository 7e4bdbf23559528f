/*
 * Implements the activity-result callback for StepFragment with an empty body, so any result
 * delivered is dropped.
 */
package result

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.zalvavo.bellahealth.presentation.stepsystem.StepFragment

/** The step screen's activity result; the screen launches no activity, so nothing comes back. */
class StepResultCallback(private val fragment: StepFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult?) {}
}
