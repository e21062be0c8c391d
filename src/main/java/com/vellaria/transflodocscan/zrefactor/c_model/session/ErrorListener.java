/*
 * Receives a failure; ImageModel calls it on the main thread.
 */
package com.vellaria.transflodocscan.zrefactor.c_model.session;

public interface ErrorListener {
    void onError(Exception error);
}
