/*
 * Holds either a success value or the error that kept it from being had; isError looks only at the
 * throwable.
 */
package com.vellaria.transflonowplus.v2.mvvm.model._root;

/**
 * A value, or the error that kept it from being had.
 */
public class Resource<T> {

    private final T value;
    private final Throwable throwable;

    private Resource(T value, Throwable throwable) {
        this.value = value;
        this.throwable = throwable;
    }

    /**
     * A null value is still a success.
     */
    public static <T> Resource<T> success(T value) {
        return new Resource<>(value, null);
    }

    public static <T> Resource<T> error(Throwable throwable) {
        return new Resource<>(null, throwable);
    }

    public boolean isError() {
        return throwable != null;
    }

    public T getValue() {
        return value;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
