package com.elvalia.segmentationuilib.views.background

import com.elvalia.segmentationuilib.views.background.state.BackgroundItemViewState

/**
 * A background: a solid colour or a two-colour gradient (placeholders), or the gallery entry.
 */
data class BackgroundItem(val backgroundId: Int, val colors: List<Int>, val isGallery: Boolean = false)

/**
 * The whole row in display order, and row positions index into this list.
 */
class BackgroundItems(val items: List<BackgroundItemViewState>)

/** The row item to select. */
class BackgroundSelectionItem(val position: Int, val itemViewState: BackgroundItemViewState)
