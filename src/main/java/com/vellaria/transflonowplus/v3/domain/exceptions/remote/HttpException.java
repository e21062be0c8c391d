package com.vellaria.transflonowplus.v3.domain.exceptions.remote;

/**
 * A failed server call, with its kind of error.
 */
public class HttpException extends RuntimeException {

    private final HttpError error;

    public HttpException(String message, HttpError error) {
        super(message);
        this.error = error;
    }

    public HttpError getError() {
        return error;
    }
}
