/*
 * Shows a tab strip of outline draw types above an OutlineDrawControllerView and forwards tab
 * choices to it. It also holds a vertical slide-and-fade animation tied to a slide state.
 * populateTabs builds one tab per entry from OutlineTabs, and the tab listener reads each tab's
 * stored draw type back to call selectDrawType. The animator drives translationY and alpha from a
 * pixel offset: it shows the view when a run starts in SLIDED_IN and hides it when a run ends in
 * SLIDED_OUT. onSizeChanged records the height the fade divides by and keeps a slid-out view
 * hidden.
 */
package com.elvalia.segmentationuilib.views.outline.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.google.android.material.tabs.TabLayout
import com.elvalia.commonlib.extensions.gone
import com.elvalia.commonlib.extensions.show
import com.elvalia.segmentationuilib.R
import com.elvalia.segmentationuilib.ViewSlideState
import com.elvalia.segmentationuilib.databinding.LayoutOutlineEditBinding
import com.elvalia.segmentationuilib.views.outline.data.OutlineDrawType
import com.elvalia.segmentationuilib.views.outline.data.OutlineTabs
import com.tabs.listener.SimpleTabSelectedListener

class OutlineEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding: LayoutOutlineEditBinding

    /**
     * Created with no float values, so start and end offsets have to be set before each run; the
     * 200 ms duration applies to every slide.
     */
    private val slideAnimator: ValueAnimator
    private val tabSelectedListener: SimpleTabSelectedListener
    /**
     * Last measured height in pixels; the fade in applyAnimationFrame divides by it, and it stays
     * zero until the first size change.
     */
    private var viewHeight = 0F
    private var translationOffset = 0F
    private var slideState = ViewSlideState.SLIDED_OUT
    val uniqueId: String
        get() = ""

    /**
     * Maps one offset to position and opacity. With viewHeight 800, a value of 200 gives
     * translationY 200 and alpha 1 - 200/800 = 0.75. A value of 800 gives alpha 0, so the view is
     * transparent when pushed down by its full height.
     */
    private fun applyAnimationFrame(animator: ValueAnimator) {
        translationOffset = animator.animatedValue as Float
        translationY = animator.animatedValue as Float
        alpha = 1F - (animator.animatedValue as Float / viewHeight)
    }

    init {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_outline_edit, this, true)

        slideAnimator = ValueAnimator.ofFloat().apply {
            duration = 200L

            // Showing at the start of a slide-in makes the view visible before the first frame
            // moves it. The second listener below hides it only at the end of a slide-out, so the
            // view stays visible for the whole run.
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                    if (slideState == ViewSlideState.SLIDED_IN) {
                        this@OutlineEditView.show()
                    }
                }
            })

            addUpdateListener { applyAnimationFrame(it) }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    if (slideState == ViewSlideState.SLIDED_OUT) {
                        this@OutlineEditView.gone()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
        }

        tabSelectedListener = object : SimpleTabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Each tab carries its draw type in its tag
                val outlineDrawType = tab?.tag
                // The is check also skips tabs whose tag is null or of another type, so they are
                // ignored rather than cast.
                if (outlineDrawType is OutlineDrawType) {
                    binding.outlineDrawControllerView.selectDrawType(outlineDrawType)
                }
            }
        }

        // Tabs are added before the listener is attached, so TabLayout's automatic selection of
        // the first added tab does not reach selectDrawType.
        populateTabs()

        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)

    }

    private fun populateTabs() {
        with(binding.tabLayout) {

            // Clearing first keeps a repeated call from duplicating tabs.
            removeAllTabs()

            val items = OutlineTabs.getTabItems()
            for (item in items) {
                newTab().apply {
                    setText(item.title)
                    setTag(item.drawType)
                }.also {
                    addTab(it)
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        viewHeight = h.toFloat()
        // A view still in SLIDED_OUT stays hidden after every resize, and its offset is reset to
        // the new height for the next slide-in.
        if (slideState == ViewSlideState.SLIDED_OUT) {
            translationOffset = viewHeight
            gone()
        }
    }
}
