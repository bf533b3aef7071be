/*
 * Hosts four draw-option pickers (color, dash, shape, text) from one layout and merges their
 * change callbacks into a single outward listener. In init, each picker gets a lambda that wraps
 * its change type and typed payload into an OutlineDrawData. That lambda stamps the data with the
 * current uniqueId and passes it to outlineViewDataChangedListener. selectDrawType is the only
 * inward control: it runs gone() on all four pickers, then calls the one matching the given type.
 * Set uniqueId and the listener before the user interacts, because both are read at the moment
 * each event fires.
 */
package com.elvalia.segmentationuilib.views.outline.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.elvalia.commonlib.extensions.gone
import com.elvalia.segmentationuilib.R
import com.elvalia.segmentationuilib.databinding.ViewOutlineDrawControllerBinding
import com.elvalia.segmentationuilib.views.outline.data.ColorDrawData
import com.elvalia.segmentationuilib.views.outline.data.DashDrawData
import com.elvalia.segmentationuilib.views.outline.data.OutlineDataChangeType
import com.elvalia.segmentationuilib.views.outline.data.OutlineDrawData
import com.elvalia.segmentationuilib.views.outline.data.OutlineDrawType
import com.elvalia.segmentationuilib.views.outline.data.ShapeDrawData
import com.elvalia.segmentationuilib.views.outline.data.TextDrawData

class OutlineDrawControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this layout in init; every picker reference below goes through it,
     * so it must be assigned before any picker listener is registered.
     */
    private val binding: ViewOutlineDrawControllerBinding
    /**
     * Single sink for changes from all four pickers; while it is null, the safe call drops each
     * event.
     */
    var outlineViewDataChangedListener: ((OutlineDrawData) -> Unit)? = null
    /**
     * Read when each event fires, not when the picker listeners are registered, so changing it
     * later relabels only subsequent events.
     */
    var uniqueId: String = ""

    fun selectDrawType(outlineDrawType: OutlineDrawType) {
        // Hide every selection view, then show only the one for the chosen type
        binding.outlineColorSelectionView.gone()
        binding.outlineDashSelectionView.gone()
        binding.outlineShapeSelectionView.gone()
        binding.outlineTextSelectionView.gone()

        // COLOR goes through notifySelection(true) while the other three types use showItems, so a
        // change to how pickers present themselves has to cover both entry points.
        when (outlineDrawType) {
            OutlineDrawType.COLOR -> binding.outlineColorSelectionView.notifySelection(true)
            OutlineDrawType.DASH -> binding.outlineDashSelectionView.showItems()
            OutlineDrawType.SHAPE -> binding.outlineShapeSelectionView.showItems()
            OutlineDrawType.TEXT -> binding.outlineTextSelectionView.showItems()
        }
    }

    init {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.view_outline_draw_controller, this, true)

        // All four registrations share this shape and emit the same OutlineDrawData type, so
        // consumers tell the pickers apart only by the runtime type of data.
        binding.outlineColorSelectionView.setColorDrawDataChangedListener { outlineDataChangeType: OutlineDataChangeType, colorDrawView: ColorDrawData ->
            outlineViewDataChangedListener?.invoke(
                OutlineDrawData(
                    uniqueId = uniqueId,
                    outlineDataChangeType = outlineDataChangeType,
                    data = colorDrawView
                )
            )
        }

        binding.outlineDashSelectionView.setDashDrawDataChangedListener { outlineDataChangeType: OutlineDataChangeType, dashData: DashDrawData ->
            outlineViewDataChangedListener?.invoke(
                OutlineDrawData(
                    uniqueId = uniqueId,
                    outlineDataChangeType = outlineDataChangeType,
                    data = dashData
                )
            )
        }

        binding.outlineShapeSelectionView.setShapeDrawDataChangedListener { outlineDataChangeType: OutlineDataChangeType, shapeDrawData: ShapeDrawData ->
            outlineViewDataChangedListener?.invoke(
                OutlineDrawData(
                    uniqueId = uniqueId,
                    outlineDataChangeType = outlineDataChangeType,
                    data = shapeDrawData
                )
            )
        }

        binding.outlineTextSelectionView.setTextDrawDataChangedListener { outlineDataChangeType: OutlineDataChangeType, textDrawData: TextDrawData ->
            outlineViewDataChangedListener?.invoke(
                OutlineDrawData(
                    uniqueId = uniqueId,
                    outlineDataChangeType = outlineDataChangeType,
                    data = textDrawData
                )
            )
        }
    }
}
