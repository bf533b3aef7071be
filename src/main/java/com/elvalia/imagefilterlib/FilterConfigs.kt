package com.elvalia.imagefilterlib

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Order matters here. ImageFilterFragment looks up each tab's title by ordinal in
 * filter_tab_names, so reordering or inserting a value must change that array too.
 */
enum class FilterTab {
    FILTER,
    GLITCH,
    OVERLAY,
    ADJUST
}

/** The tabs the filter screen shows, and the one it opens on. */
@Parcelize
data class FilterTabConfig(val defaultTab: FilterTab, val enabledTabs: List<FilterTab>) : Parcelable

/** Whether applying a filter is followed by an interstitial (never for a premium user). */
@Parcelize
data class FilterAdsConfig(val showInterstitialOnApply: Boolean = true) : Parcelable

/**
 * The filter screen's settings: the colour preset, the glitch shift (0-100), the overlay's
 * opacity (0-100), and brightness, contrast and saturation (0-200, 100 leaves the image as it is).
 */
@Parcelize
data class PresetFilterConfig(
    val filterIndex: Int = 0,
    val glitch: Int = 0,
    val overlay: Int = 0,
    val brightness: Int = 100,
    val contrast: Int = 100,
    val saturation: Int = 100
) : Parcelable
