package editor.core.analytics

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.elvalia.canvastext.CanvasTextView
import com.elvalia.sticker.StickerView
import com.google.firebase.analytics.FirebaseAnalytics
import net.elvalia.stickerkeyboardlib.StickerKeyboard

/**
 * The editor's sticker helper: it closes the sticker keyboard and logs the decorations of a saved
 * image.
 */
class AnalyticsHelper {

    private var activity: FragmentActivity? = null

    /** Takes the host back after recreation (its sticker layer keeps its own views). */
    fun restoreState(activity: FragmentActivity, stickerContainer: ViewGroup) {
        // Keeps the activity so closeStickerFragment can reach the keyboard.
        this.activity = activity
    }

    /** Closes the sticker keyboard if one is open; false when none was (or no host is known). */
    fun closeStickerFragment(): Boolean = activity?.let { StickerKeyboard.onBackPressed(it) } ?: false

    companion object {
        /** Logs how many stickers and texts [stickerLayout] holds, for the [screen] that saved. */
        @JvmStatic
        fun logDecorations(context: Context, analytics: FirebaseAnalytics, stickerLayout: ViewGroup, helper: AnalyticsHelper?, screen: String) {
            // Only direct children are counted; views nested deeper are missed.
            val children = (0 until stickerLayout.childCount).map { stickerLayout.getChildAt(it) }
            listOf("sticker" to children.count { it is StickerView }, "text" to children.count { it is CanvasTextView })
                .filter { it.second > 0 }
                .forEach { (type, count) ->
                    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
                        // The screen "save" gives "save_sticker" or "save_text".
                        putString(FirebaseAnalytics.Param.CONTENT_TYPE, "${screen}_$type")
                        // The count goes in as a string in the item id.
                        putString(FirebaseAnalytics.Param.ITEM_ID, count.toString())
                    })
                }
        }
    }
}
