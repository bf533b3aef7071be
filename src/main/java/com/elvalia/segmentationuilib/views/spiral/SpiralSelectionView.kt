/*
 * Inflates the spiral panel and drives its SwatchRow from a local copy of the item states.
 * setItems replaces the list and the row count, and updateItem swaps one entry and refreshes that
 * cell. Each cell shows the shape kind in lower case, with a teal background when selected. Taps
 * look up the state and pass it with its position to the item click listener.
 */
package com.elvalia.segmentationuilib.views.spiral

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import com.elvalia.segmentationuilib.R
import com.elvalia.segmentationuilib.views.main.SwatchRow
import com.elvalia.segmentationuilib.views.main.model.ItemViewConfiguration
import com.elvalia.segmentationuilib.views.main.onProgress
import com.elvalia.segmentationuilib.views.spiral.state.SpiralItemViewState

/** The spiral panel: the shapes, and the hue and saturation sliders. */
class SpiralSelectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var items: List<SpiralItemViewState> = emptyList()
    private var itemClickListener: (Int, SpiralItemViewState) -> Unit = { _, _ -> }
    private val row: SwatchRow
    private val hue: SeekBar
    private val saturation: SeekBar

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_spiral_selection, this, true)
        row = findViewById(R.id.spiralItems)
        hue = findViewById(R.id.seekBarSpiralHue)
        saturation = findViewById(R.id.seekBarSpiralSaturation)
        // Reads items at bind time, so the list is replaced before the row refreshes a cell.
        row.binder = { view, position ->
            val state = items[position]
            view.text = state.item.shape.kind.name.lowercase().replace('_', ' ')
            view.setBackgroundColor(if (state.isSelected) Color.rgb(0, 137, 123) else Color.DKGRAY)
        }
        row.onClick = { position -> itemClickListener(position, items[position]) }
    }

    val currentSpiralSaturation get() = saturation.progress

    fun setItemClickListener(listener: (Int, SpiralItemViewState) -> Unit) {
        itemClickListener = listener
    }

    fun setHueProgressListener(listener: (Int) -> Unit) = hue.onProgress(listener)

    fun setSpiralSaturationProgressListener(listener: (Int) -> Unit) = saturation.onProgress(listener)

    fun setItemViewConfiguration(configuration: ItemViewConfiguration) {
        row.itemSize = configuration.itemSizePx
    }

    fun setItems(items: SpiralItems) {
        this.items = items.items
        row.count = this.items.size
    }

    fun updateItem(item: SpiralSelectionItem) {
        // The list is copied and replaced rather than changed in place.
        items = items.toMutableList().also { it[item.position] = item.itemViewState }
        row.refresh(item.position)
    }

    fun updateSpiralState(state: SpiralItemViewState) {
        // Matches by item equality, the same shape id and kind, ignoring selection; a state with
        // no match changes nothing.
        items.indexOfFirst { it.item == state.item }.takeIf { it >= 0 }?.let { updateItem(SpiralSelectionItem(it, state)) }
    }
}
