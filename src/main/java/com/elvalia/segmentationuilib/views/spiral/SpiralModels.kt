package com.elvalia.segmentationuilib.views.spiral

import com.elvalia.segmentationuilib.views.spiral.state.SpiralItemViewState

/** Kinds of shape drawn round the person. */
enum class ShapeKind {
    /**
     * The order sets the shape ids: RING 1, SPIRAL 2, DOUBLE_RING 3.
     */
    RING,
    SPIRAL,
    DOUBLE_RING
}

/** A spiral shape: its id and kind. */
data class Shape(val shapeId: Int, val kind: ShapeKind)

data class SpiralItem(val shape: Shape)

class SpiralItems(val items: List<SpiralItemViewState>)

/** One row item that changed. */
class SpiralSelectionItem(val position: Int, val itemViewState: SpiralItemViewState)
