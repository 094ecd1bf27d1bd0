/*
 * Thin wrappers over one private SharedPreferences file named "vibrator", fetched on each call
 * from the context held by UekouContext. Writers use commit(), so they block until the write
 * finishes and return its success flag. getBooleanWithDefault and getStringValue return their
 * defaults when the context is null, while the other methods use the context without that check.
 * saveAliyunToken turns a token into JSON, Base64-encodes it and stores it through putString.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.britenix.ekou.UekouContext;
import com.britenix.ekou.common.response.AliyunOssToken;

public class PrefsUtil {
    public static boolean putBoolean(String key, boolean value) {
        Context context = UekouContext.getInstance().getContext();
        SharedPreferences setPreferences = context.getSharedPreferences("vibrator", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setPreferences.edit();
        editor.putBoolean(key, value);
        // commit() is synchronous, and its boolean is passed back to the caller.
        return editor.commit();
    }

    public static boolean putLong(String key, long value) {
        Context context = UekouContext.getInstance().getContext();
        SharedPreferences setPreferences = context.getSharedPreferences("vibrator", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setPreferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static boolean getBooleanWithDefault(String key, boolean isDefaultValue) {
        Context context = UekouContext.getInstance().getContext();
        if (context == null) {
            // If the context is not set yet, the caller's default comes back.
            return isDefaultValue;
        }
        SharedPreferences preferences = context.getSharedPreferences("vibrator", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, isDefaultValue);
    }

    public static boolean getBoolean(String key) {
        Context context = UekouContext.getInstance().getContext();
        SharedPreferences preferences = context.getSharedPreferences("vibrator", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    public static boolean putString(String key, String value) {
        Context context = UekouContext.getInstance().getContext();
        SharedPreferences setPreferences = context.getSharedPreferences("vibrator", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean remove(String key) {
        Context context = UekouContext.getInstance().getContext();
        SharedPreferences setPreferences = context.getSharedPreferences("vibrator", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setPreferences.edit();
        editor.remove(key);
        return editor.commit();
    }

    public static String getStringValue(String key) {
        Context context = UekouContext.getInstance().getContext();
        if (context == null) {
            // A missing context and a missing key both give the empty string, so callers cannot
            // tell them apart.
            return "";
        }

        SharedPreferences setPreferences = context.getSharedPreferences("vibrator", Context.MODE_PRIVATE);
        return setPreferences.getString(key, "");
    }

    public static String getStringWithDefault(String key, String defaultValue) {
        Context context = UekouContext.getInstance().getContext();
        SharedPreferences setPreferences = context.getSharedPreferences("vibrator", Context.MODE_PRIVATE);
        return setPreferences.getString(key, defaultValue);
    }

    public static void saveAliyunToken(AliyunOssToken token) {
        try {
            Gson gson = new Gson();
            // The JSON bytes use the platform default charset, and Base64.DEFAULT wraps lines, so
            // the stored value can contain newlines.
            String value = Base64.encodeToString(gson.toJson(token).getBytes(), Base64.DEFAULT);
            PrefsUtil.putString("aliyun.token", value);
        } catch (Exception e) {
            // Any failure is only printed; nothing is stored and the caller is not told.
            e.printStackTrace();
        }
    }

}
