package com.vellaria.transflodocscan.zrefactor.b_presenter;

/**
 * A presenter bound to its view; attaching null detaches it.
 */
public abstract class BasePresenter<V> {

    private V view;

    protected BasePresenter(V view) {
        this.view = view;
    }

    public void attach(V view) {
        this.view = view;
    }

    protected V getView() {
        return view;
    }
}
