/*
 * Holds one process-wide screen wake lock and shows hint dialogs on whatever activity is current.
 * Turning the lock on creates and acquires a fresh lock with a ten-minute timeout. Turning it off
 * releases the lock only while it is still held, then clears the field. Each dialog helper fetches
 * the current activity first, does nothing when there is none, and hands the dialog to
 * AppHelper.showDialogIfAllowed.
 */
package app.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import com.beldatro.holyhot.R;
import com.britenix.ekou.UekouContext;
import com.britenix.ekou.ui.CustomHintAllDialog;
import com.britenix.ekou.ui.CustomHintOKDialog;

import app.toy.ToyLevelConfig;
import app.ui.AppHelper;

public class ScreenHelper {

    /**
     * Shared by every keepScreenOn call; null means no lock is being tracked.
     */
    public static PowerManager.WakeLock wakeLock = null;


    @SuppressLint("InvalidWakeLockTag")
    public static void keepScreenOn(Context context, boolean on) {
        if (on) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                return;
            }
            // SCREEN_BRIGHT_WAKE_LOCK keeps the display fully lit, and ON_AFTER_RELEASE keeps it
            // on briefly after release instead of blanking at once.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                    PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
            // 10  * 60 * 1000L 不传的弊端：那么你需要自己来处理唤醒锁的释放时机,并且会消耗更多的电量,10 min
            wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
        } else {
            if (wakeLock != null) {
                // 超时后锁已自动释放，再次释放会抛异常
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                // Cleared so that a later off call does nothing until the lock is turned on again.
                wakeLock = null;
            }
        }
    }


    public static void showConfirmDialog(String title, String content, CustomHintAllDialog.ConfirmListener confirmListener) {
        Activity activity = UekouContext.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        CustomHintAllDialog customHintAllDialog = new CustomHintAllDialog(activity,
                title,
                content,
                activity.getString(R.string.cancel),
                activity.getString(R.string.confirm),
                confirmListener);
        AppHelper.showDialogIfAllowed(customHintAllDialog);
    }

    public static void showDisconnectedHint() {
        Context context = UekouContext.getInstance().getContext();
        // Only the string comes from the app context; the dialog itself still needs a current
        // activity, so nothing shows without one.
        showOkDialog(context.getString(R.string.device_disconnected), null);
    }

    /**
     * Last level seen by warnLowPower, starting at the configured default and kept across calls.
     */
    public static int lowPowerLevel = ToyLevelConfig.defaultLevel;

    public static void warnLowPower(int p) {
        Activity activity = UekouContext.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        int l = ToyLevelConfig.levelOf(p);
        // Warns only on a drop: with 3 stored and a new level of 2 the dialog shows, but a second
        // call at 2 stays silent.
        if (l < lowPowerLevel) {
            AppHelper.showDialogIfAllowed(new CustomHintOKDialog(activity, activity.getString(R.string.low_power), new CustomHintOKDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {

                }
            }));
        }
        // Stored on every call, so a rise lifts the threshold and a later fall warns again.
        lowPowerLevel = l;
    }


    public static void showOkDialogRes(int msgId, CustomHintOKDialog.OnConfirmListener onConfirmListener) {
        Activity activity = UekouContext.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AppHelper.showDialogIfAllowed(new CustomHintOKDialog(activity, activity.getString(msgId), onConfirmListener));
    }

    public static void showOkDialog(String msg, CustomHintOKDialog.OnConfirmListener onConfirmListener) {
        Activity activity = UekouContext.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AppHelper.showDialogIfAllowed(new CustomHintOKDialog(activity, msg, onConfirmListener));
    }

}
