package editor.core.analytics

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import net.elvalia.stickerkeyboardlib.StickerKeyboard

/**
 * The editor's sticker helper: it knows the host's sticker layer and closes the sticker keyboard.
 */
class AnalyticsHelper {

    private var activity: FragmentActivity? = null
    private var stickerContainer: ViewGroup? = null

    /** Takes the host back after recreation: its activity and sticker layer. */
    fun restoreState(activity: FragmentActivity, stickerContainer: ViewGroup) {
        this.activity = activity
        this.stickerContainer = stickerContainer
    }

    /** Closes the sticker keyboard if one is open; false when none was (or no host is known). */
    fun closeStickerFragment(): Boolean = activity?.let { StickerKeyboard.onBackPressed(it) } ?: false
}
