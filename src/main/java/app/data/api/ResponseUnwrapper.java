/*
 * An RxJava map function: a non-zero code throws ApiException, which Rx delivers to the
 * subscriber's onError instead of a value.
 */
package app.data.api;

import com.britenix.ekou.common.api.ApiException;
import com.britenix.ekou.common.response.HttpResult;

import rx.functions.Func1;

/**
 * Strips the HttpResult envelope: its data when code is SUCCESS, otherwise an ApiException with the
 * server's code and message.
 */
public class ResponseUnwrapper<T> implements Func1<HttpResult<T>, T> {
    public static final int SUCCESS = 0;

    @Override
    public T call(HttpResult<T> result) {
        if (result.getCode() != SUCCESS) {
            throw new ApiException(result.getCode(), result.getMessage());
        }
        return result.getData();
    }
}
