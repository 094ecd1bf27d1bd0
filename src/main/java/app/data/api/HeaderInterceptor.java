/*
 * Rewrites each request before passing it on down the chain, choosing the Authorization value by
 * the URL path. header() replaces any Authorization value the caller already set.
 */
package app.data.api;

import android.text.TextUtils;

import java.io.IOException;

import app.util.PrefsUtil;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Authorization header of every call: the OAuth client credentials on auth/oauth/token, the stored
 * "token_type access_token" (pref "access.token") elsewhere. The client is a setting
 * (ekou.oauth.client, "id:secret").
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        if (request.url().encodedPath().endsWith("auth/oauth/token")) {
            // The limit of 2 keeps any further colons inside the secret. Without the property, the
            // id and the secret are both "app".
            String[] client = System.getProperty("ekou.oauth.client", "app:app").split(":", 2);
            builder.header("Authorization", Credentials.basic(client[0], client[1]));
        } else {
            String token = PrefsUtil.getStringValue("access.token");
            // With no stored token, the request goes out with no Authorization header.
            if (!TextUtils.isEmpty(token)) {
                builder.header("Authorization", token);
            }
        }
        return chain.proceed(builder.build());
    }
}
