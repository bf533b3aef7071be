/*
 * Copies srcFile into dstFile when a Completable built from it is subscribed. It creates missing
 * parent folders and the destination file first, then moves the bytes with one channel transfer.
 */
package com.elvalia.portraitlib

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel

class FileCopySubscribe(private val dstFile: File, private val srcFile: File) :
    CompletableOnSubscribe {

    @Throws(IOException::class)
    override fun subscribe(emitter: CompletableEmitter) {

        if (dstFile.parentFile != null) {
            if (!dstFile.parentFile.exists()) {
                dstFile.parentFile?.mkdirs()
            }
        }

        if (!dstFile.exists()) {
            dstFile.createNewFile()
        }

        var source: FileChannel? = null
        var destination: FileChannel? = null
        try {
            source = FileInputStream(srcFile).channel
            // Opening the output stream without append truncates an existing destination, so the
            // copy replaces its old contents.
            destination = FileOutputStream(dstFile).channel
            destination.transferFrom(source, 0, source.size())
        } catch (exception: Exception) {
            emitter.onError(exception)
        } finally {
            source?.close()
            destination?.close()
            // Completion is signalled only after both channels have been closed.
            emitter.onComplete()
        }
    }
}
