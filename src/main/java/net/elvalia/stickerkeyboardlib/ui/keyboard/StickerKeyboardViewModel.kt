package net.elvalia.stickerkeyboardlib.ui.keyboard

import androidx.lifecycle.ViewModel
import com.elvalia.adlib.AdNative

/** State of the sticker keyboard that outlives its views: the keyboard's native ad. */
class StickerKeyboardViewModel : ViewModel() {

    /**
     * The ad is made once per ViewModel, so it outlives recreation of the keyboard's views, and
     * the getter never returns null.
     */
    private val adNative = AdNative()

    fun getAdNative(): AdNative? = adNative
}
