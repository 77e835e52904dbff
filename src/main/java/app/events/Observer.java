/*
 * Declares the callbacks a consumer implements to receive a subscription, items, errors and
 * completion.
 */
package app.events;

public interface Observer<T> {
    void onSubscribe(Subscription d);
    void onNext(T t);
    void onError(Throwable e);
    void onComplete();
}
