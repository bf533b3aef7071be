/*
 * A decoration that draws a TextData's text and gives DecorateView its bounds; touch, selection
 * and the matrix are handled there. Both the bounds and the drawing lay the text out at the screen
 * width, so hit tests match what is drawn.
 */
package com.elvalia.canvastext

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import editor.core.text.StickerHelper

/** A text on the photo, which the user moves, scales, rotates, selects and deletes. */
class CanvasTextView(context: Context, private val textData: TextData) : DecorateView(context) {

    private val screenWidth = context.resources.displayMetrics.widthPixels

    fun getTextData(): TextData = textData

    override fun getData(): BaseData = textData

    override fun contentBounds(): RectF {
        val layout = textData.layout(screenWidth)
        // The width is that of the widest line, not the layout width; a layout with no lines gives
        // 0.
        val width = (0 until layout.lineCount).maxOfOrNull { layout.getLineWidth(it) } ?: 0f
        return RectF(textData.xPos, textData.yPos, textData.xPos + width, textData.yPos + layout.height)
    }

    override fun drawContent(canvas: Canvas) = StickerHelper.drawText(canvas, textData, screenWidth)
}
