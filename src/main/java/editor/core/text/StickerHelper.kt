package editor.core.text

import android.graphics.Canvas
import android.graphics.Matrix
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.elvalia.canvastext.CanvasTextView
import com.elvalia.canvastext.DecorateView
import com.elvalia.canvastext.TextData

/**
 * The editor's text helper (despite its name): opens and closes the text editor, keeps the texts
 * of a decoration layer across recreation, and draws a text onto a canvas.
 */
class StickerHelper {

    /** Opens the text editor in [containerId]; its texts go to [container]. */
    fun openTextEditor(activity: FragmentActivity, container: ViewGroup, containerId: Int) {
        // An editor that survived recreation is only repointed. Adding another under the same tag
        // would leave two.
        if (restoreTextEditor(activity, container, containerId)) return
        val editor = TextEditorFragment().also { it.textContainer = container }
        // Allowing state loss lets this run after onSaveInstanceState without throwing, but the
        // add may be lost on recreation.
        activity.supportFragmentManager.beginTransaction().add(containerId, editor, TAG).commitAllowingStateLoss()
    }

    /** Points an editor that survived recreation at [container]; false when none is open. */
    fun restoreTextEditor(activity: FragmentActivity, container: ViewGroup, containerId: Int): Boolean {
        val editor = activity.supportFragmentManager.findFragmentByTag(TAG) as TextEditorFragment? ?: return false
        editor.textContainer = container
        return true
    }

    /** Closes a visible text editor without adding its text; false when none is open. */
    fun closeTextEditor(activity: FragmentActivity): Boolean {
        val editor = activity.supportFragmentManager.findFragmentByTag(TAG)
        // Visibility splits the two close calls: this one removes the shown editor,
        // closeTextFragment the hidden one.
        if (editor == null || !editor.isVisible) return false
        activity.supportFragmentManager.beginTransaction().remove(editor).commitAllowingStateLoss()
        return true
    }

    /** Removes a text editor that is still added but not shown; false when there is none. */
    fun closeTextFragment(activity: FragmentActivity): Boolean {
        val editor = activity.supportFragmentManager.findFragmentByTag(TAG)
        if (editor == null || editor.isVisible) return false
        activity.supportFragmentManager.beginTransaction().remove(editor).commitAllowingStateLoss()
        return true
    }

    /** Keeps the texts of [container] in [outState]. */
    fun saveInstanceState(outState: Bundle, container: ViewGroup, extra: Any?) {
        // Only CanvasTextView children are kept, in child order; other decorations in the
        // container are skipped.
        val texts = (0 until container.childCount).mapNotNull { (container.getChildAt(it) as? CanvasTextView)?.getTextData() }
        outState.putStringArray(KEY_TEXTS, texts.map { it.text }.toTypedArray())
        outState.putIntArray(KEY_COLORS, texts.map { it.textColor }.toIntArray())
        // Each text takes twelve floats: size, x, y, then the nine matrix values. Restore reads
        // the same layout starting at i * 12.
        outState.putFloatArray(KEY_VALUES, texts.flatMap { data ->
            val matrix = FloatArray(9).also { data.canvasMatrix.getValues(it) }
            listOf(data.textSize, data.xPos, data.yPos) + matrix.toList()
        }.toFloatArray())
    }

    /** Puts back the texts [saveInstanceState] kept, and points an open editor at [container]. */
    fun restoreInstanceState(activity: FragmentActivity, savedInstanceState: Bundle?, container: ViewGroup, containerId: Int, extra: Any?) {
        // This runs before the null checks, so an open editor gets the new container even when no
        // texts were saved.
        restoreTextEditor(activity, container, containerId)
        // If any of the three arrays is missing, nothing is restored. They are indexed together,
        // one entry per text.
        val texts = savedInstanceState?.getStringArray(KEY_TEXTS) ?: return
        val colors = savedInstanceState.getIntArray(KEY_COLORS) ?: return
        val values = savedInstanceState.getFloatArray(KEY_VALUES) ?: return
        texts.forEachIndexed { i, text ->
            val v = values.copyOfRange(i * 12, i * 12 + 12)
            val data = TextData(text, colors[i], v[0]).also {
                it.xPos = v[1]
                it.yPos = v[2]
                it.canvasMatrix.setValues(v.copyOfRange(3, 12))
            }
            // Restored texts are appended after any children the container already holds.
            container.addView(CanvasTextView(container.context, data), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    companion object {
        private const val TAG = "TextEditor"
        private const val KEY_TEXTS = "texts"
        private const val KEY_COLORS = "text_colors"
        private const val KEY_VALUES = "text_values"

        /** Unselects every decoration of [container]; false when none was selected. */
        @JvmStatic
        fun clearSelection(container: ViewGroup): Boolean {
            // The loop goes on after the first hit, so every selected decoration is cleared, not
            // just one.
            var cleared = false
            for (i in 0 until container.childCount) {
                val child = container.getChildAt(i) as? DecorateView ?: continue
                if (child.isSelected) {
                    child.isSelected = false
                    cleared = true
                }
            }
            return cleared
        }

        /** Draws the text at its position; the caller's canvas already holds its matrix. */
        @JvmStatic
        fun drawText(canvas: Canvas, textData: TextData, screenWidth: Int) {
            canvas.save()
            // The translation sits inside save/restore, so the caller's matrix is unchanged after
            // the draw.
            canvas.translate(textData.xPos, textData.yPos)
            textData.layout(screenWidth).draw(canvas)
            canvas.restore()
        }
    }
}
