package com.elvalia.segmentationuilib.views.spiral.state

import com.elvalia.segmentationuilib.views.spiral.Shape
import com.elvalia.segmentationuilib.views.spiral.SpiralItem

/** A spiral of the row: its item, the path the path button hands out, and whether it is chosen. */
data class SpiralItemViewState(val item: SpiralItem, val path: String, val isSelected: Boolean)

/** The shape to draw round the person (none when null). */
class ShapeResult(val shape: Shape)

/**
 * A null shapeResult means no shape is drawn.
 */
class ShapeLoadState(val shapeResult: ShapeResult?)

class ShapeLoadResult(val state: ShapeLoadState)

/** The colour the shape is drawn in. */
class ShapeColor(val color: Int)
