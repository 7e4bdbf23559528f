/*
 * Keeps a bottom sheet from being dragged while a global lock flag is set. Both touch hooks read
 * SheetFlags.locked on each event and, while it is set, answer false without calling the Material
 * behaviour.
 */
package com.zalvavo.bellahealth.utils

import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import flags.SheetFlags

/** A bottom-sheet behaviour that ignores touches while [SheetFlags.locked] is set. */
class LockableBottomSheetBehavior<V : View> : BottomSheetBehavior<V>() {
    /**
     * Because && short-circuits, a lock set partway through a gesture keeps super from seeing any
     * of that gesture's later events.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        !SheetFlags.locked && super.onInterceptTouchEvent(parent, child, event)

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        !SheetFlags.locked && super.onTouchEvent(parent, child, event)
}
