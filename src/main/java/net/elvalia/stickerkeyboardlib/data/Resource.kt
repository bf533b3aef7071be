package net.elvalia.stickerkeyboardlib.data

/**
 * A loaded value, or the error that kept it from loading.
 */
class Resource<T> private constructor(val data: T?, val error: Throwable?) {

    /**
     * Only these two factories build a Resource: error() sets only error, and success() sets only
     * data.
     */
    companion object {
        @JvmStatic
        fun <T> success(data: T): Resource<T> = Resource(data, null)

        @JvmStatic
        fun <T> error(error: Throwable): Resource<T> = Resource(null, error)
    }
}
