/*
 * Holds the photo, the person mask and every effect setting, and builds the final picture on
 * demand in compose. Whenever the photo or mask changes, updatePerson cuts the person out of the
 * photo once and measures their opaque bounds. compose then paints the backdrop, the motion
 * ghosts, the back half of the shape, the person and the shape's front half, in that order.
 * Setters go through redraw, which applies the change and invalidates, so onDraw recomposes and
 * scales the result to fit. Touches are reported as TOUCH and IDLE on touchingObservable.
 */
package com.elvalia.segmentationuilib.views.segmentation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.elvalia.segmentationuilib.Resource
import com.elvalia.segmentationuilib.SegmentationFragmentSavedState
import com.elvalia.segmentationuilib.SegmentationType
import com.elvalia.segmentationuilib.SegmentationViewTouchingState
import com.elvalia.segmentationuilib.views.background.state.BackgroundResult
import com.elvalia.segmentationuilib.views.spiral.ShapeKind
import com.elvalia.segmentationuilib.views.spiral.state.ShapeResult
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Composes the photo with the person (from the mask) in front of the chosen effect: a spiral
 * shape wrapped round the person (a layer behind and one in front), a background, motion ghosts
 * of the person, or a blurred photo. Shows it fitted; [resultBitmapObservable] gives it at the
 * photo's size.
 */
class SegmentationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var bitmap: Bitmap? = null
    private var mask: Bitmap? = null
    /**
     * The photo cut to the person, transparent outside the mask; rebuilt by updatePerson and null
     * until both photo and mask are set.
     */
    private var person: Bitmap? = null
    /**
     * Bounding box of the person's opaque pixels in photo coordinates, which drawShape wraps the
     * shape round; it keeps its last value when person becomes null.
     */
    private var maskBounds = RectF()
    private var savedState: SegmentationFragmentSavedState? = null
    private var type = SegmentationType.SPIRAL
    private var blurLevel = 0
    private var motionDensity = 0
    /**
     * Ghost opacity in percent (0-100); 50 until a saved state or setMotionAlpha supplies a value.
     */
    private var motionAlpha = 50
    private var background: Bitmap? = null
    private var backgroundSaturation = 100
    private var shape: ShapeKind? = null
    /**
     * Opaque pink as ARGB, used until setShapeColorFilter gives a non-null colour.
     */
    private var shapeColor = 0xFFFF4081.toInt()
    private var spiralSaturation = 100
    private var backgroundSaturationChangeListener: ((Int) -> Unit)? = null
    private val touching = PublishSubject.create<SegmentationViewTouchingState>()

    val touchingObservable: Observable<SegmentationViewTouchingState> = touching

    /** Emits the result at the photo's size (an error when there is no photo or mask yet). */
    val resultBitmapObservable: Observable<Resource<Bitmap>>
        get() = Observable.fromCallable {
            // fromCallable defers compose until subscription, so the picture reflects the settings
            // at that moment, on whatever thread subscribes.
            compose()?.let { Resource.success(it) } ?: Resource.error(IllegalStateException("No photo or person mask"))
        }

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        updatePerson()
    }

    fun setSavedState(state: SegmentationFragmentSavedState) {
        savedState = state
        blurLevel = state.blurLevel
        motionDensity = state.motionDensity
        // A saved alpha of 0 or less is treated as unset, so the current value (50 at first)
        // stays.
        motionAlpha = if (state.motionAlpha > 0) state.motionAlpha else motionAlpha
    }

    fun setSegmentationResult(result: SegmentationResult?) {
        // Any result other than Success, including null or Error, clears the mask and with it the
        // person.
        mask = (result as? SegmentationResult.Success)?.mask
        updatePerson()
    }

    fun setCurrentSegmentationType(type: SegmentationType) = redraw { this.type = type }

    fun setBlurLevel(level: Int, animate: Boolean) = redraw {
        blurLevel = level
        savedState?.blurLevel = level
        // Blur counts as enabled only above level 0; at level 0 compose draws the plain photo.
        savedState?.isBlurEnabled = level > 0
    }

    fun setMotionDensity(density: Int) = redraw {
        motionDensity = density
        savedState?.motionDensity = density
    }

    fun setMotionAlpha(alpha: Int) = redraw {
        motionAlpha = alpha
        savedState?.motionAlpha = alpha
    }

    fun setBackgroundSaturationChangeListener(listener: (Int) -> Unit) {
        backgroundSaturationChangeListener = listener
    }

    fun setBackgroundSaturation(backgroundSaturation: Int) = redraw { this.backgroundSaturation = backgroundSaturation }

    fun setBackgroundLoadResult(result: BackgroundResult?) = redraw {
        background = result?.bitmap
        // A new background, or none, resets saturation to 100, and the listener is handed that
        // 100.
        backgroundSaturation = 100
        backgroundSaturationChangeListener?.invoke(backgroundSaturation)
    }

    fun setSpiralSaturation(saturation: Int) = redraw { spiralSaturation = saturation }

    fun setShapeLoadResult(result: ShapeResult?) = redraw { shape = result?.shape?.kind }

    /**
     * A null colour keeps the previous one, though the view still redraws.
     */
    fun setShapeColorFilter(color: Int?) = redraw { color?.let { shapeColor = it } }

    /**
     * The field is written before invalidate, so the next onDraw sees the new value.
     */
    private fun redraw(change: () -> Unit) {
        change()
        invalidate()
    }

    private fun updatePerson() {
        val photo = bitmap
        val mask = mask
        person = if (photo != null && mask != null) {
            Bitmap.createBitmap(photo.width, photo.height, Bitmap.Config.ARGB_8888).also {
                val canvas = Canvas(it)
                // The mask is stretched to the photo's full size, so a mask of another resolution
                // still lines up with the photo.
                canvas.drawBitmap(mask, null, Rect(0, 0, photo.width, photo.height), null)
                // SRC_IN keeps photo pixels only where the mask left alpha, taking the mask's
                // alpha, which cuts the person out.
                canvas.drawBitmap(photo, 0f, 0f, Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) })
                // Measured once per photo or mask change rather than on every draw.
                maskBounds = opaqueBounds(it)
            }
        } else null
        invalidate()
    }

    /** The composed picture at the photo's size; null without a photo or a mask. */
    fun compose(): Bitmap? {
        val photo = bitmap ?: return null
        val person = person ?: return null
        val out = Bitmap.createBitmap(photo.width, photo.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        val full = Rect(0, 0, photo.width, photo.height)
        val filter = Paint(Paint.FILTER_BITMAP_FLAG)
        val background = background
        when {
            // Blur is a downscale then a filtered upscale: level 3 gives factor 4, so a 1000x800
            // photo shrinks to 250x200 and is drawn back over the full rect; maxOf(1, ...) keeps
            // each side at least one pixel.
            type == SegmentationType.BLUR && blurLevel > 0 -> {
                val factor = 1 + blurLevel
                val small = Bitmap.createScaledBitmap(photo, maxOf(1, photo.width / factor), maxOf(1, photo.height / factor), true)
                canvas.drawBitmap(small, null, full, filter)
            }
            // Used only when a background is loaded; otherwise, as in every other case, the plain
            // photo is the backdrop.
            type == SegmentationType.BACKGROUND && background != null -> {
                val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply { colorFilter = saturation(backgroundSaturation) }
                canvas.drawBitmap(background, null, full, paint)
            }
            else -> canvas.drawBitmap(photo, 0f, 0f, null)
        }
        if (type == SegmentationType.MOTION) {
            // motionAlpha in percent maps to 0-255: 50 gives 127.
            val ghost = Paint().apply { alpha = motionAlpha * 255 / 100 }
            // Each ghost shifts left by a 25th of the photo width: with density 3 and width 1000
            // they sit at -120, -80 and -40, drawn farthest first so nearer ghosts cover them.
            val step = photo.width / 25f
            for (i in motionDensity downTo 1) canvas.drawBitmap(person, -i * step, 0f, ghost)
        }
        // The shape is drawn only on the spiral tab, even when one is chosen.
        val shape = if (type == SegmentationType.SPIRAL) shape else null
        if (shape != null) drawShape(canvas, shape, front = false)
        // The person is drawn between the two halves, so the shape appears to pass behind them and
        // then in front.
        canvas.drawBitmap(person, 0f, 0f, null)
        if (shape != null) drawShape(canvas, shape, front = true)
        return out
    }

    /** Draws the shape round the person: its upper half behind them, its lower half in front. */
    private fun drawShape(canvas: Canvas, kind: ShapeKind, front: Boolean) {
        // Widens the person's box by 15% of its width on each side and 5% of its height top and
        // bottom, so the shape clears the body.
        val bounds = RectF(maskBounds).apply { inset(-width() * 0.15f, -height() * 0.05f) }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            // Stroke is 6% of the widened width, never under 2 px.
            strokeWidth = maxOf(2f, bounds.width() * 0.06f)
            color = shapeColor
            colorFilter = saturation(spiralSaturation)
        }
        val path = Path()
        // A flat band 30% of the widened height tall, centred vertically on the person.
        val oval = RectF(bounds.left, bounds.centerY() - bounds.height() * 0.15f, bounds.right, bounds.centerY() + bounds.height() * 0.15f)
        when (kind) {
            ShapeKind.RING -> path.addOval(oval, Path.Direction.CW)
            ShapeKind.DOUBLE_RING -> {
                path.addOval(oval, Path.Direction.CW)
                // The second ring sits 30% of the height lower, so its top is 15% below the split
                // line and it falls wholly in front.
                path.addOval(RectF(oval).apply { offset(0f, bounds.height() * 0.3f) }, Path.Direction.CW)
            }
            ShapeKind.SPIRAL -> for (turn in 0 until 3) {
                // Offsets of -25%, 0 and +25% of the height: the top oval lies wholly behind, the
                // bottom one wholly in front, and the middle one is split.
                path.addOval(RectF(oval).apply { offset(0f, (turn - 1) * bounds.height() * 0.25f) }, Path.Direction.CW)
            }
        }
        canvas.save()
        // Both halves split at the first oval's centre line: the front pass keeps what lies below
        // it, the back pass what lies above.
        if (front) canvas.clipRect(0f, oval.centerY(), canvas.width.toFloat(), canvas.height.toFloat())
        else canvas.clipRect(0f, 0f, canvas.width.toFloat(), oval.centerY())
        canvas.drawPath(path, paint)
        canvas.restore()
    }

    /**
     * 100 keeps the colours, 0 turns them grey, and values above 100 oversaturate.
     */
    private fun saturation(percent: Int) = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(percent / 100f) })

    private fun opaqueBounds(bitmap: Bitmap): RectF {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        var left = bitmap.width
        var top = bitmap.height
        var right = 0
        var bottom = 0
        // A pixel belongs to the person when its alpha is above 128; ushr keeps the alpha byte
        // unsigned.
        pixels.forEachIndexed { i, pixel ->
            if (pixel ushr 24 > 128) {
                val x = i % bitmap.width
                val y = i / bitmap.width
                left = minOf(left, x); right = maxOf(right, x); top = minOf(top, y); bottom = maxOf(bottom, y)
            }
        }
        // With no opaque pixel, left stays above right and an empty rect is returned; right and
        // bottom get +1 to make them exclusive edges.
        return if (left > right) RectF() else RectF(left.toFloat(), top.toFloat(), right + 1f, bottom + 1f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without a person the plain photo is shown, and with no photo nothing is drawn.
        val picture = compose() ?: bitmap ?: return
        val matrix = Matrix().apply {
            // CENTER scales uniformly to fit inside the view and centres the picture, leaving
            // bands on the spare sides.
            setRectToRect(RectF(0f, 0f, picture.width.toFloat(), picture.height.toFloat()), RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        }
        canvas.drawBitmap(picture, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> touching.onNext(SegmentationViewTouchingState.TOUCH)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> touching.onNext(SegmentationViewTouchingState.IDLE)
        }
        // Returning true claims the gesture, so UP or CANCEL follow the DOWN here.
        return true
    }
}
