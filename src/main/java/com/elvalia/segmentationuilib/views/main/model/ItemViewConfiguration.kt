package com.elvalia.segmentationuilib.views.main.model

/** How the items of a selection row are drawn: their side in pixels. */
class ItemViewConfiguration(val itemSizePx: Int)
