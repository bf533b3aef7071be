/*
 * A LinearLayout holding a blur-level seek bar that reports user changes through
 * blurProgressListener and can fade or slide itself in and out. Fading animates alpha with
 * fadeAnimator. Sliding animates translationY between 0 and the view's height with slideAnimator
 * and lowers alpha as the view moves down. Each animator writes its current value into a field
 * (currentAlpha, slideOffset), so a reversed animation starts where the last one stopped.
 * onSizeChanged sets slideDistance, and setSlidedIn lets callers choose the starting slide state
 * before layout.
 */
package com.elvalia.segmentationuilib.views.blur

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import com.elvalia.segmentationuilib.R
import com.elvalia.segmentationuilib.ViewFadeState
import com.elvalia.segmentationuilib.ViewSlideState
import com.elvalia.segmentationuilib.databinding.LayoutBlurBinding

/**
 * Helper view for selecting blur level
 */
class ImageBlurControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Called for user drags and from resetBlurLevel, but not for setInitialBlurLevel.
     */
    var blurProgressListener: ((Int) -> Unit)? = null

    private val binding: LayoutBlurBinding

    private var currentAlpha = 1.0f
    private var fadeState = ViewFadeState.FADED_IN

    /**
     * Created with no values; fadeIn and fadeOut set the start and end before each start.
     */
    private val fadeAnimator = ValueAnimator.ofFloat().apply {
        addUpdateListener(::onFadeAnimationUpdate)
    }

    private var slideOffset = 0.0f
    private var slideDistance = 0.0f
    private var slideState = ViewSlideState.SLIDED_OUT

    private val slideAnimator = ValueAnimator.ofFloat().apply {
        duration = 200L
        addUpdateListener(::onSlideAnimationUpdate)
    }

    private fun onFadeAnimationUpdate(valueAnimator: ValueAnimator) {
        currentAlpha = valueAnimator.animatedValue as Float
        alpha = valueAnimator.animatedValue as Float
    }

    private fun onSlideAnimationUpdate(valueAnimator: ValueAnimator) {
        slideOffset = valueAnimator.animatedValue as Float
        translationY = valueAnimator.animatedValue as Float
        // Alpha falls linearly with the offset: with slideDistance 200, an offset of 50 gives 1 -
        // 50/200 = 0.75, and a full slide-out gives 0.
        alpha = 1.0f - valueAnimator.animatedValue as Float / slideDistance
    }

    init {

        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_blur,
            this,
            true
        )

        binding.seekBarBlurLevel.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                if (fromUser) {
                    blurProgressListener?.invoke(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    fun fadeIn() {
        if (fadeState == ViewFadeState.FADED_OUT) {
            fadeState = ViewFadeState.FADED_IN
            isClickable = true
            // Starting from currentAlpha lets a fade-in that interrupts a fade-out continue from
            // the present opacity instead of jumping.
            fadeAnimator.setFloatValues(currentAlpha, 1.0f)
            fadeAnimator.start()
        }
    }

    fun fadeOut() {
        if (fadeState == ViewFadeState.FADED_IN) {
            fadeState = ViewFadeState.FADED_OUT
            isClickable = false
            fadeAnimator.setFloatValues(currentAlpha, 0.0f)
            fadeAnimator.start()
        }
    }

    fun resetBlurLevel() {
        // Progress set in code reaches the seek bar listener with fromUser false, so the listener
        // is called explicitly here.
        binding.seekBarBlurLevel.progress = 0
        blurProgressListener?.invoke(0)
    }

    /**
     * Only records the state, with no animation; onSizeChanged then uses it to decide whether to
     * park the view off-screen.
     */
    fun setSlidedIn(newSliderState: Boolean) {
        slideState =
            if (newSliderState) ViewSlideState.SLIDED_IN else ViewSlideState.SLIDED_OUT
    }

    fun getCurrentBlurLevel(): Int {
        return binding.seekBarBlurLevel.progress
    }

    fun slideIn() {

        // slideDistance stays 0 until onSizeChanged has run, so slide calls before the first
        // layout are ignored.
        if (slideDistance == 0.0f) {
            return
        }

        if (slideState == ViewSlideState.SLIDED_OUT) {
            slideState = ViewSlideState.SLIDED_IN
            isClickable = true
            slideAnimator.setFloatValues(slideOffset, 0.0f)
            slideAnimator.start()
        }
    }

    fun slideOut() {

        if (slideDistance == 0.0f) {
            return
        }

        // The state check makes repeated slideOut calls no-ops while the view is already out.
        if (slideState == ViewSlideState.SLIDED_IN) {
            slideState = ViewSlideState.SLIDED_OUT
            isClickable = false
            slideAnimator.setFloatValues(slideOffset, slideDistance)
            slideAnimator.start()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The slide distance is the view's own height, so a slid-out view sits exactly one height
        // below its laid-out position.
        slideDistance = h.toFloat()

        // A slid-out view is snapped to the new height without animation; a slid-in view keeps its
        // current offset.
        if (slideState == ViewSlideState.SLIDED_OUT) {
            slideOffset = slideDistance
            translationY = slideDistance
        }
    }

    fun setInitialBlurLevel() {
        // Because this progress is set in code, blurProgressListener is not told.
        binding.seekBarBlurLevel.progress = 5
    }


}
