/*
 * Shows a filter screen over a bitmap the host sets. Each preset button or slider makes a new
 * PresetFilterConfig with copy, and update stores it and redraws the preview through
 * ImageFilters.apply. The tab, ads and starting preset configs come from arguments that
 * newInstance writes, so the fragment must be created through it. The bitmap and listeners come
 * through setters, and setBitmap must come before the view exists or the first preview is skipped.
 * Apply filters the whole bitmap again, may show an interstitial, then hands the result and config
 * to the result listener. Cancel only calls its listener.
 */
package com.elvalia.imagefilterlib

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.elvalia.adlib.AdInterstitial
import com.elvalia.premium.PremiumHelper
import com.google.android.material.tabs.TabLayout
import editor.core.filter.FilterResult

/**
 * The filter screen over a bitmap: one tab per enabled tab (colour presets, glitch, overlay,
 * brightness/contrast/saturation), a live preview, apply (hands back a [FilterResult]) and cancel.
 */
class ImageFilterFragment : Fragment() {

    /**
     * Null until setBitmap. update then draws no preview, and apply hands back a null bitmap.
     */
    private var bitmap: Bitmap? = null
    private var filterResultListener: (FilterResult) -> Unit = {}
    private var cancelListener: () -> Unit = {}
    /**
     * The current settings; each control replaces the whole object.
     */
    private lateinit var config: PresetFilterConfig
    private var overlay: Bitmap? = null

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    fun setFilterResultListener(listener: (FilterResult) -> Unit) {
        filterResultListener = listener
    }

    fun setCancelListener(listener: () -> Unit) {
        cancelListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_image_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        // The !! make any missing argument throw; newInstance writes all three.
        val tabConfig = arguments.getParcelable<FilterTabConfig>(KEY_TAB_CONFIG)!!
        val adsConfig = arguments.getParcelable<FilterAdsConfig>(KEY_ADS_CONFIG)!!
        config = arguments.getParcelable(KEY_PRESET_CONFIG)!!
        // Decoded once per view and reused for every preview and the final apply.
        overlay = BitmapFactory.decodeResource(resources, R.drawable.overlay_texture)

        val presets = view.findViewById<LinearLayout>(R.id.presetList)
        // The button's index becomes filterIndex, which indexes ImageFilters.PRESETS, so
        // filter_preset_names must not be longer than PRESETS.
        resources.getStringArray(R.array.filter_preset_names).forEachIndexed { index, name ->
            presets.addView(Button(requireContext()).apply {
                text = name
                setOnClickListener { update(config.copy(filterIndex = index)) }
            })
        }
        // Each lambda copies config when the bar moves, not at setup, so the other settings chosen
        // since are kept.
        slider(view, R.id.glitchSeekBar, config.glitch) { config.copy(glitch = it) }
        slider(view, R.id.overlaySeekBar, config.overlay) { config.copy(overlay = it) }
        slider(view, R.id.brightnessSeekBar, config.brightness) { config.copy(brightness = it) }
        slider(view, R.id.contrastSeekBar, config.contrast) { config.copy(contrast = it) }
        slider(view, R.id.saturationSeekBar, config.saturation) { config.copy(saturation = it) }

        // GLITCH and OVERLAY show just their own seek bar, while FILTER and ADJUST show whole
        // panels.
        val panels = mapOf(
            FilterTab.FILTER to R.id.filterPanel, FilterTab.GLITCH to R.id.glitchSeekBar,
            FilterTab.OVERLAY to R.id.overlaySeekBar, FilterTab.ADJUST to R.id.adjustPanel
        )
        val tabs = view.findViewById<TabLayout>(R.id.filterTabs)
        // Registered before the tabs are added, so selecting the default tab while adding already
        // sets the panels' visibility.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                panels.forEach { (filterTab, panel) ->
                    view.findViewById<View>(panel).visibility = if (filterTab == tab.tag) View.VISIBLE else View.GONE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        val names = resources.getStringArray(R.array.filter_tab_names)
        // Names are indexed by ordinal, so filter_tab_names must follow the enum order FILTER,
        // GLITCH, OVERLAY, ADJUST.
        tabConfig.enabledTabs.forEach { filterTab ->
            tabs.addTab(tabs.newTab().setText(names[filterTab.ordinal]).setTag(filterTab), filterTab == tabConfig.defaultTab)
        }

        view.findViewById<View>(R.id.filterCancel).setOnClickListener { cancelListener() }
        view.findViewById<View>(R.id.filterApply).setOnClickListener {
            // Filters the full bitmap again instead of reusing the preview; null when no bitmap
            // was set.
            val result = bitmap?.let { ImageFilters.apply(it, config, overlay) }
            // The interstitial starts only when the ads config allows it and the user isn't
            // premium, and it comes before the result listener.
            if (adsConfig.showInterstitialOnApply && !PremiumHelper.isPremium(requireContext())) {
                AdInterstitial.showInterstitial(requireActivity())
            }
            filterResultListener(FilterResult(result, config))
        }
        update(config)
    }

    private fun slider(view: View, id: Int, value: Int, change: (Int) -> PresetFilterConfig) {
        view.findViewById<SeekBar>(id).apply {
            // Set before the listener is attached, so the starting value does not trigger update.
            progress = value
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Every change, whether from the user or not, filters the full-size bitmap again
                // on the main thread.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = update(change(progress))
                override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
                override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
            })
        }
    }

    private fun update(newConfig: PresetFilterConfig) {
        config = newConfig
        // The config is stored even without a bitmap, so apply still reports the settings.
        val source = bitmap ?: return
        // The view is null after onDestroyView, so late changes only update config.
        view?.findViewById<ImageView>(R.id.filterPreview)?.setImageBitmap(ImageFilters.apply(source, config, overlay))
    }

    companion object {
        private const val KEY_TAB_CONFIG = "tab_config"
        private const val KEY_ADS_CONFIG = "ads_config"
        private const val KEY_PRESET_CONFIG = "preset_config"

        @JvmStatic
        fun newInstance(tabConfig: FilterTabConfig, adsConfig: FilterAdsConfig, presetFilterConfig: PresetFilterConfig) =
            ImageFilterFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_TAB_CONFIG, tabConfig)
                    putParcelable(KEY_ADS_CONFIG, adsConfig)
                    putParcelable(KEY_PRESET_CONFIG, presetFilterConfig)
                }
            }
    }
}
