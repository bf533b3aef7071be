package com.elvalia.sticker

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The layer over the photo that holds its decorations (stickers and texts). */
class StickerFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
