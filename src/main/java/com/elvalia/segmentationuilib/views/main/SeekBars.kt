/*
 * Adds a slider helper that reports only the user's moves to a single lambda.
 */
package com.elvalia.segmentationuilib.views.main

import android.widget.SeekBar

/** Reports the user's moves of this slider to [listener]. */
fun SeekBar.onProgress(listener: (Int) -> Unit) {
    // This replaces any listener already on the slider. Progress set in code arrives with fromUser
    // false and is dropped.
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) listener(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
        override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
    })
}
