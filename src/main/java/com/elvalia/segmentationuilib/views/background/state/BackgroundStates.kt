package com.elvalia.segmentationuilib.views.background.state

import android.graphics.Bitmap
import com.elvalia.segmentationuilib.views.background.BackgroundItem
import com.elvalia.segmentationuilib.views.main.model.Origin

/** A background of the row: its item, the path the path button hands out, and whether it is chosen. */
data class BackgroundItemViewState(val item: BackgroundItemHolder, val path: String, val isSelected: Boolean)

class BackgroundItemHolder(val backgroundItem: BackgroundItem)

/** The background to draw behind the person. */
class BackgroundResult(val item: BackgroundItem, val bitmap: Bitmap)

class OriginState(val origin: Origin)

/**
 * backgroundResult can be null, so observers check it before drawing.
 */
class BackgroundLoadState(val backgroundResult: BackgroundResult?, val origin: OriginState)

/**
 * Wraps the load state together with where the background came from.
 */
class BackgroundLoadResult(val state: BackgroundLoadState)
