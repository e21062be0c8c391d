package com.vellaria.transflonowplus.processor;

import rx.Observer;

/**
 * An observer of a single result: completion needs no handling.
 */
public abstract class SimpleObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {
    }
}
