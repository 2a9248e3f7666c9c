package com.vk.core.util;

import com.vk.log.L;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Stock consumers for subscriptions and a blocking read of an observable's first value.
 */
public final class RxUtil {
    private RxUtil() {}

    public static <T> Consumer<T> emptyConsumer() {
        // Ignores every value, for subscriptions that need no handling of items.
        return value -> { };
    }

    public static <T> Consumer<T> nextConsumer() {
        return emptyConsumer();
    }

    /** Writes the error to the log. */
    public static Consumer<Throwable> loggingConsumer() {
        return L::e;
    }

    public static Consumer<Throwable> errorConsumer() {
        return loggingConsumer();
    }

    public static Consumer<Throwable> logError() {
        return loggingConsumer();
    }

    /** Waits for the first value; the observable's error is thrown here. */
    public static <T> T blockingGet(Observable<T> observable) {
        // Blocks the calling thread until the first item; an empty observable throws
        // NoSuchElementException.
        return observable.blockingFirst();
    }
}
