package com.elvalia.portraitlib.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.elvalia.portraitlib.Resource
import io.reactivex.Observable
import java.io.FileNotFoundException

/** Loads a photo file for the editors. */
object BitmapLoader {

    /**
     * Emits loading, then the photo decoded so that its longest side is at most [maxSize] (any
     * size when [maxSize] is not positive), or an error for a file that can't be decoded.
     */
    fun load(filePath: String?, maxSize: Int): Observable<Resource<Bitmap>> = Observable.create { emitter ->
        emitter.onNext(Resource.loading())
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(filePath, options)
        options.inSampleSize = 1
        while (maxSize > 0 && maxOf(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2
        }
        options.inJustDecodeBounds = false
        var bitmap = BitmapFactory.decodeFile(filePath, options)
        if (bitmap == null) {
            emitter.onNext(Resource.error(FileNotFoundException("Can't decode $filePath")))
        } else {
            val longest = maxOf(bitmap.width, bitmap.height)
            if (maxSize in 1 until longest) {
                val scale = maxSize.toFloat() / longest
                bitmap = Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
            }
            emitter.onNext(Resource.success(bitmap))
        }
        emitter.onComplete()
    }
}
