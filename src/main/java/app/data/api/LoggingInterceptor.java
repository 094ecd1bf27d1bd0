/*
 * Wraps OkHttp's HttpLoggingInterceptor at BODY level, which sends each line to Log.d under the
 * tag ApiClient. intercept only delegates to it.
 */
package app.data.api;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs each request and response that goes over the network, with headers and bodies.
 */
public class LoggingInterceptor implements Interceptor {
    public final HttpLoggingInterceptor logger =
            new HttpLoggingInterceptor(message -> Log.d("ApiClient", message)).setLevel(HttpLoggingInterceptor.Level.BODY);

    @Override
    public Response intercept(Chain chain) throws IOException {
        return logger.intercept(chain);
    }
}
