package com.vellaria.transflonowplus.processor;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs operations off the main thread and delivers their results on it. Performing an id whose
 * operation is still running joins that run instead of starting a second one.
 */
public class Processor<T> {

    // Seeded from the clock so ids kept in saved state stay unique after the process restarts.
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private static final Map<Long, Observable<?>> RUNNING = new ConcurrentHashMap<>();

    public static long getId() {
        return NEXT_ID.incrementAndGet();
    }

    @SuppressWarnings("unchecked")
    public void performOperation(final long id, Callable<T> operation, Observer<T> observer) {
        Observable<T> run = (Observable<T>) RUNNING.get(id);
        if (run == null) {
            run = Observable.fromCallable(operation)
                    .subscribeOn(Schedulers.io())
                    .doOnTerminate(() -> RUNNING.remove(id))
                    .cache();
            RUNNING.put(id, run);
        }
        run.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
