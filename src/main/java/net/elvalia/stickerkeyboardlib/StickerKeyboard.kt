package net.elvalia.stickerkeyboardlib

import android.util.Log

/**
 * The sticker keyboard's entry points.
 */
object StickerKeyboard {

    private const val TAG = "StickerKeyboard"

    /** Reports an error of the keyboard (crash reporting is a service that can't be had: logged). */
    @JvmStatic
    fun reportError(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }
}
