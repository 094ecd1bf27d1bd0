/*
 * Shows short and long toasts from strings, resource ids or API errors, and all of them go through
 * showToastWithDuration. That method skips toasts while the app is in the background and drops a
 * repeat of the last shown message within 2 seconds. It posts the actual Toast to the main
 * executor, so callers may be on any thread.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import com.beldatro.holyhot.R;
import com.britenix.ekou.UekouContext;
import com.britenix.ekou.common.api.ApiException;

import app.thread.AppExecutors;

/**
 * Toast显示工具类
 *
 */
public class ToastUtils {

    public static void showToastRes(int resId) {
        showToast(UekouContext.getInstance().getContext().getString(resId));
    }

    public static void showApiError(ApiException e) {
        // 4002 and 4004 show nothing, 4005 and 4006 map to fixed strings, and any other code shows
        // the exception message.
        switch (e.errorCode) {
            case 4002:
            case 4004:
                break;
            case 4005:
                showToastRes(R.string.account_not_activated);
                break;
            case 4006:
                showToastRes(R.string.wrong_username_or_password);
                break;
            default:
                showToast(e.getMessage());
        }
    }

    public static void showToast(String text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    /**
     * Time and text of the last toast that was let through; only accepted toasts update them.
     */
    public static long lastToastTime = 0;
    public static String lastMessage;

    public static void showToastWithDuration(final String text, final int duration) {
        Context context = UekouContext.getInstance().getContext();
        // While the app is in the background, nothing is shown.
        boolean inBackground = ActivityStack.isAppInBackground(context);
        if (inBackground) {
            return;
        }
        // 同样文案连续弹出太多，不要提示
        if (text.equals(lastMessage) && System.currentTimeMillis() - lastToastTime < 2000) {
            return;
        }
        lastToastTime = System.currentTimeMillis();
        lastMessage = text;
        AppExecutors.getInstance().getMainExecutor().execute(() -> android.widget.Toast.makeText(UekouContext.getInstance().getContext(), text, duration).show());
    }


    public static void showLongToastRes(int resId) {
        showLongToast(UekouContext.getInstance().getContext().getString(resId));
    }

    public static void showLongToast(String text) {
        showToastWithDuration(text, Toast.LENGTH_LONG);
    }
}
