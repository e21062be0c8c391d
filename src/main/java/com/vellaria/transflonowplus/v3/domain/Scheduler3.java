/*
 * Gives one compose-ready transformer per RxJava 3 stream type, and each one moves threads in the
 * same way.
 */
package com.vellaria.transflonowplus.v3.domain;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.CompletableTransformer;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.SingleTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * RxJava 3 transformers: the work runs on the io scheduler, the results arrive on the main thread.
 */
public final class Scheduler3 {

    private Scheduler3() {
    }

    /**
     * Use it with compose; each emission, error and completion reaches the subscriber on the main
     * thread, so the results can update views.
     */
    public static <T> ObservableTransformer<T, T> observable() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> SingleTransformer<T, T> single() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static CompletableTransformer completable() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
