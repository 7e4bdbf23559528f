/*
 * Passes each activity result, together with the fragment given at construction, to
 * TestVideoFragment's static handleActivityResult.
 */
package jb

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.zalvavo.bellahealth.presentation.testque.TestVideoFragment

class ActivityResultHandler(private val fragment: TestVideoFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) = TestVideoFragment.handleActivityResult(fragment, result)
}
