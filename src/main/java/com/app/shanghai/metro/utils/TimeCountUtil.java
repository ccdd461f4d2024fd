/*
 * Runs one-shot and repeating timers whose callbacks arrive on the Android main thread. All of
 * them share one static CompositeDisposable, so cancel stops every pending timer of every caller
 * at once.
 */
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

    private static io.reactivex.disposables.CompositeDisposable timers = new io.reactivex.disposables.CompositeDisposable();

    /** Tells the listener when the given number of seconds has passed. */
    public static void timeCount(int seconds, CompleteListener listener) {
        timers.add(Observable.timer(seconds, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> listener.onComplete()));
    }

    /** Stops every timer that has not gone off yet. */
    public static void cancel() {
        // clear, unlike dispose, keeps the container open, so timers added after cancel still run.
        timers.clear();
    }

    public interface IRxNext {
        void doNext(long number);
    }

    /** Tells next every given number of seconds, first after that many, until cancel. */
    public static void intervalDelay(int seconds, IRxNext next) {
        // For example, with seconds set to 3, next gets 0 at 3 s, 1 at 6 s and 2 at 9 s.
        timers.add(Observable.interval(seconds, seconds, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(next::doNext));
    }
}
