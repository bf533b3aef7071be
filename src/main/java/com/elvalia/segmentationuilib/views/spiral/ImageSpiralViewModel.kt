/*
 * Keeps the spiral row's item states and publishes them through LiveData: the full list once,
 * single changed items on each pick, the picked item, the shape to draw and its colour. Selection
 * lives in the immutable states list, which select replaces wholesale. The starting selection
 * comes from the saved state's shapeId and is replayed to shapeResult in init, so the shape shows
 * again after a restore.
 */
package com.elvalia.segmentationuilib.views.spiral

import android.app.Application
import android.graphics.Color
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elvalia.segmentationuilib.SegmentationFragmentSavedState
import com.elvalia.segmentationuilib.views.main.model.ItemViewConfiguration
import com.elvalia.segmentationuilib.views.segmentation.SegmentationLoader
import com.elvalia.segmentationuilib.views.spiral.state.ShapeColor
import com.elvalia.segmentationuilib.views.spiral.state.ShapeLoadResult
import com.elvalia.segmentationuilib.views.spiral.state.ShapeLoadState
import com.elvalia.segmentationuilib.views.spiral.state.ShapeResult
import com.elvalia.segmentationuilib.views.spiral.state.SpiralItemViewState

/**
 * The spiral tab: the shapes to pick from, the chosen one (kept in the saved state) and its hue.
 */
class ImageSpiralViewModel(
    private val loader: SegmentationLoader,
    private val savedState: SegmentationFragmentSavedState,
    application: Application
) : AndroidViewModel(application) {

    /**
     * Ids run from 1 in enum order: RING 1, SPIRAL 2, DOUBLE_RING 3.
     */
    private val shapes = ShapeKind.values().mapIndexed { index, kind -> Shape(index + 1, kind) }
    /**
     * An item starts selected when its id equals the saved shapeId; its path is "spiral/" plus the
     * id.
     */
    private var states = shapes.map { SpiralItemViewState(SpiralItem(it), "spiral/${it.shapeId}", it.shapeId == savedState.shapeId) }

    private val itemsChanged = MutableLiveData<SpiralSelectionItem>()
    private val spiralItems = MutableLiveData(SpiralItems(states))
    private val selectedSpiral = MutableLiveData<SpiralItemViewState>()
    private val shapeResult = MutableLiveData<ShapeLoadResult>()
    /**
     * Hue 0 gives red.
     */
    private val colorResult = MutableLiveData(ShapeColor(hueColor(0)))

    init {
        states.firstOrNull { it.isSelected }?.let { restored ->
            selectedSpiral.value = restored
            shapeResult.value = ShapeLoadResult(ShapeLoadState(ShapeResult(restored.item.shape)))
        }
    }

    fun itemViewConfiguration() = ItemViewConfiguration((56 * getApplication<Application>().resources.displayMetrics.density).toInt())

    fun itemsChanged(): LiveData<SpiralSelectionItem> = itemsChanged

    fun spiralItems(): LiveData<SpiralItems> = spiralItems

    fun selectedSpiral(): LiveData<SpiralItemViewState> = selectedSpiral

    fun shapeResult(): LiveData<ShapeLoadResult> = shapeResult

    fun colorResult(): LiveData<ShapeColor> = colorResult

    fun isSpiralEnabled() = states.any { it.isSelected }

    fun shapeId(): Int? = states.firstOrNull { it.isSelected }?.item?.shape?.shapeId

    /** Picks the spiral at [position]; picking the chosen one again removes it. */
    fun select(position: Int, itemViewState: SpiralItemViewState) {
        // Tapping the selected item again makes chosen false, so every state ends up unselected.
        val chosen = !itemViewState.isSelected
        states = states.mapIndexed { index, state -> state.copy(isSelected = chosen && index == position) }
        // Every position is sent, not only the ones that changed; setValue has to run on the main
        // thread.
        states.forEachIndexed { index, state -> itemsChanged.value = SpiralSelectionItem(index, state) }
        selectedSpiral.value = states[position]
        // A null ShapeResult means no shape is drawn.
        shapeResult.value = ShapeLoadResult(ShapeLoadState(if (chosen) ShapeResult(states[position].item.shape) else null))
    }

    /** Hue 0-100 around the colour wheel. */
    fun setHue(hue: Int) {
        colorResult.value = ShapeColor(hueColor(hue))
    }

    /**
     * Hue 0-100 is scaled to degrees: 50 gives 180, cyan, at 90% saturation and full brightness.
     */
    private fun hueColor(hue: Int) = Color.HSVToColor(floatArrayOf(hue * 3.6f, 0.9f, 1f))
}

/**
 * Builds an ImageSpiralViewModel whatever class is requested; the unchecked cast relies on the
 * caller asking for that type.
 */
class SpiralViewModelFactory(
    private val loader: SegmentationLoader,
    private val savedState: SegmentationFragmentSavedState,
    private val application: Application
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ImageSpiralViewModel(loader, savedState, application) as T
}
