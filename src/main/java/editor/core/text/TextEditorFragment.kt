/*
 * A fragment that takes one text and a colour and, on Done, adds a CanvasTextView with that text
 * centred over textContainer; Cancel and Done both end by removing the fragment from its own
 * manager. textContainer is a plain field, so after recreation it is null until
 * StickerHelper.restoreTextEditor sets it again.
 */
package editor.core.text

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.elvalia.canvastext.CanvasTextView
import com.elvalia.canvastext.TextData
import com.elvalia.double_exposure.R

/**
 * The text editor: type a text, pick its colour; Done adds it, centred, to [textContainer]
 * (an empty text adds nothing), Cancel closes without one.
 */
class TextEditorFragment : Fragment() {

    /**
     * While this is null, Done adds nothing and only closes.
     */
    var textContainer: ViewGroup? = null
    /**
     * Plain field, so after recreation it starts from white again.
     */
    private var textColor = Color.WHITE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_text_editor, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val input = view.findViewById<EditText>(R.id.textInput)
        // Tapping a swatch sets both the stored colour and the input's text colour, so the preview
        // matches what Done adds.
        val colors = mapOf(R.id.textColorWhite to Color.WHITE, R.id.textColorBlack to Color.BLACK, R.id.textColorRed to Color.RED)
        colors.forEach { (id, color) ->
            view.findViewById<View>(id).setOnClickListener {
                textColor = color
                input.setTextColor(color)
            }
        }
        view.findViewById<View>(R.id.textCancel).setOnClickListener { close() }
        view.findViewById<View>(R.id.textDone).setOnClickListener {
            val text = input.text.toString()
            val container = textContainer
            // A whitespace-only text counts as empty and adds nothing.
            if (text.isNotBlank() && container != null) {
                val data = TextData(text, textColor, resources.getDimension(R.dimen.text_sticker_size))
                val layout = data.layout(resources.displayMetrics.widthPixels)
                // The layout wraps at the screen width, and the widest line is the text's width (0
                // with no lines); e.g. lines of 300 and 420 px in a 1080 px container give xPos
                // (1080 − 420) / 2 = 330.
                val width = (0 until layout.lineCount).maxOfOrNull { layout.getLineWidth(it) } ?: 0f
                data.xPos = (container.width - width) / 2f
                data.yPos = (container.height - layout.height) / 2f
                // The view fills the container; xPos and yPos place the text inside it.
                container.addView(CanvasTextView(container.context, data), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            // Runs whether or not a text was added.
            close()
        }
    }

    private fun close() {
        // commitAllowingStateLoss lets this run even after the activity has saved its state.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
