package com.elvalia.segmentationuilib.analytics

import android.util.Log

/** What a saved segmentation result was made of. */
data class AnalyticsInfo(
    val shapeId: Int?,
    val backgroundId: Int?,
    val motionDensity: Int,
    val motionAlpha: Int,
    val blurLevel: Int,
    val spiralSaturation: Int,
    val backgroundSaturation: Int
)

/** The segmentation screen's events: logged, no analytics service. */
object Analytics {
    /**
     * Filter logcat by this tag to see all of the screen's events.
     */
    private const val TAG = "SegmentationAnalytics"

    fun logTab(tab: String) {
        Log.i(TAG, "tab $tab")
    }

    fun logBackground(backgroundId: String) {
        Log.i(TAG, "background $backgroundId")
    }

    fun logSpiral(shapeId: String) {
        Log.i(TAG, "spiral $shapeId")
    }

    /**
     * The data class's toString prints every field together with its name.
     */
    fun logSegmentation(info: AnalyticsInfo) {
        Log.i(TAG, "saved $info")
    }
}
