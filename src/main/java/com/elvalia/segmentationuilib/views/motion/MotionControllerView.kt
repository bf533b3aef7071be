/*
 * Inflates the motion layout into itself and exposes its two sliders. The current values are read
 * through the two properties, and slider changes are forwarded by the listener setters through the
 * onProgress helper.
 */
package com.elvalia.segmentationuilib.views.motion

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import com.elvalia.segmentationuilib.R
import com.elvalia.segmentationuilib.views.main.onProgress

/** The motion panel: how many ghosts of the person trail behind them, and how strong they are. */
class MotionControllerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val density: SeekBar
    private val alphaBar: SeekBar

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_motion, this, true)
        density = findViewById(R.id.seekBarMotionDensity)
        alphaBar = findViewById(R.id.seekBarMotionAlpha)
    }

    val currentMotionDensity get() = density.progress

    val currentMotionAlpha get() = alphaBar.progress

    fun setDensityProgressListener(listener: (Int) -> Unit) = density.onProgress(listener)

    fun setAlphaProgressListener(listener: (Int) -> Unit) = alphaBar.onProgress(listener)

    /**
     * Only the density slider goes back to 0; the alpha slider keeps its value.
     */
    fun reset() {
        density.progress = 0
    }
}
