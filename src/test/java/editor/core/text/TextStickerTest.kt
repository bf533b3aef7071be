/*
 * Checks StickerHelper's text stickers. typeText builds an activity holding a StickerFrameLayout
 * and an editor container, opens the text editor into that container, types the text, picks red
 * and taps Done, then returns the activity and the sticker layout. The tests then read the added
 * CanvasTextView and its selection, and the pixels drawText leaves on a bitmap.
 */
package editor.core.text

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.elvalia.canvastext.CanvasTextView
import com.elvalia.canvastext.TextData
import com.elvalia.double_exposure.R
import com.elvalia.sticker.StickerFrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TextStickerTest {

    private fun typeText(text: String): Pair<AppCompatActivity, StickerFrameLayout> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        val texts = StickerFrameLayout(activity)
        // The container gets a generated id because openTextEditor is given that id to place the
        // editor.
        val editorContainer = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(FrameLayout(activity).apply {
            addView(texts)
            addView(editorContainer)
        })
        controller.visible()
        StickerHelper().openTextEditor(activity, texts, editorContainer.id)
        ShadowLooper.idleMainLooper()
        activity.findViewById<EditText>(R.id.textInput).setText(text)
        activity.findViewById<View>(R.id.textColorRed).performClick()
        activity.findViewById<View>(R.id.textDone).performClick()
        ShadowLooper.idleMainLooper()
        return activity to texts
    }

    @Test
    fun doneAddsTheTypedTextAndClearSelectionUnselectsIt() {
        val (activity, texts) = typeText("Hello")
        val text = texts.getChildAt(0) as CanvasTextView
        assertEquals("Hello", text.getTextData().text)
        assertEquals(Color.RED, text.getTextData().textColor)
        // Once Done has been tapped, closeTextEditor reports false.
        assertFalse(StickerHelper().closeTextEditor(activity))

        text.isSelected = true
        // clearSelection returns true only when it unselected a sticker, so the second call
        // returns false.
        assertTrue(StickerHelper.clearSelection(texts))
        assertFalse(text.isSelected)
        assertFalse(StickerHelper.clearSelection(texts))
    }

    @Test
    fun anEmptyTextAddsNothing() {
        // Whitespace-only input adds no sticker at all.
        val (_, texts) = typeText("  ")
        assertEquals(0, texts.childCount)
    }

    @Test
    fun drawTextPutsThePixelsAtTheMatrixPosition() {
        val data = TextData("WWWW", Color.BLACK, 40f)
        data.canvasMatrix.setTranslate(100f, 50f)
        val bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.setMatrix(data.canvasMatrix)
        StickerHelper.drawText(canvas, data, 300)
        // True when any non-white pixel lies in columns x0 until x1 over all 200 rows. With the
        // translation of 100, ink must appear at or right of x = 100 and none to its left.
        val dark = { x0: Int, x1: Int -> (x0 until x1).any { x -> (0 until 200).any { y -> bitmap.getPixel(x, y) != Color.WHITE } } }
        assertTrue(dark(100, 300))
        assertFalse(dark(0, 100))
    }
}
