package com.brirovia.fortune.face.feature.utils;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Shared RxJava scheduling helpers.
 */
public class RxSchedulers {

    /**
     * Runs the upstream work on the io scheduler and delivers the results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * An Observer whose methods all do nothing, except onError, which logs the error. Subclasses
     * override what they need.
     */
    public abstract static class SimpleSubscriber<T> implements Observer<T> {
        private static final String TAG = "SimpleSubscriber";

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(T t) {
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, "onError", e);
        }

        @Override
        public void onComplete() {
        }
    }
}
