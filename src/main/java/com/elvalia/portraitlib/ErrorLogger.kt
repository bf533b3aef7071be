package com.elvalia.portraitlib

import android.util.Log
import io.reactivex.functions.Consumer

/**
 * Shared error handler for Rx subscriptions; it logs the error.
 */
object ErrorLogger : Consumer<Throwable?> {
    override fun accept(throwable: Throwable?) {
        Log.e("ErrorLogger", throwable?.message, throwable)
    }
}
