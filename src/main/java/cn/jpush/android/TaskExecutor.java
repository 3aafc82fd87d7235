/*
 * Adapts a Callable to a Reactive Streams Publisher. Each subscribe hands the subscriber a
 * Subscription first, then queues the callable on a shared pool, and posts the outcome back
 * through a main-looper Handler. A flag set by cancel is read on the main thread just before
 * delivery, so a cancel after the post still suppresses it. Every subscribe runs the callable
 * again.
 */
package cn.jpush.android;

import android.os.Handler;
import android.os.Looper;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a Callable off the main thread and delivers its result, or its error, on the main thread.
 * Delivery does not wait for Subscription.request; cancel stops it.
 */
public class TaskExecutor {
    /**
     * A cached pool reuses idle threads and creates new ones on demand, so concurrent tasks never
     * queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static <T> Publisher<T> execute(final Callable<T> callable) {
        return new Publisher<T>() {
            @Override
            public void subscribe(final Subscriber<? super T> subscriber) {
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                // A one-element array lets the anonymous Subscription write a flag that the posted
                // Runnable reads, since captured locals must be final.
                final boolean[] cancelled = {false};
                subscriber.onSubscribe(new Subscription() {
                    @Override
                    public void request(long n) {
                    }

                    @Override
                    public void cancel() {
                        cancelled[0] = true;
                    }
                });
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        T result = null;
                        Throwable error = null;
                        try {
                            result = callable.call();
                        } catch (Throwable t) {
                            error = t;
                        }
                        // Copied into finals so the posted Runnable can capture them.
                        final T value = result;
                        final Throwable failure = error;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (cancelled[0]) {
                                    return;
                                }
                                if (failure != null) {
                                    subscriber.onError(failure);
                                } else {
                                    // A null result reaches onNext as null; onComplete always
                                    // follows onNext.
                                    subscriber.onNext(value);
                                    subscriber.onComplete();
                                }
                            }
                        });
                    }
                });
            }
        };
    }
}
