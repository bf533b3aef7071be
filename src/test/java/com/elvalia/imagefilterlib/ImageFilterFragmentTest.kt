/*
 * Checks ImageFilterFragment's saturation, preset, glitch and overlay controls against known
 * pixels of a 20x10 red-and-blue photo, and checks that a result's config reopens the fragment on
 * the same slider values. open() hosts a new fragment with every tab, ADJUST shown first, and the
 * given preset config. Its listeners add each result to results and count cancels. apply() clicks
 * the apply button and returns the newest result's bitmap. results and cancelled belong to the
 * test instance, so they collect across every open() within one test.
 */
package com.elvalia.imagefilterlib

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import editor.core.filter.FilterResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ImageFilterFragmentTest {

    private val results = mutableListOf<FilterResult>()
    private var cancelled = 0

    /** 20x10: left half red, right half blue. */
    private val photo = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).apply {
        // Columns 0 to 9 are rgb(200,40,40) and columns 10 to 19 are rgb(40,40,200).
        for (x in 0 until 20) for (y in 0 until 10) setPixel(x, y, if (x < 10) Color.rgb(200, 40, 40) else Color.rgb(40, 40, 200))
    }

    private fun open(preset: PresetFilterConfig = PresetFilterConfig()): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val tabs = FilterTabConfig(FilterTab.ADJUST, FilterTab.values().toList())
        val fragment = ImageFilterFragment.newInstance(tabs, FilterAdsConfig(), preset)
        fragment.setBitmap(photo)
        fragment.setFilterResultListener { results += it }
        fragment.setCancelListener { cancelled++ }
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * The result has to arrive during the click, because last() throws on an empty list and the !!
     * fails on a null bitmap.
     */
    private fun apply(activity: AppCompatActivity): Bitmap {
        activity.findViewById<View>(R.id.filterApply).performClick()
        return results.last().bitmap!!
    }

    /**
     * A colour counts as grey when its red, green and blue values are equal.
     */
    private fun isGrey(color: Int) = Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color)

    @Test
    fun eachTabChangesThePixelsAsNamed() {
        val activity = open()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.adjustPanel).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.filterPanel).visibility)

        // Saturation 0 turns the red pixel at (2,2) grey. The slider goes back to 100 afterwards
        // so the next check starts from unsaturated-free settings.
        activity.findViewById<SeekBar>(R.id.saturationSeekBar).progress = 0
        assertTrue(isGrey(apply(activity).getPixel(2, 2)))
        activity.findViewById<SeekBar>(R.id.saturationSeekBar).progress = 100

        (activity.findViewById<LinearLayout>(R.id.presetList).getChildAt(3)).performClick()
        assertEquals(Color.rgb(55, 215, 215), apply(activity).getPixel(2, 2))
        activity.findViewById<LinearLayout>(R.id.presetList).getChildAt(0).performClick()

        // At full glitch, the pixels on both sides of the red/blue border at x 10 become
        // (40,40,40), while (2,5), further left, keeps its red.
        activity.findViewById<SeekBar>(R.id.glitchSeekBar).progress = 100
        val glitched = apply(activity)
        assertEquals(Color.rgb(40, 40, 40), glitched.getPixel(9, 5))
        assertEquals(Color.rgb(40, 40, 40), glitched.getPixel(11, 5))
        assertEquals(Color.rgb(200, 40, 40), glitched.getPixel(2, 5))
        activity.findViewById<SeekBar>(R.id.glitchSeekBar).progress = 0

        activity.findViewById<SeekBar>(R.id.overlaySeekBar).progress = 100
        // At full overlay, the border pixel (10,5) must differ from the photo.
        assertNotEquals(photo.getPixel(10, 5), apply(activity).getPixel(10, 5))
    }

    @Test
    fun theResultsConfigReopensOnTheSameValuesAndCancelDeliversNone() {
        val first = open()
        // Non-default contrast and glitch values are applied so the returned config has settings
        // that can be checked after reopening.
        first.findViewById<SeekBar>(R.id.contrastSeekBar).progress = 150
        first.findViewById<SeekBar>(R.id.glitchSeekBar).progress = 30
        apply(first)
        // Reopens with the only result's config. Because results is shared, a second result here
        // would make single() throw.
        val reopened = open(results.single().presetFilterConfig)
        assertEquals(150, reopened.findViewById<SeekBar>(R.id.contrastSeekBar).progress)
        assertEquals(30, reopened.findViewById<SeekBar>(R.id.glitchSeekBar).progress)

        // Cancel fires the cancel listener once and adds no result, so results still holds only
        // the first one.
        reopened.findViewById<View>(R.id.filterCancel).performClick()
        assertEquals(1, cancelled)
        assertEquals(1, results.size)
    }
}
