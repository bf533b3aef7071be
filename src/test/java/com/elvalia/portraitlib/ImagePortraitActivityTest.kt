/*
 * Drives ImagePortraitActivity under Robolectric from a real PNG in a temporary folder and checks
 * its preview, its save results, a failed share, its ads config and its premium and back-press
 * behaviour. Each test calls start, which writes the photo, builds the launch intent, runs the
 * activity through its lifecycle and idles the main looper so posted work finishes before any
 * assertion. saveAndPick taps save, finds the continue-editing dialog and clicks the button whose
 * text matches a label, and every result path is reached that way. Preferences are written before
 * start because each new activity reads them when it is created.
 */
package com.elvalia.portraitlib

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.elvalia.SynchronousRx
import com.elvalia.dialogslib.continueediting.ContinueEditingDialogFragment
import com.elvalia.dialogslib.continueediting.EditAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import preferences.PurchasePreferences
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImagePortraitActivityTest {

    @get:Rule
    val synchronousRx = SynchronousRx()

    @get:Rule
    val temp = TemporaryFolder()

    private fun start(): ImagePortraitActivity {
        val photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        val file = temp.newFile().apply { outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val intent = ImagePortraitActivity.createIntent(
            RuntimeEnvironment.getApplication(), file.path, 80, true, arrayListOf(EditAction.STICKER, EditAction.FX),
            PortraitSegmentationType.PORTRAIT_OVERLAY, PortraitSegmentationTabConfig.createDefault()
        )
        // setup() takes the activity through create, start and resume. fragment() uses single(),
        // so it throws unless exactly one ImagePortraitFragment is attached.
        val activity = Robolectric.buildActivity(ImagePortraitActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun fragment(activity: ImagePortraitActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<ImagePortraitFragment>().single()

    private fun saveAndPick(activity: ImagePortraitActivity, label: String) {
        activity.findViewById<View>(R.id.portraitSave).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ContinueEditingDialogFragment>().single()
        // Buttons are searched under the parent of the dialog's android.R.id.custom view when one
        // exists, otherwise under the whole window decor view.
        val buttons = dialog.dialog!!.findViewById<Button>(android.R.id.custom)?.parent ?: dialog.dialog!!.window!!.decorView
        // Depth-first search that returns the first Button whose text equals label exactly; any
        // other leaf yields null.
        fun find(group: View): Button? = when (group) {
            is Button -> if (group.text.toString() == label) group else null
            is ViewGroup -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) }
            else -> null
        }
        // The !! fails the test at once if no button carries the label.
        find(buttons as View)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun showsThePhotoAndDoneReturnsTheSavedImage() {
        val activity = start()
        val preview = activity.findViewById<ImageView>(R.id.portraitPreview).drawable
        // The 160-pixel-wide photo is shown 80 wide, the same 80 given to createIntent.
        assertEquals(80, preview.intrinsicWidth)
        saveAndPick(activity, "Done")
        assertTrue(activity.isFinishing)
        // Done must finish the activity with RESULT_OK and put a savePath extra naming a file that
        // exists and decodes as a bitmap.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val path = shadowOf(activity).resultIntent.getStringExtra("savePath")!!
        assertTrue(File(path).exists())
        assertNotNull(BitmapFactory.decodeFile(path))
    }

    @Test
    fun anEditActionReturnsItsOrdinal() {
        val activity = start()
        saveAndPick(activity, "Effects")
        // The -1 default makes a missing extra fail the check rather than match an ordinal.
        assertEquals(EditAction.FX.ordinal, shadowOf(activity).resultIntent.getIntExtra("editAction", -1))
    }

    @Test
    fun aShareWhoseCopyFailsHidesTheWaitOverlayAndSaysSo() {
        // a file where the public folder goes, so the copy can't be written
        File(Environment.getExternalStorageDirectory(), "DoubleExposure").writeText("")
        val activity = start()
        saveAndPick(activity, "Share")
        // A failed copy must leave no wait overlay behind, show the error toast and start no share
        // activity.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.wait_layout).visibility)
        assertEquals("Error while saving.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theAdTestSettingShapesTheAdsConfig() {
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("picsapp", Context.MODE_PRIVATE)
        // commit() writes synchronously, so the value is in place before start() creates the
        // activity that reads it.
        preferences.edit().putString("spiral_ad_test_v2", "inter_30_2").commit()
        fragment(start()).adsConfig.let {
            assertTrue(it.showBanner)
            assertEquals(30, it.portraitInterstitialAdsConfig.interstitialTimeout)
            assertEquals(2, it.portraitInterstitialAdsConfig.showLimit)
        }
        preferences.edit().putString("spiral_ad_test_v2", "none").commit()
        fragment(start()).adsConfig.let {
            assertFalse(it.showBanner)
            assertFalse(it.portraitInterstitialAdsConfig.showInterstitial)
        }
        // With this value the interstitial is off, yet its timeout still reads 60.
        preferences.edit().putString("spiral_ad_test_v2", "banner").commit()
        fragment(start()).adsConfig.let {
            assertTrue(it.showBanner)
            assertFalse(it.portraitInterstitialAdsConfig.showInterstitial)
            assertEquals(60, it.portraitInterstitialAdsConfig.interstitialTimeout)
        }
    }

    @Test
    fun proIsHiddenForAPremiumUserAndBackTogglesTheExitOverlay() {
        // The first activity starts before any purchase is recorded, so the pro view shows; the
        // second starts after setPurchased.
        assertEquals(View.VISIBLE, start().findViewById<View>(R.id.portraitPro).visibility)
        PurchasePreferences.setPurchased(RuntimeEnvironment.getApplication(), true)
        val activity = start()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.portraitPro).visibility)

        val exit = activity.findViewById<View>(R.id.layout_admob_native_exit)
        // The first press shows the exit overlay and the second leaves it INVISIBLE; after the
        // third, tapping exit_screen_ok finishes the activity.
        activity.onBackPressed()
        assertEquals(View.VISIBLE, exit.visibility)
        activity.onBackPressed()
        assertEquals(View.INVISIBLE, exit.visibility)
        activity.onBackPressed()
        activity.findViewById<View>(R.id.exit_screen_ok).performClick()
        assertTrue(activity.isFinishing)
    }
}
