package com.vellaria.transflonowplus.v3.framework._legacy;

import com.vellaria.transflonowplus.v3.domain.exceptions.remote.HttpError;

/**
 * Maps the error codes of the app's server calls (JustThrowable) to {@link HttpError}.
 */
public final class HttpErrorMap {

    private HttpErrorMap() {
    }

    public static HttpError getError(int errorCode) {
        switch (errorCode) {
            case 401:
                return HttpError.UNAUTHORIZED;
            case 1500:
            case 2000:
                return HttpError.NO_CONNECTION;
            case 1050:
            case 5000:
                return HttpError.SERVER;
            default:
                return HttpError.UNKNOWN;
        }
    }
}
