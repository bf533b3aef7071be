package com.elvalia.canvastext

import android.graphics.Paint
import android.text.StaticLayout
import android.text.TextPaint

/**
 * A text on the photo: its words, colour and size, drawn at (xPos, yPos) through the canvas
 * matrix unless snapMode keeps it where it was placed.
 */
class TextData(
    var text: String,
    var textColor: Int,
    var textSize: Float
) : BaseData() {

    var xPos = 0f
    var yPos = 0f
    var snapMode = false

    /** The text laid out in lines at most [width] wide. */
    fun layout(width: Int): StaticLayout {
        // A new paint on each call, so colour and size changes apply to the next layout.
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = textColor
            it.textSize = textSize
        }
        // A width of 0 or less is raised to 1 before it reaches the layout.
        return StaticLayout.Builder.obtain(text, 0, text.length, paint, width.coerceAtLeast(1)).build()
    }
}
