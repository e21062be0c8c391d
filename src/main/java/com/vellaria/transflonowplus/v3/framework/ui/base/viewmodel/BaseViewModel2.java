/*
 * Collects Rx subscriptions through addDisposable and disposes them in onCleared, so they stop
 * when the view model is cleared.
 */
package com.vellaria.transflonowplus.v3.framework.ui.base.viewmodel;

import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * A view model whose subscriptions are disposed when it is cleared.
 */
public abstract class BaseViewModel2 extends ViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onCleared() {
        // clear disposes the current subscriptions but, unlike dispose, still accepts disposables
        // added later.
        disposables.clear();
    }
}
