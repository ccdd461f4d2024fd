package com.app.shanghai.metro.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Timers on the main thread.
 */
public class TimeCountUtil {
    public interface CompleteListener {
        void onComplete();
    }

    /** Tells the listener when the given number of seconds has passed. */
    public static void timeCount(int seconds, CompleteListener listener) {
        RUNNING.add(Observable.timer(seconds, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> listener.onComplete()));
    }

    private static final io.reactivex.disposables.CompositeDisposable RUNNING = new io.reactivex.disposables.CompositeDisposable();

    /** Stops every running timer: their listeners are not told. */
    public static void cancel() {
        RUNNING.clear();
    }
}
