package com.elvalia.portraitlib

import e.c.a.i_2
import io.reactivex.functions.Consumer

/**
 * Shared error handler for Rx subscriptions; it passes the error to i_2.c.
 */
object ErrorLogger : Consumer<Throwable?> {
    override fun accept(throwable: Throwable?) {
        i_2.c(throwable)
    }
}
