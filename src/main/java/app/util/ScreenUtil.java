/*
 * Reads the metrics of the default display through the window service. getScreenWidth builds on
 * that lookup, and logScreenInfo repeats it, converts pixels to dp and logs each value.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 功能：屏幕信息工具类
 */
public class ScreenUtil {

    /**
     * 获得屏幕相关的辅助类
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();

        // Fills dm in place. Each call makes a new object, so a caller may keep it.
        wm.getDefaultDisplay().getMetrics(dm);

        return dm;
    }


    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // In pixels, not dp.
        return getDisplayMetrics(context).widthPixels;
    }


    /**
     * 打印屏幕信息
     */
    public static void logScreenInfo(Context context) {

        // Repeats getDisplayMetrics inline; both read the same default display.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;//屏幕宽度（像素）

        int height = dm.heightPixels;//屏幕高度（像素）

        float density = dm.density;//屏幕密度（0.75 / 1.0 / 1.5）

        int densityDpi = dm.densityDpi;//屏幕密度dpi（120 / 160 / 240）

        // 屏幕宽度算法:屏幕宽度（像素）/屏幕密度
        int screenWidth = (int)(width / density);//屏幕宽度(dp)

        // The (int) cast truncates: 2160 px at density 3.0 gives 720 dp, and 2159 px gives 719.
        int screenHeight = (int)(height / density);//屏幕高度(dp)

        LogUtil.logDebug("ScreenUtil", "屏幕宽度（像素）：" + width);

        LogUtil.logDebug("ScreenUtil", "屏幕高度（像素）：" + height);

        LogUtil.logDebug("ScreenUtil", "屏幕密度（0.75 / 1.0 / 1.5）：" + density);

        LogUtil.logDebug("ScreenUtil", "屏幕密度dpi（120 / 160 / 240）：" + densityDpi);

        LogUtil.logDebug("ScreenUtil", "屏幕宽度（dp）：" + screenWidth);

        LogUtil.logDebug("ScreenUtil", "屏幕高度（dp）：" + screenHeight);
    }

}
