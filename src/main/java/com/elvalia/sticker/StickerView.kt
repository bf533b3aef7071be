/*
 * Draws one sticker bitmap for its DecorateView base. The position lives in StickerData, which
 * getData exposes. contentBounds and drawContent both read that position, so the bounds and the
 * drawing stay in step.
 */
package com.elvalia.sticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.elvalia.canvastext.BaseData
import com.elvalia.canvastext.DecorateView

/** A sticker on the photo, which the user moves, scales, rotates and deletes. */
class StickerView(context: Context, bitmap: Bitmap) : DecorateView(context) {

    @JvmField
    var stickerBitmap: Bitmap? = bitmap

    @JvmField
    val stickerPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    private val stickerData = StickerData()

    fun getStickerData(): StickerData = stickerData

    override fun getData(): BaseData = stickerData

    override fun contentBounds(): RectF {
        val bitmap = stickerBitmap
        // Without a bitmap the bounds collapse to a zero-size rect at the position.
        val width = bitmap?.width ?: 0
        val height = bitmap?.height ?: 0
        return RectF(stickerData.xPos, stickerData.yPos, stickerData.xPos + width, stickerData.yPos + height)
    }

    override fun drawContent(canvas: Canvas) {
        val bitmap = stickerBitmap
        // A missing or recycled bitmap draws nothing.
        if (bitmap != null && !bitmap.isRecycled) canvas.drawBitmap(bitmap, stickerData.xPos, stickerData.yPos, stickerPaint)
    }
}
