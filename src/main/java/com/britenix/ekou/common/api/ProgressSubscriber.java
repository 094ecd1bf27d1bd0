/*
 * Base RxJava subscriber that adds an optional progress dialog and shared error handling to a
 * request. onStart shows the dialog through a ProgressHandler message. onCompleted and onError
 * both dismiss it and then call onFinally, a hook that subclasses may override. The handler exists
 * only when showDialog is true, and cancelling the dialog unsubscribes.
 */
package com.britenix.ekou.common.api;

import android.content.Context;
import android.os.Message;

import androidx.lifecycle.LifecycleObserver;

import com.beldatro.holyhot.R;
import com.britenix.ekou.UekouContext;

import app.ui.AppHelper;
import app.data.api.CancelCallback;
import app.data.api.ProgressHandler;
import app.util.LogUtil;
import app.util.ToastUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class ProgressSubscriber<T> extends Subscriber<T>
        implements CancelCallback, LifecycleObserver {

    public final String tag = ProgressSubscriber.class.getSimpleName();
    public boolean showDialog = true;


    /**
     * Leaves progressDialog null, so onStart shows nothing even though showDialog stays true.
     */
    public ProgressSubscriber() {
    }

    public ProgressSubscriber(Context context, boolean showDialog) {
        this(context, showDialog, false);
    }


    /**
     * Passes this subscriber to ProgressHandler as its cancel callback and hands cancellable on
     * unchanged.
     */
    public ProgressSubscriber(Context context, boolean showDialog,
                              boolean cancellable) {
        this.showDialog = showDialog;
        if (this.showDialog) {
            progressDialog = new ProgressHandler(cancellable, this, context);
        }
    }

    @Override
    public void onCancel() {
        // Called when the progress dialog is cancelled; the guard skips a subscriber that is
        // already unsubscribed.
        if (!this.isUnsubscribed()) {

            this.unsubscribe();
        }
    }

    public ProgressHandler progressDialog;

    // Message 2 dismisses the progress dialog after a short delay
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.sendEmptyMessageDelayed(2, 500);
            // Clearing the field makes later dismiss and show calls do nothing, so the delayed
            // message is sent at most once per subscriber.
            progressDialog = null;
        }
    }

    // Message 1 shows the progress dialog
    public final void showProgress() {
        if (progressDialog != null) {
            Message msg = progressDialog.obtainMessage(1);
            msg.sendToTarget();
        }
    }


    @Override
    public void onCompleted() {
        dismissProgress();
        onFinally();
    }


    @Override
    public void onError(Throwable e) {
        Context context = UekouContext.getInstance().getContext();
        if (e instanceof SocketTimeoutException) {

            LogUtil.logDebug(tag, "SocketTimeoutException 请求失败:" + e.getMessage());
        } else if (e instanceof ApiException) {
            // An error code of 4002 sends the user to login before the error toast is shown.
            if (((ApiException) e).errorCode == 4002) {
                AppHelper.logoutToLogin(context);
            }
            ToastUtils.showApiError((ApiException) e);
            LogUtil.logDebug(tag, "API接口错误:" + e.getMessage());
        } else if (e instanceof IllegalStateException) {
            e.printStackTrace();
        } else if (e instanceof UnknownHostException) {
            LogUtil.logDebug(tag, "UnknownHostException 请求失败:" + e.getMessage());
        } else if (e instanceof HttpException) {

            LogUtil.logDebug(tag, "HttpException 请求失败:" + e.getMessage());
        } else {
            e.printStackTrace();
            LogUtil.logDebug(tag, "网络异常:" + e.getMessage());

            // The generic network toast appears only while an activity is current.
            if (UekouContext.getInstance().getCurrentActivity() != null) {
                ToastUtils.showToastRes(R.string.network_interruption);
            }
        }
        // Runs after every branch, so onFinally follows each error as well as each completion.
        dismissProgress();
        onFinally();
    }


    @Override
    public void onStart() {
        if (showDialog) {
            showProgress();
        }
    }


    public void onFinally() {

    }


}
