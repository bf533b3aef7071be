package com.elvalia.segmentationuilib

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcelable
import com.elvalia.deeplinklib.model.DeepLinkResult
import com.elvalia.segmentationuilib.views.segmentation.SegmentationResult
import kotlinx.parcelize.Parcelize
import java.io.Serializable

enum class SegmentationType {
    SPIRAL,
    BACKGROUND,
    MOTION,
    BLUR
}

enum class SegmentationViewTouchingState {
    IDLE,
    TOUCH
}

enum class ViewFadeState {
    FADED_IN,
    FADED_OUT
}

enum class ViewSlideState {
    SLIDED_IN,
    SLIDED_OUT
}

/** The effect tabs a host offers, in any order; the screen shows them in its own order. */
data class SegmentationTabConfig(val availableTypes: List<SegmentationType>) : Serializable {
    companion object {
        /**
         * All types in declaration order: SPIRAL, BACKGROUND, MOTION, BLUR.
         */
        fun default() = SegmentationTabConfig(SegmentationType.values().toList())
    }
}

/** The tabs to show and the one to open on (the first available one if it isn't). */
class MainInitialState(private val tabConfig: SegmentationTabConfig, private val type: SegmentationType) {

    fun isAvailable(type: SegmentationType) = type in tabConfig.availableTypes

    /**
     * The fallback follows enum order, not the config's order, and is null when nothing is
     * available. For example, config [BLUR, MOTION] with type SPIRAL gives MOTION.
     */
    fun selectedType(): SegmentationType? = if (isAvailable(type)) type else SegmentationType.values().firstOrNull(::isAvailable)
}

/** The screen's choices that survive recreation; a change to them is an edit. */
@Parcelize
data class SegmentationFragmentSavedState(
    var type: SegmentationType,
    var shapeId: Int? = null,
    var backgroundId: Int? = null,
    var croppedPath: String? = null,
    var picturePath: String? = null,
    var maskPath: String? = null,
    var isBlurEnabled: Boolean? = null,
    var blurLevel: Int = 0,
    var motionDensity: Int = 0,
    var motionAlpha: Int = 0
) : Parcelable {

    /** Whether an effect differs from [initial] (the tab shown and the file paths don't count). */
    fun isChanged(initial: SegmentationFragmentSavedState?): Boolean =
        initial == null || copy(type = initial.type, picturePath = initial.picturePath, maskPath = initial.maskPath) != initial

    companion object {
        /**
         * Opens on the spiral tab with no effect chosen and every slider at 0.
         */
        fun default() = SegmentationFragmentSavedState(SegmentationType.SPIRAL)

        /**
         * A deep link sets only the tab, shape and background. Paths and sliders keep their
         * defaults, and a missing type means SPIRAL.
         */
        fun fromDeepLink(data: DeepLinkResult.SegmentationDeepLinkData) = SegmentationFragmentSavedState(
            type = data.type ?: SegmentationType.SPIRAL,
            shapeId = data.shapeId,
            backgroundId = data.backgroundId
        )
    }
}

class LoadingViewState(private val resource: Resource<*>?) {
    /**
     * A null resource counts as not loading, so the loading overlay stays hidden.
     */
    val isLoading get() = resource?.isLoading == true
}

class SegmentationTypeViewState(val type: SegmentationType)

class SegmentationResultViewState(val result: SegmentationResult?) {
    companion object {
        fun empty() = SegmentationResultViewState(null)
    }
}

/**
 * The screen's main state: whether the person mask is ready, and the path of the chosen spiral
 * or background (empty for none).
 */
class MainViewState(private val maskReady: Boolean, private val path: String?) {

    /** True while the result can't be saved yet (the mask is still being made). */
    fun isLoadingSaveAllowed(context: Context): Boolean = !maskReady

    /**
     * Null comes out as empty, so callers only need to check isEmpty().
     */
    fun path(): String = path ?: ""
}

/** The saved result at the photo's size. */
class BitmapResult(val bitmap: Bitmap?, val path: String?)
