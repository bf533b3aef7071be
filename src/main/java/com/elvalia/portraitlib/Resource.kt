package com.elvalia.portraitlib

/** A value being loaded: LOADING, then SUCCESS with the data or ERROR with the cause. */
class Resource<T> private constructor(val status: Status, val data: T?, val error: Throwable?) {

    /**
     * Each factory fills only the field its status needs and leaves the other one null.
     */
    companion object {
        fun <T> loading(): Resource<T> = Resource(Status.LOADING, null, null)

        fun <T> success(data: T): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(error: Throwable): Resource<T> = Resource(Status.ERROR, null, error)
    }
}
