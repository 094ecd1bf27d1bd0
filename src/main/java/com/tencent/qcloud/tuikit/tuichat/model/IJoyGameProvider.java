/*
 * Process-wide holder for one OnGameEventListener, through which chat code hands game events
 * (invite rejected, invite button pressed, game over) to whoever registered it.
 */
package com.tencent.qcloud.tuikit.tuichat.model;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tuikit.tuichat.bean.GameInviteBean;

public class IJoyGameProvider {
    private static volatile IJoyGameProvider sInstance;

    public interface OnGameEventListener {
        void onGameInviteReject(AppCompatActivity activity, GameInviteBean invite);

        void onInviteButtonClick(AppCompatActivity context, String userId, Integer type);

        void onGameOver(AppCompatActivity activity, Intent intent);
    }
    private OnGameEventListener listener;

    /**
     * Creates the instance lazily with double-checked locking. The volatile field makes the object
     * created inside the lock visible to threads that skip the lock.
     */
    public static IJoyGameProvider getInstance() {
        if (sInstance == null) {
            synchronized (IJoyGameProvider.class) {
                if (sInstance == null) {
                    sInstance = new IJoyGameProvider();
                }
            }
        }
        return sInstance;
    }

    public OnGameEventListener getListener() {
        return this.listener;
    }

    /**
     * Replaces any earlier listener. getListener returns null until this is called.
     */
    public void setListener(OnGameEventListener listener) {
        this.listener = listener;
    }
}
