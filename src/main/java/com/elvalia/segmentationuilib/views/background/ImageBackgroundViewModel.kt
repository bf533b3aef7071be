/*
 * Keeps the background tab's choice across a fixed list of five items, their row view states, and
 * the saved state it shares with the screen. Picking a list item clears any cropped gallery photo,
 * marks that item selected and paints it into a square bitmap. Picking the gallery entry only
 * raises contentRequest; the photo comes back later through setCroppedBackground. Each choice is
 * published through LiveData: the row states, the changed position, the selected item and the
 * bitmap to draw. At creation, a saved cropped path takes priority over a saved background id.
 */
package com.elvalia.segmentationuilib.views.background

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elvalia.segmentationuilib.SegmentationFragmentSavedState
import com.elvalia.segmentationuilib.views.background.state.BackgroundItemHolder
import com.elvalia.segmentationuilib.views.background.state.BackgroundItemViewState
import com.elvalia.segmentationuilib.views.background.state.BackgroundLoadResult
import com.elvalia.segmentationuilib.views.background.state.BackgroundLoadState
import com.elvalia.segmentationuilib.views.background.state.BackgroundResult
import com.elvalia.segmentationuilib.views.background.state.OriginState
import com.elvalia.segmentationuilib.views.main.model.ItemViewConfiguration
import com.elvalia.segmentationuilib.views.main.model.Origin
import com.elvalia.segmentationuilib.views.segmentation.SegmentationLoader

/**
 * The background tab: placeholder backgrounds and "from gallery"; the chosen one is kept in the
 * saved state and drawn as a bitmap behind the person.
 */
class ImageBackgroundViewModel(
    private val loader: SegmentationLoader,
    private val savedState: SegmentationFragmentSavedState,
    application: Application
) : AndroidViewModel(application) {

    /**
     * Id 0 is the gallery entry and has no colours. Ids are matched against
     * savedState.backgroundId, so a saved id restores its item, while an id that isn't listed
     * selects nothing.
     */
    private val backgrounds = listOf(
        BackgroundItem(0, emptyList(), isGallery = true),
        BackgroundItem(1, listOf(0xFF1E88E5.toInt())),
        BackgroundItem(2, listOf(0xFF43A047.toInt())),
        BackgroundItem(3, listOf(0xFFFF7043.toInt(), 0xFF8E24AA.toInt())),
        BackgroundItem(4, listOf(0xFFFFEB3B.toInt(), 0xFF00ACC1.toInt()))
    )
    /**
     * states is replaced with a new list and never mutated, so each published BackgroundItems
     * keeps the list it was built from.
     */
    private var states = backgrounds.map { viewState(it, it.backgroundId == savedState.backgroundId) }

    val backgroundSelectionItem = MutableLiveData<BackgroundSelectionItem>()
    val backgroundItems = MutableLiveData(BackgroundItems(states))
    val selectedItem = MutableLiveData<BackgroundItemViewState>()
    val backgroundLoadResult = MutableLiveData<BackgroundLoadResult>()
    val contentRequest = MutableLiveData<Boolean>()

    /**
     * setCroppedBackground returns Unit, so the saved id is used only when there is no cropped
     * path. A path whose file doesn't decode leaves nothing selected.
     */
    init {
        savedState.croppedPath?.let { setCroppedBackground(it) }
            ?: states.firstOrNull { it.isSelected }?.let { load(it, Origin.LIST) }
    }

    /**
     * Each item's path is "background/<id>", for example "background/3". The gallery entry's path
     * is replaced by the cropped file's path once a photo is chosen.
     */
    private fun viewState(item: BackgroundItem, selected: Boolean) =
        BackgroundItemViewState(BackgroundItemHolder(item), "background/${item.backgroundId}", selected)

    /**
     * The swatch size is 56 dp in pixels. For example, at density 2.625, 56 × 2.625 = 147 px, and
     * toInt truncates any fraction.
     */
    fun itemViewConfiguration() = ItemViewConfiguration((56 * getApplication<Application>().resources.displayMetrics.density).toInt())

    fun isBackgroundEnabled() = states.any { it.isSelected }

    /**
     * Null when no item is selected.
     */
    fun backgroundId(): Int? = states.firstOrNull { it.isSelected }?.item?.backgroundItem?.backgroundId

    /** Picks the background at [position]; the gallery entry asks the screen for a photo. */
    fun select(position: Int, itemViewState: BackgroundItemViewState) {
        // The gallery entry changes no selection here; it becomes selected only when
        // setCroppedBackground gets a decodable photo.
        if (itemViewState.item.backgroundItem.isGallery) {
            contentRequest.value = true
            return
        }
        // Clearing the cropped path means a new saved-state restore no longer reopens the gallery
        // photo.
        savedState.croppedPath = null
        markSelected(position)
        load(states[position], Origin.LIST)
    }

    /**
     * Resetting to false keeps LiveData from handing the old request to an observer that attaches
     * later.
     */
    fun onContentRequestHandled() {
        contentRequest.value = false
    }

    /** Uses the cropped gallery photo at [path] as the background. */
    fun setCroppedBackground(path: String?) {
        // A null path, or a file BitmapFactory can't decode, returns before anything changes, so
        // the previous choice stays.
        val bitmap = path?.let { BitmapFactory.decodeFile(it) } ?: return
        // In this list the gallery entry is at position 0.
        val gallery = backgrounds.indexOfFirst { it.isGallery }
        markSelected(gallery)
        // Copying after markSelected keeps isSelected true. backgroundItems was already published
        // by markSelected, so the row's copy still holds "background/0" while selectedItem gets
        // the photo path.
        states = states.toMutableList().also { it[gallery] = it[gallery].copy(path = path) }
        selectedItem.value = states[gallery]
        // The photo is drawn at its decoded size with origin GALLERY, whereas list items come as
        // SIZE-square bitmaps with origin LIST.
        backgroundLoadResult.value = BackgroundLoadResult(BackgroundLoadState(BackgroundResult(backgrounds[gallery], bitmap), OriginState(Origin.GALLERY)))
    }

    /**
     * Exactly one position ends up selected and every other one cleared. Then both the full row
     * and that single position are published, so the view can refresh just that swatch.
     */
    private fun markSelected(position: Int) {
        states = states.mapIndexed { index, state -> state.copy(isSelected = index == position) }
        backgroundItems.value = BackgroundItems(states)
        backgroundSelectionItem.value = BackgroundSelectionItem(position, states[position])
    }

    private fun load(state: BackgroundItemViewState, origin: Origin) {
        selectedItem.value = state
        val item = state.item.backgroundItem
        // drawPaint fills the whole SIZE × SIZE bitmap with the paint below.
        val bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawPaint(Paint().apply {
            // Two or more colours give a top-to-bottom gradient from the first colour to the
            // second, and any further colours are ignored. A single colour is a flat fill.
            if (item.colors.size > 1) {
                shader = LinearGradient(0f, 0f, 0f, SIZE.toFloat(), item.colors[0], item.colors[1], Shader.TileMode.CLAMP)
            } else {
                color = item.colors.first()
            }
        })
        backgroundLoadResult.value = BackgroundLoadResult(BackgroundLoadState(BackgroundResult(item, bitmap), OriginState(origin)))
    }

    companion object {
        private const val SIZE = 256
    }
}

/**
 * Builds an ImageBackgroundViewModel whatever modelClass is asked for, so the unchecked cast holds
 * only when that class is requested.
 */
class BackgroundViewModelFactory(
    private val loader: SegmentationLoader,
    private val savedState: SegmentationFragmentSavedState,
    private val application: Application
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ImageBackgroundViewModel(loader, savedState, application) as T
}
