/*
 * Drives the portrait, mirror and segmentation screens through a few taps each under Robolectric
 * and saves a PNG of the window after every step, printing paths and results instead of asserting
 * them. Each test builds its screen from the path photo() returns, then alternates one action with
 * screenshot(), which drains the main looper first so that the action's posted work has reached
 * the views. The SynchronousRx rule swaps the io and main-thread schedulers around each test, so
 * Rx chains the screens start run on the calling thread rather than racing the capture.
 */
package com.elvalia

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.elvalia.dialogslib.continueediting.EditAction
import com.elvalia.mirrorlib.MirrorActivity
import com.elvalia.portraitlib.ImagePortraitActivity
import com.elvalia.portraitlib.PortraitSegmentationTabConfig
import com.elvalia.portraitlib.PortraitSegmentationType
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Opens the library screens on a photo as their callers do, under Robolectric, and writes
 * screenshots of each step to target/try/. Run with the README's commands (-Dphoto=FILE picks the
 * photo, else a drawn one).
 */
@RunWith(RobolectricTestRunner::class)
class TryScreens {

    @get:Rule
    val synchronousRx = SynchronousRx()

    /**
     * Created on construction, so photo() and screenshot() can both write into it; mkdirs leaves
     * an existing folder in place, and a later run overwrites the screenshots by name.
     */
    private val out = File("target/try").apply { mkdirs() }

    /**
     * Returns the -Dphoto property as given, without checking it. Only when that property is
     * absent does it draw a 400x300 picture and write it to photo.png in out, redrawing it on
     * every call.
     */
    private fun photo(): String = System.getProperty("photo") ?: File(out, "photo.png").also { file ->
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        // Draws a blue background, a circle of radius 60 centred at (200,110), and a red block
        // from y 170 down to the bottom edge at 300.
        Canvas(bitmap).apply {
            drawColor(Color.rgb(120, 170, 220))
            drawCircle(200f, 110f, 60f, Paint().apply { color = Color.rgb(240, 200, 160) })
            drawRect(130f, 170f, 270f, 300f, Paint().apply { color = Color.rgb(200, 60, 60) })
        }
        // PNG is lossless, so the quality argument of 100 does not change the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    private fun screenshot(activity: AppCompatActivity, name: String) {
        // Runs the main thread's pending tasks so that work posted by the last click is drawn;
        // without this the capture could show the screen as it was before the click.
        ShadowLooper.idleMainLooper()
        val view = activity.window.decorView
        // Takes its size from the decor view's layout. The test must call visible() first, because
        // a view that is not laid out has width 0 and createBitmap throws on a zero size.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(out, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${File(out, name).absolutePath}")
    }

    @Test
    fun portrait() {
        // Builds the launch intent through the activity's own factory, as callers do, passing the
        // photo path and the other arguments exactly as written here.
        val intent = ImagePortraitActivity.createIntent(
            RuntimeEnvironment.getApplication(), photo(), 800, true, arrayListOf(EditAction.MIRROR),
            PortraitSegmentationType.PORTRAIT_OVERLAY, PortraitSegmentationTabConfig.createDefault()
        )
        // setup() takes the activity through create, start and resume; visible() attaches its
        // window so that the decor view gets a real size.
        val activity = Robolectric.buildActivity(ImagePortraitActivity::class.java, intent).setup().visible().get()
        screenshot(activity, "portrait-1-opened.png")
        val overlays = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(com.elvalia.portraitlib.R.id.portraitOverlays)
        // findViewHolderForAdapterPosition returns null unless that item is laid out, so the !!
        // stops the test if the list shows fewer than three overlays.
        overlays.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        screenshot(activity, "portrait-2-overlay-picked.png")
        activity.findViewById<View>(com.elvalia.portraitlib.R.id.portraitSave).performClick()
        screenshot(activity, "portrait-3-saved.png")
        // single() throws unless exactly one ContinueEditingDialogFragment was added after save,
        // so this line is the check; whether its dialog is showing is only printed.
        val done = activity.supportFragmentManager.fragments
            .filterIsInstance<com.elvalia.dialogslib.continueediting.ContinueEditingDialogFragment>().single()
        println("continue-editing dialog shown: ${done.dialog?.isShowing}")
    }

    @Test
    fun mirror() {
        // The photo path and the maximum size go in as plain string-keyed extras, with the key
        // names MirrorActivity reads.
        val intent = Intent(RuntimeEnvironment.getApplication(), MirrorActivity::class.java)
            .putExtra("selectedImagePath", photo()).putExtra("MAX_SIZE", 800)
        val activity = Robolectric.buildActivity(MirrorActivity::class.java, intent).setup().visible().get()
        screenshot(activity, "mirror-1-opened.png")
        // Each click is followed by a screenshot, so every picked mode, frame and sticker gets its
        // own image.
        activity.findViewById<View>(com.elvalia.mirrorlib.R.id.button_m5).performClick()
        screenshot(activity, "mirror-2-mode-5.png")
        activity.findViewById<View>(com.elvalia.mirrorlib.R.id.button_3d_1).performClick()
        screenshot(activity, "mirror-3-frame.png")
        activity.findViewById<View>(com.elvalia.mirrorlib.R.id.button_mirror_sticker).performClick()
        // Lets the sticker keyboard opened by the previous click inflate its grid before the test
        // looks the grid up.
        ShadowLooper.idleMainLooper()
        // The grid's id comes from the sticker keyboard library's R class, but the view is found
        // through the activity, which holds the keyboard in its hierarchy. Position 3 has to be
        // laid out, or the !! fails.
        activity.findViewById<androidx.recyclerview.widget.RecyclerView>(net.elvalia.stickerkeyboardlib.R.id.stickerGrid)
            .findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        screenshot(activity, "mirror-4-sticker.png")
        activity.findViewById<View>(com.elvalia.mirrorlib.R.id.button_save_mirror_image).performClick()
        var share: Intent? = null
        // Save's result can arrive late, so the loop polls up to 100 times with a 50 ms sleep
        // between tries, about five seconds in all. Each pass drains the looper and takes the next
        // started activity. share stays null if nothing was started.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            share = shadowOf(activity).nextStartedActivity ?: run { Thread.sleep(50); null }
            if (share != null) break
        }
        println("share screen opened: $share ${share?.extras}")
        val path = share?.getStringExtra("path")
        val saved = path?.let { android.graphics.BitmapFactory.decodeFile(it) }
        // With no path, File("") has length 0, so the printout still completes and shows 0 bytes.
        println("saved: $path, ${saved?.width}x${saved?.height}, ${File(path ?: "").length()} bytes")
        screenshot(activity, "mirror-5-saved.png")
    }

    @Test
    fun segmentation() {
        // A bare AppCompatActivity hosts the fragment in a FrameLayout. The FrameLayout needs a
        // generated id because a fragment transaction adds by container id.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().visible().get()
        val container = android.widget.FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val fragment = com.elvalia.segmentationuilib.SegmentationFragment.newInstance(
            com.elvalia.segmentationuilib.SegmentationTabConfig.default(), null
        )
        // The bitmap and both listeners are set before commitNow adds the fragment, so they are
        // already in place when its view is created.
        fragment.setBitmap(android.graphics.BitmapFactory.decodeFile(photo()))
        fragment.setResultListener { println("result: ${it.bitmap?.width}x${it.bitmap?.height}") }
        fragment.setErrorListener { println("error: $it") }
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        screenshot(activity, "segmentation-1-opened.png")
        val view = fragment.requireView()
        // Calls the swatch row's onClick(0) directly, selecting its first item without a touch
        // event.
        view.findViewById<com.elvalia.segmentationuilib.views.main.SwatchRow>(com.elvalia.segmentationuilib.R.id.spiralItems).onClick(0)
        screenshot(activity, "segmentation-2-spiral.png")
        val tabs = view.findViewById<com.google.android.material.tabs.TabLayout>(com.elvalia.segmentationuilib.R.id.segmentationTabs)
        // Switches to the second tab before clicking the background row, the tab on which that row
        // is in use.
        tabs.getTabAt(1)!!.select()
        view.findViewById<com.elvalia.segmentationuilib.views.main.SwatchRow>(com.elvalia.segmentationuilib.R.id.backgroundItems).onClick(3)
        screenshot(activity, "segmentation-3-background.png")
        // Whatever save produces reaches the result or error listener set above, and those
        // listeners only print.
        view.findViewById<View>(com.elvalia.segmentationuilib.R.id.saveButton).performClick()
        ShadowLooper.idleMainLooper()
    }
}
