/*
 * Exercises MirrorActivity on a four-colour quadrant photo: mirror modes, a frame and an aspect
 * ratio, a filter effect, a sticker and text in the saved render, the save-and-share path with its
 * ads, a failed save, and the back-key flow. start() clears AdLog.asked, writes the photo into a
 * TemporaryFolder and launches the activity with the photo's path and a MAX_SIZE of 400. saved()
 * renders through mirrorView.renderMirror at the activity's screen size and decodes the file at
 * the returned path. Colour checks use near(), so scaled or blended edge pixels still match.
 */
package com.elvalia.mirrorlib

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.os.Environment
import android.view.View
import android.widget.ViewFlipper
import com.elvalia.adlib.AdLog
import com.elvalia.canvastext.CanvasTextView
import com.elvalia.canvastext.TextData
import com.elvalia.imagesharelib.ImageShareActivity
import com.elvalia.sticker.StickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import preferences.PurchasePreferences
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MirrorActivityTest {

    @get:Rule
    val temp = TemporaryFolder()

    /** 200x100 (or the size given) in quadrants: red, blue over green, yellow. */
    private fun start(width: Int = 200, height: Int = 100): MirrorActivity {
        // AdLog.asked is read from the class rather than an instance, so it is cleared here to
        // leave only the requests made by this test's activity.
        AdLog.asked.clear()
        val photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (x in 0 until width) for (y in 0 until height) {
            // The top-left quadrant is red, top-right blue, bottom-left green and bottom-right
            // yellow.
            photo.setPixel(x, y, if (y < height / 2) (if (x < width / 2) Color.RED else Color.BLUE) else (if (x < width / 2) Color.GREEN else Color.YELLOW))
        }
        val file = temp.newFile().apply { outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val intent = Intent(RuntimeEnvironment.getApplication(), MirrorActivity::class.java)
            .putExtra("selectedImagePath", file.path).putExtra("MAX_SIZE", 400)
        val activity = Robolectric.buildActivity(MirrorActivity::class.java, intent).setup().visible().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * renderMirror returns a file path, and decoding it checks the saved image rather than what is
     * on screen.
     */
    private fun saved(activity: MirrorActivity): Bitmap =
        BitmapFactory.decodeFile(activity.mirrorView.renderMirror(true, activity.screenWidth, activity.screenHeight))

    /**
     * Sums the absolute channel differences and requires less than 60. For example, RED against
     * rgb(230,20,10) gives 25+20+10 = 55 and passes.
     */
    private fun near(a: Int, b: Int) =
        Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 60

    @Test
    fun mirrorModesMirrorTheCrop() {
        val activity = start()
        activity.findViewById<View>(R.id.button_m1).performClick()
        var out = saved(activity)
        // In m1, each sampled column at quarter height matches its horizontal mirror (x against
        // width-1-x), and the left edge keeps the crop's red.
        for (x in listOf(5, out.width / 3)) assertTrue(near(out.getPixel(x, out.height / 4), out.getPixel(out.width - 1 - x, out.height / 4)))
        assertTrue(near(Color.RED, out.getPixel(5, out.height / 4)))

        activity.findViewById<View>(R.id.button_m3).performClick()
        out = saved(activity)
        // In m3, row 5 matches row height-6, its vertical mirror, at quarter width, and the
        // top-left corner stays red.
        assertTrue(near(out.getPixel(out.width / 4, 5), out.getPixel(out.width / 4, out.height - 6)))
        assertTrue(near(Color.RED, out.getPixel(5, 5)))
    }

    @Test
    fun aFrameAndARatioChangeTheSavedLayout() {
        val activity = start()
        activity.findViewById<View>(R.id.button_m1).performClick()
        val square = saved(activity)
        // m1 saves a square image, allowing 2 pixels of difference between width and height.
        assertEquals(square.width.toFloat(), square.height.toFloat(), 2f)

        activity.findViewById<View>(R.id.button_3d_1).performClick()
        val framed = saved(activity)
        // The frame adds a border, so the top-centre pixel is close to the colour
        // rgb(0xfb,0x8c,0x00).
        assertTrue(near(Color.rgb(0xfb, 0x8c, 0x00), framed.getPixel(framed.width / 2, 2)))

        activity.setAspectRatio(9f, 16f)
        val tall = saved(activity)
        // A 9:16 ratio gives a width/height of 0.5625, with a tolerance of 0.02.
        assertEquals(9f / 16f, tall.width.toFloat() / tall.height, 0.02f)
        // the top-bottom and quadrant layouts keep a tall ratio inside the screen
        for (mode in listOf(R.id.button_m3, R.id.button_m5)) {
            activity.findViewById<View>(mode).performClick()
            val total = activity.mirrorView.currentMode().totalRect
            // For each layout, the total rect must fit between 0 and screenHeight and keep the
            // 9:16 ratio.
            assertTrue(total.top >= 0f && total.bottom <= activity.screenHeight)
            assertEquals(9f / 16f, total.width() / total.height(), 0.02f)
        }
    }

    @Test
    fun anEffectAStickerAndATextShowInTheSavedImage() {
        val activity = start()
        activity.findViewById<View>(R.id.button_m1).performClick()
        val plain = saved(activity)

        activity.findViewById<View>(R.id.button_mirror_effect).performClick()
        ShadowLooper.idleMainLooper()
        // The effect panel is the image filter library's fragment, so its views are looked up by
        // that library's R ids.
        activity.findViewById<android.widget.SeekBar>(com.elvalia.imagefilterlib.R.id.saturationSeekBar).progress = 0
        activity.findViewById<View>(com.elvalia.imagefilterlib.R.id.filterApply).performClick()
        ShadowLooper.idleMainLooper()
        // Applying the filter closes the filter fragment, and the activity keeps the returned
        // saturation of 0.
        assertTrue(activity.filterFragment.isRemoving || !activity.filterFragment.isAdded)
        assertEquals(0, activity.presetFilterConfig.saturation)
        val effect = saved(activity)
        val p = effect.getPixel(5, effect.height / 4)
        // With saturation 0, red and blue lie within 20 of each other in the top-left red area, so
        // that area is rendered grey.
        assertTrue(Math.abs(Color.red(p) - Color.blue(p)) < 20)
        // Clears the filtered bitmap before the next checks.
        activity.editedBitmap = null

        val container = activity.stickerContainer
        val sticker = StickerView(activity, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) })
        container.addView(sticker)
        // Resetting the matrix and placing the sticker at half the screen size minus 20 centres
        // the 40x40 sticker, so the centre of the saved image should be magenta.
        sticker.getStickerData().canvasMatrix.reset()
        sticker.getStickerData().xPos = activity.screenWidth / 2f - 20
        sticker.getStickerData().yPos = activity.screenHeight / 2f - 20
        val withSticker = saved(activity)
        assertTrue(near(Color.MAGENTA, withSticker.getPixel(withSticker.width / 2, withSticker.height / 2)))
        container.removeView(sticker)

        // The text's top is 30 pixels above mid-screen and its size is 60, so the middle row of
        // the render crosses it. The plain render has no cyan in that row, so any cyan there comes
        // from the text.
        val text = TextData("IIIIIIII", Color.CYAN, 60f).apply { xPos = 10f; yPos = activity.screenHeight / 2f - 30 }
        container.addView(CanvasTextView(activity, text))
        val withText = saved(activity)
        val row = withText.height / 2
        assertTrue((0 until withText.width).any { near(Color.CYAN, withText.getPixel(it, row)) })
        assertTrue((0 until withText.width).none { near(Color.CYAN, plain.getPixel(it, row)) })
    }

    @Test
    fun saveOpensTheShareScreenAndANonPremiumUserGetsAds() {
        val activity = start()
        activity.findViewById<View>(R.id.button_save_mirror_image).performClick()
        var share: Intent? = null
        // Polls up to 100 times with a 50 ms sleep, about five seconds, for the share screen to
        // start.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            share = shadowOf(activity).nextStartedActivity ?: run { Thread.sleep(50); null }
            if (share != null) break
        }
        assertEquals(ImageShareActivity::class.java.name, share!!.component!!.className)
        assertNotNull(BitmapFactory.decodeFile(share.getStringExtra("path")))
        val logged = com.google.firebase.analytics.FirebaseAnalytics.getInstance(activity).events
        // Saving must log an analytics event whose bundle has content_type mirror_ratio.
        assertTrue(logged.any { it.second.getString("content_type") == "mirror_ratio" })
        // Returning RESULT_OK from the share screen must request the edit ad and then the
        // interstitial, in that order, for a user without premium.
        shadowOf(activity).receiveResult(share, android.app.Activity.RESULT_OK, null)
        assertEquals(listOf("edit ad", "interstitial"), AdLog.asked)
    }

    @Test
    fun aTallPhotoWithoutMirrorFitsBetweenTheHeaderAndTheFooter() {
        val activity = start(100, 400)
        activity.findViewById<View>(R.id.button_m0).performClick()
        val view = activity.mirrorView
        // Maps the bitmap's bounds through fitMatrix to get the area shown on screen, which must
        // lie between the header and the footer within half a pixel.
        val shown = RectF(0f, 0f, view.bitmapWidth.toFloat(), view.bitmapHeight.toFloat()).also { view.fitMatrix.mapRect(it) }
        assertTrue(shown.top >= activity.headerHeight - 0.5f)
        assertTrue(shown.bottom <= view.viewHeight - activity.footerHeight + 0.5f)
    }

    @Test
    fun aSaveThatCannotWriteSaysSoAndSharesNothing() {
        // a file where the picture folder goes, so the picture can't be written
        File(Environment.getExternalStorageDirectory(), "DoubleExposure").writeText("")
        val activity = start()
        activity.findViewById<View>(R.id.button_save_mirror_image).performClick()
        // Polls for up to about five seconds until a toast appears.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (ShadowToast.getLatestToast() != null) break
            Thread.sleep(50)
        }
        assertEquals(activity.getString(R.string.save_image_lib_saving_error_message), ShadowToast.getTextOfLatestToast())
        // After the error toast, no share screen has been started.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aPremiumUserIsAskedForNoAd() {
        PurchasePreferences.setPurchased(RuntimeEnvironment.getApplication(), true)
        val activity = start()
        // Delivers an OK result for request code 1348 directly. With the purchase stored
        // beforehand, AdLog must stay empty.
        activity.onActivityResult(1348, android.app.Activity.RESULT_OK, null)
        assertTrue(AdLog.asked.isEmpty())
    }

    @Test
    fun backClosesTheOpenToolThenStartsTheExitFlow() {
        val activity = start()
        activity.findViewById<View>(R.id.button_mirror_sticker).performClick()
        ShadowLooper.idleMainLooper()
        // The first back press closes the open sticker keyboard and returns the flipper to child
        // 0.
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("StickerKeyboard"))
        assertEquals(0, activity.findViewById<ViewFlipper>(R.id.mirror_view_flipper).displayedChild)
        // The second back press shows flipper child 4 without asking for the exit dialog ad. The
        // third press shows the dialog and asks for that ad last.
        activity.onBackPressed()
        assertEquals(4, activity.findViewById<ViewFlipper>(R.id.mirror_view_flipper).displayedChild)
        assertTrue(AdLog.asked.none { it == "exit dialog ad" })
        activity.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("exit dialog ad", AdLog.asked.last())
    }
}
