package com.elvalia.commonlib.extensions

import io.reactivex.disposables.Disposable

object DisposableUtils {

    /** Disposes [disposable] unless it is null or already disposed. */
    @JvmStatic
    fun dispose(disposable: Disposable?) {
        // Accepts null, so callers can pass a field that was never assigned.
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
