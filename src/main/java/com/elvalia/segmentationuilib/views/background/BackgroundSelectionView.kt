/*
 * Shows the background row and the saturation slider, inflated from layout_background_selection.
 * The view keeps its own copy of the row's view states. setItems replaces the whole copy and sets
 * the row count, while updateState and selectItem replace a single entry and refresh only that
 * position. The row's binder paints each swatch from this copy, and a click reports its position
 * together with that entry.
 */
package com.elvalia.segmentationuilib.views.background

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import com.elvalia.segmentationuilib.R
import com.elvalia.segmentationuilib.views.background.state.BackgroundItemViewState
import com.elvalia.segmentationuilib.views.main.SwatchRow
import com.elvalia.segmentationuilib.views.main.model.ItemViewConfiguration
import com.elvalia.segmentationuilib.views.main.onProgress

/** The background panel: the backgrounds ("from gallery" first) and the saturation slider. */
class BackgroundSelectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var items: List<BackgroundItemViewState> = emptyList()
    var itemClickListener: ((Int, BackgroundItemViewState) -> Unit)? = null
    private val row: SwatchRow
    private val saturation: SeekBar

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_background_selection, this, true)
        row = findViewById(R.id.backgroundItems)
        saturation = findViewById(R.id.seekBarBackgroundSaturation)
        row.binder = { view, position ->
            val state = items[position]
            val item = state.item.backgroundItem
            view.text = if (item.isGallery) context.getString(R.string.background_gallery) else ""
            view.background = GradientDrawable().apply {
                // A GradientDrawable needs at least two colours. No colours falls back to dark
                // grey, and a single colour is doubled: [blue] becomes [blue, blue], and the
                // gallery entry's empty list becomes [DKGRAY, DKGRAY].
                colors = (item.colors.takeIf { it.isNotEmpty() } ?: listOf(Color.DKGRAY)).let { if (it.size == 1) it + it else it }.toIntArray()
                // A 6-pixel white outline marks the selected swatch; a width of 0 draws none.
                setStroke(if (state.isSelected) 6 else 0, Color.WHITE)
            }
        }
        row.onClick = { position -> itemClickListener?.invoke(position, items[position]) }
    }

    val currentBackgroundSaturation get() = saturation.progress

    fun setSaturation(value: Int) {
        saturation.progress = value
    }

    /**
     * Only user drags reach listener, so setSaturation moves the slider without reporting.
     */
    fun setBackgroundSaturationProgressListener(listener: (Int) -> Unit) = saturation.onProgress(listener)

    fun setItemViewConfiguration(configuration: ItemViewConfiguration) {
        row.itemSize = configuration.itemSizePx
    }

    fun setItems(items: BackgroundItems) {
        this.items = items.items
        row.count = this.items.size
    }

    fun updateState(state: BackgroundItemViewState) {
        // The match is by BackgroundItem equality, meaning id, colours and gallery flag as a data
        // class, not by position. A state whose item isn't in the list is ignored.
        val position = items.indexOfFirst { it.item.backgroundItem == state.item.backgroundItem }
        if (position >= 0) {
            items = items.toMutableList().also { it[position] = state }
            row.refresh(position)
        }
    }

    fun selectItem(item: BackgroundSelectionItem) {
        // Unlike updateState, this trusts the given position, and one outside the list throws
        // IndexOutOfBoundsException.
        items = items.toMutableList().also { it[item.position] = item.itemViewState }
        row.refresh(item.position)
    }
}
