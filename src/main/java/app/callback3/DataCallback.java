/*
 * Callback that receives either a typed success value or a failure reason with its cause.
 */
package app.callback3;

import com.britenix.ekou.presenter.HttpFailedReason;

public interface DataCallback<T> {
    //请求成功
    void onSuccess(T t);
    //请求失败
    void onFailure(HttpFailedReason reason, Throwable e);

}
