/*
 * Builds one colour matrix from a preset, saturation, contrast and brightness, and draws the
 * source through it into a new ARGB_8888 bitmap. It then blends the overlay texture over that
 * bitmap at the chosen opacity and, if asked, shifts the red and blue channels apart. Each call
 * allocates new bitmaps and leaves the source as it was.
 */
package com.elvalia.imagefilterlib

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect

/** The pixel work of the filter screen. */
object ImageFilters {

    /** Colour-matrix presets, by index; 0 leaves colours as they are. */
    val PRESETS: List<FloatArray> = listOf(
        floatArrayOf(1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f),
        // grey
        floatArrayOf(.299f, .587f, .114f, 0f, 0f, .299f, .587f, .114f, 0f, 0f, .299f, .587f, .114f, 0f, 0f, 0f, 0f, 0f, 1f, 0f),
        // sepia
        floatArrayOf(.393f, .769f, .189f, 0f, 0f, .349f, .686f, .168f, 0f, 0f, .272f, .534f, .131f, 0f, 0f, 0f, 0f, 0f, 1f, 0f),
        // invert
        floatArrayOf(-1f, 0f, 0f, 0f, 255f, 0f, -1f, 0f, 0f, 255f, 0f, 0f, -1f, 0f, 255f, 0f, 0f, 0f, 1f, 0f),
        // cool
        floatArrayOf(.8f, 0f, 0f, 0f, 0f, 0f, .95f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 40f, 0f, 0f, 0f, 1f, 0f),
        // warm
        floatArrayOf(1f, 0f, 0f, 0f, 40f, 0f, .95f, 0f, 0f, 0f, 0f, 0f, .8f, 0f, 0f, 0f, 0f, 0f, 1f, 0f)
    )

    /** Applies [config] to [source] (unchanged) and returns the result; [overlay] is the texture. */
    fun apply(source: Bitmap, config: PresetFilterConfig, overlay: Bitmap?): Bitmap {
        // A filterIndex outside PRESETS throws. Each array is a 4x5 row-major matrix, with each
        // row's last entry as an offset.
        val matrix = ColorMatrix(PRESETS[config.filterIndex])
        // Saturation 100 gives 1 and changes nothing, 0 gives grey, and 200 doubles colourfulness.
        matrix.postConcat(ColorMatrix().apply { setSaturation(config.saturation / 100f) })
        val contrast = config.contrast / 100f
        // Scaling around 128 keeps mid grey fixed. For example, contrast 150 gives 1.5 and offset
        // -64, so 128 maps to 128*1.5-64 = 128. Brightness 150 then adds 50*1.28 = 64.
        val offset = 128f * (1f - contrast) + (config.brightness - 100) * 1.28f
        matrix.postConcat(ColorMatrix(floatArrayOf(
            contrast, 0f, 0f, 0f, offset, 0f, contrast, 0f, 0f, offset, 0f, 0f, contrast, 0f, offset, 0f, 0f, 0f, 1f, 0f
        )))
        var result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(source, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG).apply { colorFilter = ColorMatrixColorFilter(matrix) })
        if (config.overlay > 0 && overlay != null) {
            // Integer arithmetic: overlay 50 gives alpha 50*255/100 = 127.
            val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply { alpha = config.overlay * 255 / 100 }
            // The texture is stretched to the source's full size.
            canvas.drawBitmap(overlay, null, Rect(0, 0, source.width, source.height), paint)
        }
        if (config.glitch > 0) result = glitch(result, config.glitch)
        return result
    }

    /** Shifts the red channel left and the blue channel right by up to a tenth of the width. */
    private fun glitch(bitmap: Bitmap, amount: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // Amount 100 on a 1000 px width shifts 100 px, a tenth. A small product, such as amount 1
        // at 500 px (0), is raised to 1.
        val shift = maxOf(1, width * amount / 1000)
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val out = IntArray(pixels.size)
        for (y in 0 until height) {
            val row = y * width
            for (x in 0 until width) {
                // Red is read shift pixels to the right, clamped at the last column, so the red
                // image moves left. Blue reads leftward, so it moves right. Green keeps the alpha
                // byte.
                val red = pixels[row + minOf(width - 1, x + shift)] and 0x00FF0000
                val green = pixels[row + x] and 0xFF00FF00.toInt()
                val blue = pixels[row + maxOf(0, x - shift)] and 0x000000FF
                out[row + x] = red or green or blue
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888)
    }
}
