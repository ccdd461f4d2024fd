/*
 * Extends CountedFallback with a predicate that can let a call reach the wrapped consumer even
 * while counted calls remain; when the predicate rejects a counted call, the fallback runs
 * instead.
 */
package com.torderix.util;

import android.support.annotation.NonNull;

import com.torderix.lambda.function.Mapper;
import com.torderix.lambda.function.PairConsumer;
import com.torderix.lambda.function.QuadConsumer;
import com.torderix.lambda.function.TripleConsumer;

public class FilteredCountedFallback extends CountedFallback {

    public FilteredCountedFallback(int capture) {
        super(capture);
    }

    private void acceptQuadFiltered(Mapper<Object, Boolean> filter, QuadConsumer actual, Object a1, Object a2, Object a3, Object a4) {
        // The decrement always happens first, so a call let through by the filter still uses up
        // one count, and once remaining is below zero the filter is not evaluated. With capture 1
        // and a filter that is true on the first call, remaining drops to 0, yet the consumer runs
        // and the fallback never does.
        if (--remaining < 0 || filter.apply(a2)) actual.accept(a1, a2, a3, a4);
        else runFallback(); // 只过滤第二个参数
    }

    private void acceptTripleFiltered(Mapper<Object, Boolean> filter, TripleConsumer actual, Object a1, Object a2, Object a3) {
        if (--remaining < 0 || filter.apply(a2)) actual.accept(a1, a2, a3);
        else runFallback(); // 只过滤第二个参数
    }

    private void acceptPairFiltered(Mapper<Object, Boolean> filter, PairConsumer actual, Object a1, Object a2) {
        // The pair variant tests its first argument, while the triple and quad variants test their
        // second.
        if (--remaining < 0 || filter.apply(a1)) actual.accept(a1, a2);
        else runFallback();
    }

    public <T, R, V, P> QuadConsumer<T, R, V, P> wrapQuadFiltered(@NonNull QuadConsumer<T, R, V, P> consumer,
                                                                  @NonNull Mapper<R, Boolean> filter) {
        // The cast widens the filter's parameter type. The argument tested is always the one whose
        // type the filter was declared for, R here and T in the pair variant.
        return (a1, a2, a3, a4) -> acceptQuadFiltered((Mapper<Object, Boolean>) filter,
                consumer, a1, a2, a3, a4);
    }

    public <T, R, V> TripleConsumer<T, R, V> wrapTripleFiltered(@NonNull TripleConsumer<T, R, V> consumer,
                                                                @NonNull Mapper<R, Boolean> filter) {
        return (a1, a2, a3) -> acceptTripleFiltered((Mapper<Object, Boolean>) filter, consumer,
                a1, a2, a3);
    }

    public <T, R> PairConsumer<T, R> wrapPairFiltered(@NonNull PairConsumer<T, R> consumer,
                                                      @NonNull Mapper<T, Boolean> filter) {
        return (a1, a2) -> acceptPairFiltered((Mapper<Object, Boolean>) filter, consumer, a1,
                a2);
    }
}
