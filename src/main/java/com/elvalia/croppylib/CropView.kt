/*
 * Keeps the crop in bitmap coordinates and converts it to view coordinates only when drawing,
 * through a matrix that fits the bitmap centred in the view. Setting the bitmap or the ratio
 * recomputes the largest centred rectangle of that ratio. A one-finger drag shifts the rectangle,
 * clamped so it stays inside the bitmap. Outside the crop the view is dimmed with four rectangles,
 * and the crop gets a white frame.
 */
package com.elvalia.croppylib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View

/**
 * Shows a bitmap fitted in the view with a crop rectangle of the chosen ratio, which a drag moves
 * within the image.
 */
class CropView(context: Context) : View(context) {

    var bitmap: Bitmap? = null
        set(value) {
            field = value
            layoutCrop()
        }

    /** Width to height of the crop; 0 for free (the whole image). */
    var ratio = 0f
        set(value) {
            field = value
            layoutCrop()
        }

    /** The crop, in bitmap coordinates. */
    val cropRect = RectF()
    private val toView = Matrix()
    private val dim = Paint().apply { color = Color.argb(140, 0, 0, 0) }
    private val frame = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 4f; color = Color.WHITE }
    private var lastX = 0f
    private var lastY = 0f

    private fun layoutCrop() {
        val bitmap = bitmap ?: return
        val width = bitmap.width.toFloat()
        val height = bitmap.height.toFloat()
        if (ratio <= 0f) {
            cropRect.set(0f, 0f, width, height)
        } else {
            // Largest crop of this ratio that fits: a 1000×800 bitmap at 16/9 gets width min(1000,
            // 1422.2) = 1000 and height 562.5, centred vertically.
            val cropWidth = minOf(width, height * ratio)
            val cropHeight = cropWidth / ratio
            cropRect.set((width - cropWidth) / 2, (height - cropHeight) / 2, (width + cropWidth) / 2, (height + cropHeight) / 2)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = bitmap ?: return
        // Recomputed on every draw so it follows the current view size; touch handling uses the
        // matrix from the last draw.
        toView.setRectToRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        canvas.drawBitmap(bitmap, toView, null)
        val crop = RectF().also { toView.mapRect(it, cropRect) }
        canvas.drawRect(0f, 0f, width.toFloat(), crop.top, dim)
        canvas.drawRect(0f, crop.bottom, width.toFloat(), height.toFloat(), dim)
        canvas.drawRect(0f, crop.top, crop.left, crop.bottom, dim)
        canvas.drawRect(crop.right, crop.top, width.toFloat(), crop.bottom, dim)
        canvas.drawRect(crop, frame)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val bitmap = bitmap ?: return false
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            // View pixels per bitmap pixel, used to turn finger movement into bitmap units.
            val scale = toView.mapRadius(1f)
            // Clamped so that the rectangle's left and right edges stay between 0 and the bitmap
            // width; the same holds for dy and the height.
            val dx = ((event.x - lastX) / scale).coerceIn(-cropRect.left, bitmap.width - cropRect.right)
            val dy = ((event.y - lastY) / scale).coerceIn(-cropRect.top, bitmap.height - cropRect.bottom)
            cropRect.offset(dx, dy)
            invalidate()
        }
        // Updated on every event, DOWN included, so each move is measured from the previous
        // position.
        lastX = event.x
        lastY = event.y
        return true
    }
}
