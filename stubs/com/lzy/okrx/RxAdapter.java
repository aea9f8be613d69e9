/* Stand-in for OkRx (com.lzy.net:okrx, not served by any registry): only the members this app calls. */
package com.lzy.okrx;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/** Runs the call when subscribed (on the io scheduler) and emits its converted body once. */
public class RxAdapter<T> implements CallAdapter<Observable<T>> {

    public static <T> RxAdapter<T> create() {
        return new RxAdapter<>();
    }

    @Override
    public <R> Observable<T> adapt(final Call<R> call) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public void call(Subscriber<? super T> subscriber) {
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        call.cancel();
                    }
                }));
                try {
                    T body = (T) call.execute().body();
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(body);
                        subscriber.onCompleted();
                    }
                } catch (Throwable t) {
                    Exceptions.throwIfFatal(t);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(t);
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
