/*
 * Kinds of failed server call, each carrying a user-facing message.
 */
package com.vellaria.transflonowplus.v3.domain.exceptions.remote;

public enum HttpError {
    UNAUTHORIZED("You are not authorized. Please log in again."),
    NO_CONNECTION("Can't reach the server. Please try again."),
    SERVER("The server could not answer the request."),
    UNKNOWN("Something went wrong.");

    private final String message;

    HttpError(String message) {
        this.message = message;
    }

    /**
     * This is a static lookup rather than a getter; a null error throws NullPointerException.
     */
    public static String getMessage(HttpError error) {
        return error.message;
    }
}
