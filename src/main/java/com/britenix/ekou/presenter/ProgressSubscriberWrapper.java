/*
 * Bridges ProgressSubscriber to a DataCallback. Values go to onSuccess. Errors go first through
 * the base class's handling, then to onFailure with a HttpFailedReason. The subscriber observes
 * the lifecycle from construction until onFinally.
 */
package com.britenix.ekou.presenter;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.britenix.ekou.common.api.ProgressSubscriber;

import app.callback3.DataCallback;

/**
 * Hands a request's result to a DataCallback (which may be null) and drops the request when the
 * given lifecycle is destroyed.
 */
public class ProgressSubscriberWrapper<T> extends ProgressSubscriber<T> {
    public final DataCallback<T> callback;
    public final Lifecycle lifecycle;

    public ProgressSubscriberWrapper(Context context, boolean showProgress, DataCallback<T> callback, Lifecycle lifecycle) {
        super(context, showProgress);
        this.callback = callback;
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    @Override
    public void onNext(T t) {
        if (callback != null) {
            callback.onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (callback != null) {
            callback.onFailure(HttpFailedReason.of(e), e);
        }
    }

    @Override
    public void onFinally() {
        // Unregisters once the request is over, so a later destroy no longer cancels it or
        // dismisses its progress.
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        onCancel();
        dismissProgress();
    }
}
