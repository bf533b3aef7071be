/*
 * Shows the effect tabs and one panel per effect, inflated from layout_segmentation_main;
 * showPanel leaves only the chosen type's panel visible and records that type. Selecting a tab
 * calls showPanel and then the change listener. Reselecting the current tab shows its panel again
 * and calls the reselect listener, which also brings back a spiral panel hidden by closeSpiral.
 * The tabs are built by loadSegmentationTabs from a MainInitialState, and
 * setupInitialSegmentationTab can show a panel before that happens. The host reaches the four
 * panels through their fields and dims them with touchStart and touchEnd.
 */
package com.elvalia.segmentationuilib.views.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.elvalia.segmentationuilib.MainInitialState
import com.elvalia.segmentationuilib.R
import com.elvalia.segmentationuilib.SegmentationType
import com.elvalia.segmentationuilib.loadSegmentationTabs
import com.elvalia.segmentationuilib.views.background.BackgroundSelectionView
import com.elvalia.segmentationuilib.views.blur.ImageBlurControllerView
import com.elvalia.segmentationuilib.views.motion.MotionControllerView
import com.elvalia.segmentationuilib.views.spiral.SpiralSelectionView
import com.google.android.material.tabs.TabLayout

/**
 * The segmentation screen's controls: the effect tabs and the panel of the chosen effect.
 */
class SegmentationMainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val spiralSelectionView: SpiralSelectionView
    val backgroundSelectionView: BackgroundSelectionView
    val motionControllerView: MotionControllerView
    val blurControllerView: ImageBlurControllerView
    private val tabs: TabLayout
    private val panels: View
    private var type = SegmentationType.SPIRAL
    private var changeListener: (SegmentationType) -> Unit = {}
    private var reselectListener: (SegmentationType) -> Unit = {}

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_segmentation_main, this, true)
        spiralSelectionView = findViewById(R.id.spiralSelectionView)
        backgroundSelectionView = findViewById(R.id.backgroundSelectionView)
        motionControllerView = findViewById(R.id.motionControllerView)
        blurControllerView = findViewById(R.id.blurControllerView)
        blurControllerView.setSlidedIn(true)
        panels = findViewById(R.id.segmentationPanels)
        tabs = findViewById(R.id.segmentationTabs)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Every tab's tag must hold a SegmentationType; a tab without one fails this cast.
                val selected = tab.tag as SegmentationType
                // The panel follows every selection, programmatic ones too; only the listener is
                // gated. The lock tag counts as the user's change unless it is exactly false, so a
                // missing (null) tag lets the change through.
                showPanel(selected)
                // Tabs selected while they are set up are not the user's change.
                if (tabs.getTag(R.string.tag_is_from_user_lock) != false) changeListener(selected)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            // This is the only path that reopens the spiral panel after closeSpiral, since the
            // type is unchanged and onTabSelected doesn't fire.
            override fun onTabReselected(tab: TabLayout.Tab) {
                val selected = tab.tag as SegmentationType
                showPanel(selected)
                reselectListener(selected)
            }
        })
    }

    /** The tab to open on, until the initial view state sets up the tabs. */
    fun setupInitialSegmentationTab(type: SegmentationType) = showPanel(type)

    /**
     * Removing every tab first keeps repeated calls from adding duplicates. selectedType falls
     * back to the first available type in enum order. With no types available it returns null, and
     * the current panel stays.
     */
    fun setInitialViewState(state: MainInitialState) {
        tabs.removeAllTabs()
        loadSegmentationTabs(tabs, state)
        state.selectedType()?.let { showPanel(it) }
    }

    fun setCurrentSegmentationTypeChangeListener(listener: (SegmentationType) -> Unit) {
        changeListener = listener
    }

    fun setCurrentSegmentationTypeReselectListener(listener: (SegmentationType) -> Unit) {
        reselectListener = listener
    }

    /**
     * The recorded type is what isSpiralOpened and isMotionEnabled read.
     */
    private fun showPanel(type: SegmentationType) {
        this.type = type
        spiralSelectionView.visibility = if (type == SegmentationType.SPIRAL) VISIBLE else GONE
        backgroundSelectionView.visibility = if (type == SegmentationType.BACKGROUND) VISIBLE else GONE
        motionControllerView.visibility = if (type == SegmentationType.MOTION) VISIBLE else GONE
        blurControllerView.visibility = if (type == SegmentationType.BLUR) VISIBLE else GONE
    }

    /**
     * False when another tab is shown, and also after closeSpiral while the spiral tab is still
     * chosen.
     */
    fun isSpiralOpened() = type == SegmentationType.SPIRAL && spiralSelectionView.visibility == VISIBLE

    fun closeSpiral() {
        // Only hides the panel; type stays SPIRAL, so isMotionEnabled and the tabs are unaffected.
        spiralSelectionView.visibility = GONE
    }

    /**
     * Checks only the chosen type, not whether the spiral panel is visible or any motion values.
     */
    fun isMotionEnabled() = type == SegmentationType.MOTION

    /** Dims the panels while the picture is touched. */
    fun touchStart() {
        // touchEnd restores full opacity; both act on the container of all panels.
        panels.alpha = 0.3f
    }

    fun touchEnd() {
        panels.alpha = 1f
    }

    /**
     * Resets only the blur level and the motion controls; the spiral and background choices are
     * left as they are.
     */
    fun reset() {
        blurControllerView.resetBlurLevel()
        motionControllerView.reset()
    }
}
