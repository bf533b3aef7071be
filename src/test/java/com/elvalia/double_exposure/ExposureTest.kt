/*
 * Covers the double-exposure flow: SelectActivity's permission and picker handling, how
 * ExposureView's threshold and blend mode decide the saved pixels, the eraser's stroke with undo,
 * redo and save, the final file save, and MaskResponse parsing. photoUri() writes a half-black,
 * half-white picture, and openEditor() starts ExposureActivity on it and drains the looper so that
 * the view has loaded the photo. Pixel checks read (50,50) in the black half and (150,50) in the
 * white half.
 */
package com.elvalia.double_exposure

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.SeekBar
import android.widget.TextView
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExposureTest {

    /**
     * TemporaryFolder deletes its files after each test. newFile throws if the name already
     * exists, so photoUri() can be called only once per test.
     */
    @get:Rule
    val temp = TemporaryFolder()

    /** A 200x100 photo: left half black, right half white. */
    private fun photoUri(): Uri {
        val photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        // Columns 0 to 99 are black and 100 to 199 are white, at every height.
        for (x in 0 until 200) for (y in 0 until 100) photo.setPixel(x, y, if (x < 100) Color.BLACK else Color.WHITE)
        val file = temp.newFile("photo.png")
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun openEditor(): ExposureActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ExposureActivity::class.java).setData(photoUri())
        val activity = Robolectric.buildActivity(ExposureActivity::class.java, intent).setup().visible().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun grantedPermissionsAndAPickOpenTheEditorWithTheUri() {
        // Permissions are granted first, so SelectActivity goes straight to the image picker
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val activity = Robolectric.buildActivity(SelectActivity::class.java).setup().get()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // The picker is started for a result, with the request code SelectActivity declares and
        // wrapped in a chooser.
        assertEquals(SelectActivity.PICK_IMAGE, picker.requestCode)
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.action)

        val uri = Uri.parse("content://media/external/images/media/7")
        // Feeding a picked Uri back as the picker's result must start ExposureActivity with that
        // Uri as its data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        val editor = shadowOf(activity).nextStartedActivity
        assertEquals(ExposureActivity::class.java.name, editor.component!!.className)
        assertEquals(uri, editor.data)
    }

    @Test
    fun aDeniedPermissionShowsTheWarningAndCloses() {
        val activity = Robolectric.buildActivity(SelectActivity::class.java).setup().get()
        // With nothing granted, the first request started for a result carries code 2. The test
        // then answers that code with a denial.
        assertEquals(2, shadowOf(activity).nextStartedActivityForResult.requestCode)
        activity.onRequestPermissionsResult(
            2, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        // The warning is an appcompat AlertDialog, and its text sits in the platform message view.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(
            activity.getString(R.string.permission_warn_storage),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Confirming the warning finishes SelectActivity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun thresholdAndBlendModeChangeTheSavedPixels() {
        val view = openEditor().exposureView
        // Both lambdas render the save bitmap again on every call, so each check after a setting
        // change reads a fresh result.
        val dark = { view.getSaveBitmap().getPixel(50, 50) }
        val bright = { view.getSaveBitmap().getPixel(150, 50) }
        // MODE1: the mask shows through the dark half, the bright half is the foreground colour.
        assertEquals(Color.WHITE, bright())
        assertNotEquals(Color.WHITE, dark())

        // MODE2 swaps the halves: the bright half is no longer white and the dark half turns
        // white.
        view.setBlendMode(ExposureView.BLEND_MODES.MODE2)
        assertNotEquals(Color.WHITE, bright())
        assertEquals(Color.WHITE, dark())

        view.setBlendMode(ExposureView.BLEND_MODES.MODE1)
        // Back under MODE1, a threshold of 0 makes the dark half white as well.
        view.setThreshold(0)
        assertEquals(Color.WHITE, dark())
    }

    @Test
    fun thresholdSliderSaveAndEraserUndoRedo() {
        val activity = openEditor()
        // The slider's progress maps to threshold as progress/100: 80 gives 0.8, and the next
        // line's 30 gives 0.3.
        activity.findViewById<SeekBar>(R.id.threshold_seekbar).progress = 80
        assertEquals(0.8f, activity.exposureView.threshold, 0.001f)
        activity.findViewById<SeekBar>(R.id.threshold_seekbar).progress = 30

        activity.findViewById<android.view.View>(R.id.erase_button).performClick()
        ShadowLooper.idleMainLooper()
        val eraser = activity.eraseFragment.eraseView
        val rect = eraser.imageRect
        val y = rect.centerY()
        // imageRect is in view coordinates. A quarter of the way across a 200-wide photo is bitmap
        // x 50, and mid-height of 100 is y 50, so the stroke covers pixel (50,50) of the exported
        // mask.
        val x = rect.left + rect.width() / 4
        val before = eraser.exportBitmap()
        // Before erasing, the mask is fully transparent at that pixel.
        assertEquals(0, Color.alpha(before.getPixel(50, 50)))

        val t = SystemClock.uptimeMillis()
        // Down, move and up 10 ms apart make a single 10-pixel stroke centred on that point.
        eraser.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 5, y, 0))
        eraser.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 5, y, 0))
        eraser.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 5, y, 0))
        assertEquals(255, Color.alpha(eraser.exportBitmap().getPixel(50, 50)))

        val undo = activity.findViewById<android.view.View>(R.id.eraser_undo)
        // Undo removes the whole stroke and redo restores it, so one stroke counts as one undo
        // step.
        undo.performClick()
        assertEquals(0, Color.alpha(eraser.exportBitmap().getPixel(50, 50)))
        activity.findViewById<android.view.View>(R.id.eraser_redo).performClick()
        assertEquals(255, Color.alpha(eraser.exportBitmap().getPixel(50, 50)))

        // The eraser's save hands the edited mask back: the erased dark part now shows white.
        activity.findViewById<android.view.View>(R.id.eraser_save).performClick()
        // Drains the handoff of the edited mask before the editor's save bitmap is read again.
        ShadowLooper.idleMainLooper()
        assertEquals(Color.WHITE, activity.exposureView.getSaveBitmap().getPixel(50, 50))

        activity.findViewById<android.view.View>(R.id.save_button).performClick()
        // single() requires exactly one file in filesDir/exposures, so one click must write one
        // file.
        val saved = File(activity.filesDir, "exposures").listFiles()!!.single()
        assertEquals(activity.getString(R.string.saved_to, saved.path), ShadowToast.getTextOfLatestToast())
        val decoded = BitmapFactory.decodeFile(saved.path)
        assertNotNull(decoded)
        // A width of 200 matches the photo, so the file is saved at the photo's own size.
        assertEquals(200, decoded.width)
    }

    @Test
    fun maskCatalogueParsingAndFiltering() {
        // Besides one valid mask, the input holds a mask without a categoryId, a null entry, and a
        // mask whose category "b" is not listed.
        val response = MaskResponse.parseJSON(
            """{"categories":[{"id":"a","name":"A"}],
               "masks":[{"id":"1","categoryId":"a","image":"x.png"},{"id":"2","image":"y.png"},null,
                        {"id":"3","categoryId":"b","image":"z.png"}]}"""
        )
        assertEquals("A", response.getCategories().single().getName())
        // Only mask "1" belongs to "a". The null entry and the mask without a category do not stop
        // the parse.
        assertEquals(listOf("1"), response.getMasksByCategoryId("a").map { it.id })
        // A null category id returns an empty list, as does "masks": null on the next line, rather
        // than throwing.
        assertTrue(response.getMasksByCategoryId(null).isEmpty())
        assertTrue(MaskResponse.parseJSON("""{"masks":null}""").getMasksByCategoryId("a").isEmpty())
    }
}
