package com.elvalia

import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.rules.ExternalResource

/** Runs the io and main-thread schedulers in place for a test, as the screens' work is awaited. */
class SynchronousRx : ExternalResource() {
    override fun before() {
        // Trampoline runs each task on the calling thread, so io and main-thread work finishes
        // before the triggering call returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    override fun after() {
        // Restores the real schedulers so later tests are unaffected.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }
}
