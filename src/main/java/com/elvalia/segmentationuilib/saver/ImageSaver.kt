/*
 * Writes a bitmap into a "segmentation" folder under the app's private files directory and reports
 * the outcome as a segmentationuilib Resource. The work runs inside a Single's callable, so it
 * runs on whichever scheduler the subscriber picks.
 */
package com.elvalia.segmentationuilib.saver

import android.content.Context
import android.graphics.Bitmap
import com.elvalia.segmentationuilib.Resource
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream

enum class ImageFileExtension(val extension: String, val format: Bitmap.CompressFormat) {
    JPG("jpg", Bitmap.CompressFormat.JPEG),
    PNG("png", Bitmap.CompressFormat.PNG)
}

/** A bitmap written to a file. */
class MaskResult(private val file: File) {
    fun fileName(): String = file.absolutePath
}

/** Writes bitmaps into the app's storage. */
class ImageSaver(private val context: Context) {

    /**
     * With a given name, any earlier file of that name and extension is replaced. For example,
     * "mask" with PNG always writes segmentation/mask.png.
     */
    fun save(bitmap: Bitmap?, extension: ImageFileExtension, name: String = "picture_${System.currentTimeMillis()}"): Single<Resource<MaskResult>> =
        Single.fromCallable {
            // A null bitmap yields an error Resource rather than an exception.
            if (bitmap == null) return@fromCallable Resource.error<MaskResult>(IllegalArgumentException("No bitmap to save"))
            val dir = File(context.filesDir, "segmentation").apply { mkdirs() }
            val file = File(dir, "$name.${extension.extension}")
            // use closes the stream even if compress throws, and such a throw reaches subscribers
            // as a Single error. PNG ignores the quality of 95.
            FileOutputStream(file).use { bitmap.compress(extension.format, 95, it) }
            Resource.success(MaskResult(file))
        }
}
