package com.torderix.util;

import android.support.annotation.NonNull;

import com.torderix.lambda.function.PairConsumer;
import com.torderix.lambda.function.TripleConsumer;

/**
 * The first capture calls through any wrapper from this instance run the fallback instead. Only
 * later calls reach the wrapped consumer. All wrappers share one count.
 */
public class CountedFallback {

    protected int remaining; // 未触发的回调计数
    private Runnable callback;

    public CountedFallback(int capture) {
        this.remaining = capture;
    }

    private void acceptTriple(TripleConsumer actual, Object a1, Object a2, Object a3) {
        if (--remaining < 0) actual.accept(a1, a2, a3);
        else runFallback();
    }

    private void acceptPair(PairConsumer actual, Object a1, Object a2) {
        if (--remaining < 0) actual.accept(a1, a2);
        else runFallback();
    }

    public <T, R, V> TripleConsumer<T, R, V> wrapTriple(@NonNull TripleConsumer<T, R, V> consumer) {
        return (a1, a2, a3) -> acceptTriple(consumer, a1, a2, a3);
    }

    public <T, R> PairConsumer<T, R> wrapPair(@NonNull PairConsumer<T, R> consumer) {
        return (a1, a2) -> acceptPair(consumer, a1, a2);
    }

    public CountedFallback setFallback(@NonNull Runnable callback) {
        this.callback = callback;
        return this;
    }

    /**
     * setFallback must be called before a counted call arrives, or callback.run() throws
     * NullPointerException.
     */
    public void runFallback() {
        callback.run();
    }
}
