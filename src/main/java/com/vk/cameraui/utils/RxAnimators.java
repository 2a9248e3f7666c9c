/*
 * Emits a linear animation from a start value to an end value over a set duration as a stream of
 * floats, ticking on a computation thread and delivering on the Android main thread.
 */
package com.vk.cameraui.utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class RxAnimators extends RxAnimator {
    private final float startValue;
    private final float endValue;
    private final long durationMillis;

    public RxAnimators(float startValue, float endValue, long durationMillis) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.durationMillis = durationMillis;
    }

    // Emits one interpolated value every 25 ms and finishes with the end value
    @Override
    protected final void subscribeActual(final Observer<? super Float> observer) {
        super.subscribeActual(observer);
        // Steps are counted with integer division by 25 ms, so any remainder of the duration is
        // dropped; for example 0 to 1 over 110 ms gives 4 steps of 0.25.
        final float stepSize = (this.endValue - this.startValue) / ((float) (this.durationMillis / ((long) 25)));
        final float startValue = this.startValue;
        final DisposableObserver<Long> animationSubscription = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long step) {
                if (observer != null) {
                    observer.onNext(startValue + step * stepSize);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (observer != null) {
                    observer.onError(e);
                }
            }

            @Override
            public void onComplete() {
                if (observer != null) {
                    observer.onNext(endValue);
                }
                if (observer != null) {
                    observer.onComplete();
                }
            }
        };
        // Ticks run from 0 to count minus 1 and start at once, so in the example the observer sees
        // 0, 0.25, 0.5 and 0.75, then 1 on completion; a duration under 25 ms gives no ticks, only
        // the end value.
        Observable.intervalRange(0, this.durationMillis / (long) 25, 0, (long) 25, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(animationSubscription);
        setSubscription(animationSubscription);
    }
}
