/*
 * Hosts SegmentationFragment in a bare Host activity and checks that its tabs, sliders, swatches,
 * save, back, state restore, crop hand-off and rewarded dialogs change the composed picture or
 * reach the listeners. open builds a fresh Host, creates the fragment with a tab config and an
 * optional deep-link type, wires every listener to append into the lists below, adds it with
 * commitNow and then settles the main looper. Pictures are compared pixel by pixel with differing,
 * against an 80x60 checkerboard whose many edges make a blur or overlay change many pixels.
 * controller holds the Host from the latest open, which recreate relies on.
 */
package com.elvalia.segmentationuilib

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.elvalia.SynchronousRx
import com.elvalia.croppylib.ImageCropFragment
import com.elvalia.deeplinklib.model.DeepLinkResult
import com.elvalia.segmentationuilib.dialog.RewardedDialogFragment
import com.elvalia.segmentationuilib.dialog.RewardedResultDialogFragment
import com.elvalia.segmentationuilib.views.main.SegmentationMainView
import com.elvalia.segmentationuilib.views.main.SwatchRow
import com.elvalia.segmentationuilib.views.segmentation.SegmentationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SegmentationFragmentTest {

    @get:Rule
    val synchronousRx = SynchronousRx()

    @get:Rule
    val temp = TemporaryFolder()

    /**
     * A minimal activity whose only content is a FrameLayout with the CONTAINER id, so the
     * fragment has a place to attach.
     */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    /**
     * Listener outputs, kept in call order; JUnit makes a new test instance per test, so each list
     * starts empty and fills only from that test's opens.
     */
    private val results = mutableListOf<BitmapResult>()
    private val errors = mutableListOf<Throwable>()
    private val backs = mutableListOf<Boolean>()
    private val rewarded = mutableListOf<String>()
    private lateinit var controller: ActivityController<Host>

    /** 80x60 checkerboard of 4-pixel black and white squares. */
    private val photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply {
        // Square parity picks the colour: pixel (5, 2) lies in square 1 + 0 = 1, odd, so white;
        // pixel (5, 5) lies in 1 + 1 = 2, even, so black.
        for (x in 0 until 80) for (y in 0 until 60) setPixel(x, y, if ((x / 4 + y / 4) % 2 == 0) Color.BLACK else Color.WHITE)
    }

    private fun open(type: SegmentationType?, bitmap: Bitmap? = photo, tabs: SegmentationTabConfig = SegmentationTabConfig.default()): SegmentationFragment {
        controller = Robolectric.buildActivity(Host::class.java).setup()
        // A null type passes no deep-link data, so the fragment opens on the tab its config
        // selects.
        val fragment = SegmentationFragment.newInstance(tabs, type?.let { DeepLinkResult.SegmentationDeepLinkData(it) })
        fragment.setBitmap(bitmap)
        fragment.setResultListener { results += it }
        fragment.setErrorListener { errors += it }
        fragment.setBackListener { backs += it }
        fragment.setRewardedDialogProceedListener { rewarded += "proceed" }
        fragment.setRewardedDialogCloseListener { rewarded += "close" }
        // commitNow attaches the fragment synchronously, so its view exists before settle runs the
        // posted and delayed work.
        controller.get().supportFragmentManager.beginTransaction().add(CONTAINER, fragment).commitNow()
        settle()
        return fragment
    }

    /**
     * Advances the main looper clock by 500 ms and runs every task due by then, delayed ones
     * included.
     */
    private fun settle() = ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)

    private fun view(fragment: SegmentationFragment) = fragment.requireView()
    private fun main(fragment: SegmentationFragment) = view(fragment).findViewById<SegmentationMainView>(R.id.mainView)
    /**
     * The !! fails the test if the view has no picture to compose.
     */
    private fun picture(fragment: SegmentationFragment) = view(fragment).findViewById<SegmentationView>(R.id.segmentationView).compose()!!

    /**
     * Counts pixels whose colours differ; b must be at least a's size, or getPixel throws. Of the
     * 4800 pixels, the tests demand more than 100 or more than 20.
     */
    private fun differing(a: Bitmap, b: Bitmap) = (0 until a.width).sumOf { x -> (0 until a.height).count { y -> a.getPixel(x, y) != b.getPixel(x, y) } }

    @Test
    fun opensOnTheDeepLinkTabAndTheBlurSliderChangesThePicture() {
        val fragment = open(SegmentationType.BLUR)
        val tabs = view(fragment).findViewById<TabLayout>(R.id.segmentationTabs)
        // The default config yields four tabs, and the deep-link BLUR type is the selected one.
        assertEquals(4, tabs.tabCount)
        assertEquals(SegmentationType.BLUR, tabs.getTabAt(tabs.selectedTabPosition)!!.tag)
        val before = picture(fragment)
        drag(fragment, R.id.seekBarBlurLevel, 6)
        assertTrue(differing(before, picture(fragment)) > 100)
    }

    @Test
    fun tabsWithoutTheOpeningTypeOpenOnTheSelectedTabAndItsSliderChangesThePicture() {
        // Without an opening type, the first tab of the given list, MOTION, is the selected one.
        val fragment = open(null, tabs = SegmentationTabConfig(listOf(SegmentationType.MOTION, SegmentationType.BLUR)))
        val tabs = view(fragment).findViewById<TabLayout>(R.id.segmentationTabs)
        assertEquals(SegmentationType.MOTION, tabs.getTabAt(tabs.selectedTabPosition)!!.tag)
        val before = picture(fragment)
        drag(fragment, R.id.seekBarMotionDensity, 90)
        assertTrue(differing(before, picture(fragment)) > 100)
    }

    @Test
    fun saveDeliversTheResultAtThePhotoSizeAndANullBitmapAnError() {
        val fragment = open(SegmentationType.MOTION)
        view(fragment).findViewById<View>(R.id.saveButton).performClick()
        settle()
        // The delivered result keeps the photo's own 80x60 size.
        assertEquals(80, results.single().bitmap!!.width)
        assertEquals(60, results.single().bitmap!!.height)

        // This second open builds a new Host; a null bitmap must reach the error listener as
        // exactly one IllegalArgumentException.
        open(SegmentationType.BLUR, bitmap = null)
        assertTrue(errors.single() is IllegalArgumentException)
    }

    @Test
    fun backReportsWhetherAnythingChanged() {
        var fragment = open(SegmentationType.BLUR)
        view(fragment).findViewById<View>(R.id.backButton).performClick()
        fragment = open(SegmentationType.BLUR)
        drag(fragment, R.id.seekBarBlurLevel, 4)
        view(fragment).findViewById<View>(R.id.backButton).performClick()
        // Back with nothing changed reports true; back after a blur drag reports false.
        assertEquals(listOf(true, false), backs)
    }

    /** Moves a slider as the user's drag does. */
    private fun drag(fragment: SegmentationFragment, id: Int, progress: Int) {
        val bar = view(fragment).findViewById<android.widget.SeekBar>(id)
        bar.progress = progress
        // Setting progress alone tells the listener that fromUser is false; this call repeats the
        // change with true, as a real drag delivers it.
        org.robolectric.Shadows.shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, progress, true)
    }

    @Test
    fun theSavedStateSurvivesRecreation() {
        val fragment = open(SegmentationType.BLUR)
        drag(fragment, R.id.seekBarBlurLevel, 4)
        val blurred = picture(fragment)
        // recreate destroys and rebuilds the Host. The fragment manager restores the fragment,
        // which must bring back its tab and its blur level.
        controller.recreate()
        settle()
        val restored = controller.get().supportFragmentManager.fragments.filterIsInstance<SegmentationFragment>().single()
        val tabs = view(restored).findViewById<TabLayout>(R.id.segmentationTabs)
        assertEquals(SegmentationType.BLUR, tabs.getTabAt(tabs.selectedTabPosition)!!.tag)
        assertEquals(4, main(restored).blurControllerView.getCurrentBlurLevel())
        // the photo comes back from its saved JPEG, so the blurred pictures match up to its loss
        val after = picture(restored)
        // Mean absolute red difference over all 4800 pixels, with integer division: a total of
        // 48000 gives 10, which is under the bound of 12.
        val meanDifference = (0 until 80).sumOf { x -> (0 until 60).sumOf { y -> Math.abs(Color.red(blurred.getPixel(x, y)) - Color.red(after.getPixel(x, y))) } } / (80 * 60)
        assertTrue(meanDifference < 12)
    }

    @Test
    fun loadSegmentationTabsAddsOnlyTheAvailableTabs() {
        val tabs = TabLayout(Robolectric.buildActivity(Host::class.java).setup().get())
        // The config lists MOTION then BLUR and the initial type is BLUR, so the tabs keep that
        // order, index 1 is selected and the tag_is_from_user_lock tag is left true.
        loadSegmentationTabs(tabs, MainInitialState(SegmentationTabConfig(listOf(SegmentationType.MOTION, SegmentationType.BLUR)), SegmentationType.BLUR))
        assertEquals(listOf(SegmentationType.MOTION, SegmentationType.BLUR), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.tag })
        assertEquals(1, tabs.selectedTabPosition)
        assertEquals(true, tabs.getTag(R.string.tag_is_from_user_lock))
    }

    @Test
    fun aSpiralWrapsThePersonAndTheHueChangesIt() {
        val fragment = open(SegmentationType.SPIRAL)
        val plain = picture(fragment)
        // Tapping swatch 0 must change more than 20 pixels, and so must a hue drag after it, while
        // the centre pixel (40, 30) keeps its plain colour throughout.
        view(fragment).findViewById<SwatchRow>(R.id.spiralItems).onClick(0)
        val spiral = picture(fragment)
        assertTrue(differing(plain, spiral) > 20)
        drag(fragment, R.id.seekBarSpiralHue, 50)
        assertTrue(differing(spiral, picture(fragment)) > 20)
        assertEquals(plain.getPixel(40, 30), picture(fragment).getPixel(40, 30))
    }

    @Test
    fun aBackgroundReplacesThePixelsAroundThePersonAndItsSaturationGreysThem() {
        val fragment = open(SegmentationType.BACKGROUND)
        view(fragment).findViewById<SwatchRow>(R.id.backgroundItems).onClick(1)
        // Corner pixel (1, 1) takes swatch 1's colour. At saturation 0 that pixel turns grey, with
        // equal red, green and blue.
        assertEquals(Color.rgb(0x1E, 0x88, 0xE5), picture(fragment).getPixel(1, 1))
        drag(fragment, R.id.seekBarBackgroundSaturation, 0)
        val grey = picture(fragment).getPixel(1, 1)
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey))
    }

    @Test
    fun aGalleryPickGoesThroughTheCropScreen() {
        val fragment = open(SegmentationType.BACKGROUND)
        view(fragment).findViewById<SwatchRow>(R.id.backgroundItems).onClick(0)
        val picked = temp.newFile("picked.png").also { file ->
            file.outputStream().use { Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // After swatch 0 is tapped, the picked PNG arrives as an activity result with request code
        // 1967, and exactly one ImageCropFragment must then be open.
        fragment.onActivityResult(1967, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        settle()
        val crop = controller.get().supportFragmentManager.fragments.filterIsInstance<ImageCropFragment>().single()
        crop.requireView().findViewById<View>(com.elvalia.croppylib.R.id.cropApply).performClick()
        settle()
        // Applying the crop removes the crop fragment. The corner pixel then comes out near pure
        // red, with the 240 and 16 bounds allowing small colour changes.
        assertTrue(controller.get().supportFragmentManager.fragments.none { it is ImageCropFragment })
        val background = picture(fragment).getPixel(1, 1)
        assertTrue(Color.red(background) > 240 && Color.green(background) < 16 && Color.blue(background) < 16)
    }

    @Test
    fun rewardedDialogsReachTheHostAndTheResultShowsItsOutcome() {
        val fragment = open(SegmentationType.BLUR)
        // Shows a dialog in the fragment's child manager and settles, so its view exists before it
        // is returned.
        fun show(dialog: androidx.fragment.app.DialogFragment): View {
            dialog.show(fragment.childFragmentManager, null)
            settle()
            return dialog.requireView()
        }
        // Proceed records "proceed", skip records "close" and dismiss records nothing, so exactly
        // two entries result.
        show(RewardedDialogFragment()).findViewById<View>(R.id.proceedBtn).performClick()
        show(RewardedDialogFragment()).findViewById<View>(R.id.skipBtn).performClick()
        show(RewardedDialogFragment()).findViewById<View>(R.id.dismissBtn).performClick()
        settle()
        assertEquals(listOf("proceed", "close"), rewarded)

        // A true outcome shows the congrats title and hides proHolder; false shows the oops title.
        val success = show(RewardedResultDialogFragment.newInstance(true))
        assertEquals(fragment.getString(R.string.segmentationuilib_congrats), success.findViewById<android.widget.TextView>(R.id.title).text.toString())
        assertEquals(View.GONE, success.findViewById<View>(R.id.proHolder).visibility)
        val failure = show(RewardedResultDialogFragment.newInstance(false))
        assertEquals(fragment.getString(R.string.segmentationuilib_oops), failure.findViewById<android.widget.TextView>(R.id.title).text.toString())
        // A null outcome must not stay added once the looper has settled.
        val none = RewardedResultDialogFragment.newInstance(null)
        none.show(fragment.childFragmentManager, null)
        settle()
        assertFalse(none.isAdded)
    }

    companion object {
        /**
         * Id given to Host's container and used as the target of open's add transaction.
         */
        private const val CONTAINER = 0x7f0f0001
    }
}
