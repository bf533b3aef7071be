package com.elvalia.segmentationuilib.rewarded

import android.util.Log

/** The rewarded dialog's events: logged, no analytics service. */
object RewardedDialogEvents {
    fun onProceed() {
        // Logged at info level under the tag RewardedDialog, and nothing else is recorded.
        Log.i("RewardedDialog", "proceed")
    }
}
