/*
 * Subclasses supply the data, whose canvas matrix places the content on screen, plus the content's
 * unmapped bounds and how to draw it. Drawing and hit testing both go through that matrix: onDraw
 * applies it before drawing, and isOnContent maps a touch back through its inverse. Between events
 * the touch handling keeps the last finger position, spacing and angle, and posts each change onto
 * the matrix, so the transform builds up gesture by gesture. Selecting one view clears the
 * selection of every DecorateView sibling.
 */
package com.elvalia.canvastext

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * Base of the decorations on a photo (stickers, texts): draws its content through the data's
 * canvas matrix; one finger moves it, two scale and rotate it; a tap selects it, and the red
 * handle at the corner of a selected one deletes it. Touches outside it pass through.
 */
abstract class DecorateView(context: Context) : View(context) {

    /** Whether adding this view should show the host's editor. */
    @JvmField
    var showEditor = false

    abstract fun getData(): BaseData

    /** The content's bounds before the canvas matrix. */
    protected abstract fun contentBounds(): RectF

    protected abstract fun drawContent(canvas: Canvas)

    private val selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
        color = Color.rgb(0, 176, 255)
    }
    private val deletePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(229, 57, 53) }
    /**
     * 14 dp in pixels; the handle is hit-tested with the same radius it is drawn with.
     */
    private val handleRadius = 14f * resources.displayMetrics.density
    private var lastX = 0f
    private var lastY = 0f
    private var lastDistance = 0f
    private var lastAngle = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        canvas.concat(getData().canvasMatrix)
        drawContent(canvas)
        if (isSelected) canvas.drawRect(contentBounds(), selectionPaint)
        canvas.restore()
        // The handle is drawn after restore, in screen coordinates, so its size stays fixed
        // however the content is scaled.
        if (isSelected) {
            val handle = deleteHandle()
            canvas.drawCircle(handle[0], handle[1], handleRadius, deletePaint)
        }
    }

    /** Whether a screen point falls on the content. */
    fun isOnContent(x: Float, y: Float): Boolean {
        val inverse = Matrix()
        // If the matrix cannot be inverted, for example when scaled to zero, invert returns false
        // and inverse stays the identity.
        getData().canvasMatrix.invert(inverse)
        val point = floatArrayOf(x, y)
        inverse.mapPoints(point)
        return contentBounds().contains(point[0], point[1])
    }

    private fun deleteHandle(): FloatArray {
        val bounds = contentBounds()
        // The content's top-left corner is mapped to the screen, so the handle follows the corner
        // through rotation and scale.
        return floatArrayOf(bounds.left, bounds.top).also { getData().canvasMatrix.mapPoints(it) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val matrix = getData().canvasMatrix
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val handle = deleteHandle()
                // The handle is checked before the content because it sits on the corner and can
                // lie partly outside the bounds. Only a selected view can be deleted.
                if (isSelected && Math.hypot((event.x - handle[0]).toDouble(), (event.y - handle[1]).toDouble()) <= handleRadius) {
                    (parent as? ViewGroup)?.removeView(this)
                    return true
                }
                // Returning false on DOWN lets views below receive this touch, and the rest of the
                // gesture goes to them.
                if (!isOnContent(event.x, event.y)) return false
                (parent as? ViewGroup)?.let { group ->
                    for (i in 0 until group.childCount) (group.getChildAt(i) as? DecorateView)?.isSelected = false
                }
                isSelected = true
                // Moving it last among its siblings makes it draw on top and receive touches
                // before them.
                bringToFront()
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second finger resets the references, so the next move measures change from
                // this moment and not from the first finger's start.
                lastDistance = distance(event)
                lastAngle = angle(event)
                lastX = (event.getX(0) + event.getX(1)) / 2
                lastY = (event.getY(0) + event.getY(1)) / 2
            }
            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount >= 2) {
                    val midX = (event.getX(0) + event.getX(1)) / 2
                    val midY = (event.getY(0) + event.getY(1)) / 2
                    val distance = distance(event)
                    // Scales by the ratio of spacings about the midpoint: fingers going from 100
                    // to 150 px apart scale by 1.5. A previous spacing of zero skips scaling
                    // instead of dividing by it.
                    if (lastDistance > 0f) matrix.postScale(distance / lastDistance, distance / lastDistance, midX, midY)
                    // Rotation is the change in angle of the line from pointer 0 to pointer 1.
                    // Crossing ±180°, from 179 to -179, gives -358°, the same matrix as +2°.
                    matrix.postRotate(angle(event) - lastAngle, midX, midY)
                    // Moving the midpoint pans the content along with the fingers.
                    matrix.postTranslate(midX - lastX, midY - lastY)
                    lastDistance = distance
                    lastAngle = angle(event)
                    lastX = midX
                    lastY = midY
                } else {
                    matrix.postTranslate(event.x - lastX, event.y - lastY)
                    lastX = event.x
                    lastY = event.y
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Whichever of the first two pointers remains becomes the one-finger reference, so
                // the drag goes on without a jump. Lifting a third finger keeps pointer 0.
                val remaining = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(remaining)
                lastY = event.getY(remaining)
            }
        }
        invalidate()
        return true
    }

    /**
     * Both helpers read only pointers 0 and 1; any further fingers are ignored.
     */
    private fun distance(event: MotionEvent) =
        Math.hypot((event.getX(0) - event.getX(1)).toDouble(), (event.getY(0) - event.getY(1)).toDouble()).toFloat()

    private fun angle(event: MotionEvent) =
        Math.toDegrees(Math.atan2((event.getY(1) - event.getY(0)).toDouble(), (event.getX(1) - event.getX(0)).toDouble())).toFloat()
}
