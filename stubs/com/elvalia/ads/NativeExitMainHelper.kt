package com.elvalia.ads

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.elvalia.adlib.AdLog
import com.elvalia.double_exposure.R

/**
 * STAND-IN for the exit dialog with a native ad (the ad service can't be had here): a plain
 * dialog asking whether to leave, whose confirm runs [onExit]; no ad, the request is recorded in
 * [AdLog].
 */
class NativeExitMainHelper(private val activity: Activity, private val onExit: Runnable) {

    var dialog: AlertDialog? = null
        private set

    fun show() {
        AdLog.asked += "exit dialog ad"
        dialog = AlertDialog.Builder(activity)
            .setMessage(R.string.exit_message)
            .setPositiveButton(R.string.exit) { _, _ -> onExit.run() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
