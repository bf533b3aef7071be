package net.elvalia.stickerkeyboardlib

import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import net.elvalia.stickerkeyboardlib.ui.keyboard.StickerKeyboardFragment

/**
 * The sticker keyboard's entry points.
 */
object StickerKeyboard {

    private const val TAG = "StickerKeyboard"

    /**
     * Opens the keyboard in [containerId]; a picked sticker is added to [stickerContainer]. An open
     * keyboard is kept and only pointed at the container.
     */
    @JvmStatic
    fun show(activity: FragmentActivity, stickerContainer: ViewGroup, containerId: Int) {
        val manager = activity.supportFragmentManager
        val open = manager.findFragmentByTag(TAG) as StickerKeyboardFragment?
        if (open != null) {
            open.stickerContainer = stickerContainer
            return
        }
        val keyboard = StickerKeyboardFragment().also { it.stickerContainer = stickerContainer }
        // Allowing state loss means a show() after onSaveInstanceState doesn't throw, but the
        // keyboard may be lost on recreation.
        manager.beginTransaction().add(containerId, keyboard, TAG).commitAllowingStateLoss()
    }

    /** Closes an open keyboard; false when none was open. */
    @JvmStatic
    fun onBackPressed(activity: FragmentActivity): Boolean {
        val manager = activity.supportFragmentManager
        // Any fragment under this tag counts as open, whether or not it is visible.
        val open = manager.findFragmentByTag(TAG) ?: return false
        manager.beginTransaction().remove(open).commitAllowingStateLoss()
        return true
    }

    /** Reports an error of the keyboard (crash reporting is a service that can't be had: logged). */
    @JvmStatic
    fun reportError(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }
}
