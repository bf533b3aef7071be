/*
 * Lists outline draw entries in a RecyclerView and reports deletions by id, with a slide-and-fade
 * animator attached to the view. submitDrawDataList wraps each OutlineDrawData in an
 * OutlineDrawItem and hands the result to the adapter. The adapter's delete callback is mapped
 * back to the entry's uniqueId and passed to onItemDeletedListener. The animator moves
 * translationY and lowers alpha in proportion to offset over viewHeight. It shows the view as a
 * slide-in starts and hides it as a slide-out ends, while onSizeChanged records the height and
 * hides the view.
 */
package com.elvalia.segmentationuilib.views.outline.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.SimpleItemAnimator
import com.elvalia.commonlib.extensions.gone
import com.elvalia.commonlib.extensions.show
import com.elvalia.segmentationuilib.R
import com.elvalia.segmentationuilib.ViewSlideState
import com.elvalia.segmentationuilib.databinding.LayoutOutlineMainBinding
import com.elvalia.segmentationuilib.views.outline.OutlineDrawAdapter
import com.elvalia.segmentationuilib.views.outline.data.OutlineDrawData
import com.elvalia.segmentationuilib.views.outline.data.OutlineDrawItem

class OutlineMainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: LayoutOutlineMainBinding

    /**
     * Created in init after the animator and before it is set on the RecyclerView; its delete
     * callback is the only source of onItemDeletedListener events.
     */
    private val adapter: OutlineDrawAdapter
    private val slideAnimator: ValueAnimator
    private var viewHeight = 0F
    private var translationOffset = 0F
    private var slideState = ViewSlideState.SLIDED_OUT

    /**
     * Receives the uniqueId of the OutlineDrawData behind the deleted item; while this is null,
     * deletions are not reported.
     */
    var onItemDeletedListener: ((outputId: String) -> Unit)? = null

    /**
     * map keeps the input's order and length, so an empty list hands the adapter an empty list and
     * each entry becomes exactly one item.
     */
    fun submitDrawDataList(outlineDrawDataList: List<OutlineDrawData>) {
        adapter.setItems(
            items = outlineDrawDataList.map { outlineDrawData ->
                OutlineDrawItem(
                    outlineDrawData = outlineDrawData
                )
            }
        )
    }

    /**
     * With viewHeight 600, an animated value of 300 gives translationY 300 and alpha 0.5; a value
     * of 0 restores full opacity at the resting position.
     */
    private fun applyAnimationFrame(animator: ValueAnimator) {
        translationOffset = animator.animatedValue as Float
        translationY = animator.animatedValue as Float
        alpha = 1F - (animator.animatedValue as Float / viewHeight)
    }

    init {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_outline_main, this, true)

        slideAnimator = ValueAnimator.ofFloat().apply {
            duration = 200L

            addListener(object : Animator.AnimatorListener {

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                    if (slideState == ViewSlideState.SLIDED_IN) {
                        this@OutlineMainView.show()
                    }
                }
            })

            addUpdateListener { applyAnimationFrame(it) }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    if (slideState == ViewSlideState.SLIDED_OUT) {
                        this@OutlineMainView.gone()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
        }

        adapter = OutlineDrawAdapter()

        binding.recyclerView.adapter = adapter
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).apply {
            supportsChangeAnimations = false
        }

        adapter.setItemDeletedListener {
            onItemDeletedListener?.invoke(it.outlineDrawData.uniqueId)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        viewHeight = h.toFloat()
        // This runs on every size change regardless of slideState, so each resize resets the
        // offset to the new height and hides the view.
        translationOffset = viewHeight
        gone()
    }
}
