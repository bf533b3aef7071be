package com.elvalia.portraitlib.bitmap

import android.graphics.Bitmap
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
        // Decoding runs on whichever thread subscribes, so callers choose the scheduler for this
        // work.
        val bitmap = editor.core.bitmap.BitmapLoader.decodeFile(filePath, maxSize)
        // A failed decode becomes an ERROR, so a SUCCESS never carries a null bitmap.
        emitter.onNext(if (bitmap == null) Resource.error(FileNotFoundException("Can't decode $filePath")) else Resource.success(bitmap))
        emitter.onComplete()
    }
}
