package app.bottomsheet

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Base of the app's bottom sheets that need no binding type. */
open class BaseBottomSheetFragment2 : BottomSheetDialogFragment()
