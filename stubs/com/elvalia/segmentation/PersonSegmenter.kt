package com.elvalia.segmentation

import android.graphics.Bitmap
import android.graphics.Color

/**
 * STAND-IN for the person-segmentation model, which can't be had here: instead of finding the
 * person, it takes a plain rule, a centred soft ellipse (half the width, four fifths of the
 * height) as the person. The mask is ALPHA_8, opaque on the person.
 */
object PersonSegmenter {

    fun segment(photo: Bitmap): Bitmap {
        val width = photo.width
        val height = photo.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                val dx = (x + 0.5f - width / 2f) / (width / 4f)
                val dy = (y + 0.5f - height / 2f) / (height * 0.4f)
                val distance = Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
                // opaque inside 0.9, fading out to 1.1
                val alpha = ((1.1f - distance) / 0.2f).coerceIn(0f, 1f)
                pixels[y * width + x] = Color.argb((alpha * 255).toInt(), 0, 0, 0)
            }
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8).also {
            it.setPixels(pixels, 0, width, 0, 0, width, height)
        }
    }
}
