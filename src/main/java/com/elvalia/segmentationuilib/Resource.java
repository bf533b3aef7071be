/*
 * Holds one state of a loaded value, built only through the three static factories because the
 * constructor is private. Loading may carry an older value, success carries the value with no
 * error, and error carries only the cause; the checks below read the loading flag and the error
 * field rather than a stored status.
 */
package com.elvalia.segmentationuilib;

/**
 * A value being loaded: loading (with an optional older value), success with the value, or error.
 */
public final class Resource<T> {

    private final T data;
    private final Throwable error;
    private final boolean loading;

    private Resource(T data, Throwable error, boolean loading) {
        this.data = data;
        this.error = error;
        this.loading = loading;
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(data, null, true);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(data, null, false);
    }

    public static <T> Resource<T> error(Throwable error) {
        return new Resource<>(null, error, false);
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Success is derived: not loading and no error, so a success holding a null value still counts
     * as success.
     */
    public boolean isSuccess() {
        return !loading && error == null;
    }

    public boolean isError() {
        return error != null;
    }
}
