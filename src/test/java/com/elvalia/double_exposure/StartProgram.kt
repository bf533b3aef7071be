/*
 * Walks the double-exposure app from SelectActivity to a saved file, printing what each step
 * started or showed and writing screenshots instead of asserting. Permissions are granted first so
 * that SelectActivity opens the picker. The picker's result carries pickedImage()'s Uri, and the
 * intent SelectActivity then starts is used unchanged to build ExposureActivity. The eraser gets
 * one horizontal stroke across its image before the eraser's save and then the editor's save run.
 */
package com.elvalia.double_exposure

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Starts the program as a user would, under Robolectric: SelectActivity, the picker answered with
 * the image named by -Dphoto (else a drawn one), the editor, the eraser and save. Screenshots go
 * to target/start/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {

    private val out = File("target/start").apply { mkdirs() }

    /**
     * Does not drain the main looper itself, so callers run idleMainLooper first wherever posted
     * work must be visible in the capture.
     */
    private fun screenshot(view: View, name: String) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(out, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${File(out, name).absolutePath}")
    }

    private fun pickedImage(): Uri {
        // A -Dphoto path is turned into a file Uri without checking it, so a missing file only
        // causes trouble once the editor tries to load it.
        System.getProperty("photo")?.let { return Uri.fromFile(File(it)) }
        // Without -Dphoto, draws a 400x300 light grey picture with a dark circle above a dark
        // block and saves it as picked.png.
        val photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        Canvas(photo).apply {
            drawColor(Color.rgb(235, 235, 235))
            drawCircle(200f, 120f, 70f, android.graphics.Paint().apply { color = Color.rgb(40, 40, 40) })
            drawRect(110f, 180f, 290f, 300f, android.graphics.Paint().apply { color = Color.rgb(40, 40, 40) })
        }
        val file = File(out, "picked.png")
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val select = Robolectric.buildActivity(SelectActivity::class.java).setup().get()
        val picker = shadowOf(select).nextStartedActivityForResult
        println("SelectActivity opened the picker: ${picker.intent}")
        // Answering the picker with RESULT_OK and the Uri is what makes SelectActivity start the
        // editor.
        shadowOf(select).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(pickedImage()))
        val started = shadowOf(select).nextStartedActivity
        println("picking an image started: $started")

        // The editor is built from the very intent SelectActivity started, so it gets that
        // intent's data and extras.
        val editor = Robolectric.buildActivity(ExposureActivity::class.java, started).setup().visible().get()
        ShadowLooper.idleMainLooper()
        screenshot(editor.window.decorView, "1-editor.png")

        editor.findViewById<View>(R.id.erase_button).performClick()
        ShadowLooper.idleMainLooper()
        val eraser = editor.eraseFragment.eraseView
        // The stroke runs at mid-height from 10 pixels inside the image's left edge to 10 pixels
        // inside its right edge, so it crosses nearly the whole width.
        val r = eraser.imageRect
        val t = SystemClock.uptimeMillis()
        eraser.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.left + 10, r.centerY(), 0))
        eraser.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, r.right - 10, r.centerY(), 0))
        eraser.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, r.right - 10, r.centerY(), 0))
        screenshot(editor.window.decorView, "2-eraser.png")
        // The eraser's save hands the mask back to the editor. The looper is drained so that the
        // third screenshot shows the result.
        editor.findViewById<View>(R.id.eraser_save).performClick()
        ShadowLooper.idleMainLooper()
        screenshot(editor.window.decorView, "3-after-eraser.png")

        editor.findViewById<View>(R.id.save_button).performClick()
        // Prints whatever toast the save left, or null if it showed none.
        println("toast: ${ShadowToast.getTextOfLatestToast()}")
    }
}
