/*
 * Tracks open activities in a static map keyed by class, so any code can reach them. register and
 * unregister add and drop entries, and finishAll finishes every stored activity and then empties
 * the map. isAppInBackground does not use the map; it asks the system ActivityManager for the
 * importance of this app's process.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * activity栈管理类
 */
public class ActivityStack {
    /**
     * Insertion-ordered map from class to its live instance; a second register under the same
     * class replaces the earlier activity. It is public, static and not synchronized, so it should
     * be used from the main thread.
     */
    public static HashMap<Class<?>, Activity> activityMap = new LinkedHashMap<Class<?>, Activity>();
    public static void register(Activity activity, Class<?> clazz) {
        activityMap.put(clazz, activity);
    }
    /**
     * 当前应用进程不在前台时返回true
     */
    public static boolean isAppInBackground(Context context) {
        // Stays false when the process list is null or this package's process is not in it; it
        // becomes true only when the process is found with an importance other than foreground.
        boolean isBackground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return isBackground;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isBackground = true;
                }
                // Stops at the first process whose name equals the package name.
                break;
            }
        }
        return isBackground;
    }
    /**
     * 注销activity
     */
    public static void unregister(Activity activity) {
        // The removal is keyed by the activity's runtime class, so it only drops an entry that
        // register stored under that same class.
        if (activityMap.containsValue(activity)) {
            // 移除activity
            activityMap.remove(activity.getClass());
        }
    }
    /**
     * 关闭所有的activity
     */
    public static void finishAll() {
        // Walks the entries in registration order and calls finish only on activities not already
        // finishing. The map is cleared afterwards either way.
        if (activityMap != null && activityMap.size() > 0) {
            for (Map.Entry<Class<?>, Activity> item : activityMap.entrySet()) {
                if (!item.getValue().isFinishing()) {
                    item.getValue().finish();
                }
            }
        }
        activityMap.clear();
    }
}
