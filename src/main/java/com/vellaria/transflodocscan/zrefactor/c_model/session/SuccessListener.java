/*
 * Receives a result; ImageModel calls it on the main thread.
 */
package com.vellaria.transflodocscan.zrefactor.c_model.session;

public interface SuccessListener<T> {
    void onSuccess(T result);
}
