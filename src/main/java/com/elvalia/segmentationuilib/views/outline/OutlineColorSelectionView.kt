/*
 * A LinearLayout that lets the user pick an outline color from a list and a size from a seek bar,
 * then reports both as ColorDrawData to colorDrawDataChangedListener. Item taps and user seek-bar
 * drags send UPDATE, and notifySelection(true) sends SELECT. selectColorItem keeps the item flags,
 * selectedIndex and selectedColor in step and passes the old and new positions to the adapter. The
 * first item is selected during construction, before any listener can be set, so no event goes out
 * then.
 */
package com.elvalia.segmentationuilib.views.outline

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.SimpleItemAnimator
import com.elvalia.common.view.refreshState
import com.elvalia.segmentationuilib.R
import com.elvalia.segmentationuilib.databinding.LayoutOutlineColorBinding
import com.elvalia.segmentationuilib.views.outline.data.ColorDrawData
import com.elvalia.segmentationuilib.views.outline.data.OutlineDataChangeType

class OutlineColorSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: LayoutOutlineColorBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_outline_color,
            this,
            true
        )

    /**
     * Pixel size of the dimension resource; it is the reported size when the seek bar is at its
     * maximum.
     */
    private val maxColorSize: Float =
        resources.getDimensionPixelSize(R.dimen.outlineMaxColorSize)
            .toFloat()

    /**
     * -1 means nothing is selected yet, and selectColorItem then skips clearing an old item.
     */
    private var selectedIndex: Int = -1

    private val colorItems = ColorItemRepository.defaultItems()
    private val adapter = ColorItemAdapter()

    /**
     * Stays white if colorItems is empty, because no item is ever selected then.
     */
    private var selectedColor: Int = Color.WHITE

    var colorDrawDataChangedListener: ((type: OutlineDataChangeType, colorDrawData: ColorDrawData) -> Unit)? =
        null

    init {
        binding.recyclerViewColors.adapter = adapter
        (binding.recyclerViewColors.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false

        adapter.setOnItemClickListener {
            selectColorItem(it.index())
            dispatchDataChange(OutlineDataChangeType.UPDATE)
        }

        adapter.submitItems(colorItems)

        // firstOrNull keeps an empty list from being indexed at 0.
        colorItems.firstOrNull()?.let {
            selectColorItem(0)
        }

        binding.seekBarSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                if (fromUser) {
                    dispatchDataChange(OutlineDataChangeType.UPDATE)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })
    }

    private fun dispatchDataChange(selectionChangeType: OutlineDataChangeType) {

        val colorDrawData = ColorDrawData(
            color = selectedColor,
            size = calculateSize()
        )

        colorDrawDataChangedListener?.invoke(selectionChangeType, colorDrawData)
    }

    private fun calculateSize(): Float {
        // Size scales linearly with progress: with maxColorSize 40px, max 100 and progress 25, the
        // result is 40 * 25 / 100 = 10px. The float multiply comes first, so nothing is truncated
        // to an integer.
        return (maxColorSize * binding.seekBarSize.progress / binding.seekBarSize.max)
    }

    fun notifySelection(isSelected: Boolean) {

        refreshState()

        // Deselection only refreshes the view state and sends no event.
        if (isSelected) {
            dispatchDataChange(OutlineDataChangeType.SELECT)
        }
    }

    private fun selectColorItem(index: Int) {

        if (selectedIndex != -1) {
            colorItems[selectedIndex].selected = false
        }

        // An index of -1 clears the selection but leaves selectedColor unchanged.
        if (index != -1) {
            colorItems[index].selected = true
            selectedColor = colorItems[index].color
        }

        // Called before selectedIndex is reassigned, so the adapter receives the previous index as
        // well as the new one.
        adapter.updateSelection(colorItems, selectedIndex, index)

        selectedIndex = index
    }
}
