package com.elvalia.imageloader

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import editor.core.bitmap.BitmapLoader
import java.io.File

/** Copies the image an ACTION_GET_CONTENT result points at into the app's cache. */
class IntentImageLoader(private val context: Context) {

    /** The copy's path, once loaded; null when the pick could not be read. */
    var path: String? = null
        private set
    private var onReady: () -> Unit = {}

    fun setOnReady(listener: () -> Unit) {
        onReady = listener
    }

    fun load(data: Intent) {
        // With no data, or a stream that can't be opened, path becomes null.
        path = data.data?.let { uri ->
            context.contentResolver.openInputStream(uri)?.use { input ->
                val file = File(context.cacheDir, "picked_${System.currentTimeMillis()}")
                file.outputStream().use { input.copyTo(it) }
                file.absolutePath
            }
        }
        // This is called on failure too, so the listener must check whether path is null.
        onReady()
    }
}

object ImageSaverUtils {

    /** Decodes the file at [path] with its longest side at most [maxSize]; null if it can't. */
    fun decode(path: String?, maxSize: Int): Bitmap? = path?.let { BitmapLoader.decodeFile(it, maxSize) }
}
