package com.elvalia.portraitlib.media

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File

/** Asks the media scanner to index [file], so that galleries see it. */
class MediaScanner(context: Context, file: File) {
    init {
        // No completion callback is passed, so nothing reports when the scan has finished.
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
    }
}
