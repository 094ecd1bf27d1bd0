/*
 * Base click listener that decides from one static timestamp, shared by all instances, whether to
 * pass a click on to the abstract onDebouncedClick.
 */
package ui.click;

import android.view.View;

/**
 * 点击事件监听器
 * <p>
 * 仅当本次点击距上一次点击（所有实例共享）不足 1 秒时才触发回调
 * </p>
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    public static long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 1000) {
            onDebouncedClick(v);
        }
        // Updated on every click, whether it fired or not. With clicks at 0, 400 and 2000 ms, only
        // the one at 400 ms fires (assuming the previous click was over a second earlier).
        lastClickTime = currentTime;
    }

    public abstract void onDebouncedClick(View v);
}
