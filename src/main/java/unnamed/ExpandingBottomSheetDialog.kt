/*
 * Bottom sheet dialog that opens at full height. After super.onStart, a collapsed or hidden sheet
 * is switched to STATE_EXPANDED.
 */
package unnamed

import android.content.Context
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class ExpandingBottomSheetDialog(context: Context) : BottomSheetDialog(context) {

    /**
     * Only delegates to the superclass.
     */
    override fun getBehavior(): BottomSheetBehavior<FrameLayout> {
        return super.getBehavior()
    }

    override fun onStart() {
        super.onStart()
        if (behavior != null) {
            if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED || behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
