package com.elvalia.sticker

import com.elvalia.canvastext.BaseData

/** A sticker's place: its bitmap is drawn at (xPos, yPos) through the canvas matrix. */
class StickerData : BaseData() {
    /**
     * The bitmap's top-left, before the canvas matrix applies.
     */
    @JvmField
    var xPos = 0f

    @JvmField
    var yPos = 0f
}
