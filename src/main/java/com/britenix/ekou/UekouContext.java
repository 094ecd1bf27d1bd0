/*
 * Keeps app-wide state and SDK wiring in one singleton whose init must run once the Application
 * exists. init stores the application context, subscribes to EventBus, sets up OSS, the chat game
 * extensions and BleController, and then listens for Bluetooth changes. IM login runs
 * startLoginFlow, then fetches a user sig through imTokenCallback if none is stored, then runs
 * loginTimSdk and loginCallback. Each failure point calls scheduleTokenRetry, which reruns
 * startLoginFlow after one second until cancelTokenRetry removes it. startRefreshTimer and
 * stopRefreshTimer own the OSS refresh timer.
 */
package com.britenix.ekou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.beldatro.holyhot.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.ITUIExtension;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.tuichat.bean.GameInviteBean;
import com.tencent.qcloud.tuikit.tuichat.model.IJoyGameProvider;
import com.tencent.qcloud.tuikit.tuichat.model.RemoteGameResult;
import com.britenix.ekou.activity.GameHyperLinksLocalActivity;
import com.britenix.ekou.common.alioss.AliyunOssManager;
import com.britenix.ekou.common.response.AliyunOssToken;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import app.ble.BleController;
import app.card.AppRuntimeData;
import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.popup.DeviceNotConnectPopup;
import app.popup.GameRejectPopup;
import app.util.LogUtil;
import app.util.PrefsUtil;
import app.thread.ThreadModeUtil;
import app.main.core.event.ReFetchUserProfileEvent;
import app.signaling.GameInviteManager;
import app.signaling.event.SignalingEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Process-wide singleton. It tracks the resumed activity, drives the IM login with a one-second
 * retry loop, refreshes the OSS token on a timer, forwards Bluetooth state to BleController and
 * registers the chat game extensions.
 */
public class UekouContext implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * The lint warning is suppressed because the static instance holds a Context; only the
     * application context is kept, and the activity is held weakly.
     */
    @SuppressLint("StaticFieldLeak")
    public static final UekouContext instance = new UekouContext();
    /**
     * Bound to the main looper, so retries run on the main thread whichever thread reported the
     * failure.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Closes BLE while the adapter turns off and restarts it once it is on; other states are
     * ignored. Exceptions are printed and swallowed so a failing BLE call does not escape the
     * broadcast. chatManager is assigned in init before this receiver is registered.
     */
    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // A missing extra gives 0, which falls into the ignored default case.
                    int newState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, 0);
                    switch (newState) {
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            UekouContext.this.chatManager.closeBle();
                            return;
                        case BluetoothAdapter.STATE_ON:
                            UekouContext.this.chatManager.start();
                            return;
                        default:
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    };
    /**
     * A failed refresh is only logged; the next timer tick asks again if checkOssToken(true) still
     * returns true.
     */
    public final DataCallback<AliyunOssToken> ossTokenCallback = new DataCallback<AliyunOssToken>() {
        @Override
        public void onSuccess(AliyunOssToken data) {
            LogUtil.logDebug("UekouContext", "成功刷新Aliyun Oss Token");
            AppRuntimeData.saveOssToken(data);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable t) {
            LogUtil.logDebug("UekouContext", "刷新Aliyun Oss Token失败");
        }
    };
    /**
     * One shared instance, so removeCallbacks in cancelTokenRetry finds every pending post of it.
     */
    public final Runnable tokenRetryTask = new Runnable() {
        @Override
        public void run() {
            startLoginFlow();
        }
    };
    /**
     * Failures are ignored, leaving the previously stored profile in place.
     */
    public final DataCallback<UserProfileBean> userProfileCallback = new DataCallback<UserProfileBean>() {
        @Override
        public void onSuccess(UserProfileBean data) {
            AppRuntimeData.saveUserProfile(data);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable t) {
        }
    };

    public Context appContext;
    /**
     * Starts as a weak reference to null so get() is safe before the first resume.
     */
    public WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
    public TimerTask refreshTask;
    public Timer refreshTimer;
    public BleController chatManager;
    /**
     * On success it registers the game invite listener, and pushes the stored profile. It creates
     * the "stranger" and "friend" conversation groups. The SignalingEvent is posted sticky so
     * subscribers that register later still receive it.
     */
    public final TUICallback loginCallback = new TUICallback() {

        @Override
        public void onSuccess() {
            UserProfileBean bean = AppRuntimeData.getUserProfile();
            GameInviteManager.getInstance().registerListener();
            GameInviteManager.getInstance().updateSelfProfile(bean);
            V2TIMManager.getConversationManager().createConversationGroup("stranger", new ArrayList<>(), null);
            V2TIMManager.getConversationManager().createConversationGroup("friend", new ArrayList<>(), null);
            EventBus.getDefault().postSticky(new SignalingEvent());
            LogUtil.logError("UekouContext", "TIMSDK登录成功……");
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            LogUtil.logError("UekouContext", "tuikit login failed, errorCode = " + errorCode + ", errorMessage = " + errorMsg + " retry later");
            // Clearing the stored sig makes the retried startLoginFlow request a new one instead
            // of reusing the rejected one.
            AppRuntimeData.clearTencentUserSig();
            scheduleTokenRetry();
        }
    };
    public final DataCallback<String> imTokenCallback = new DataCallback<String>() {
        @Override
        public void onSuccess(String token) {
            LogUtil.logError("UekouContext", "获取TIMSDK token成功");
            // The sig is stored before login so the next startLoginFlow can log in without another
            // request.
            AppRuntimeData.saveTencentUserSig(token);
            loginTimSdk(token);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable t) {
            LogUtil.logError("UekouContext", "获取TIMSDK token失败");
            scheduleTokenRetry();
        }
    };

    private UekouContext() {
    }

    public static UekouContext getInstance() {
        return instance;
    }

    /**
     * The EventBus registration is what delivers ReFetchUserProfileEvent to
     * onReFetchUserProfileEvent.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        // The host (Robolectric) makes a new Application for each test in one process.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AliyunOssManager.getInstance().init(context);
        registerGameExtensions(context);
        // Assigned before registerBluetoothReceiver so the receiver never sees a null chatManager.
        chatManager = BleController.getInstance();
        chatManager.setContext(context);
        registerBluetoothReceiver();
    }

    /**
     * The two input-panel extensions carry actionId 1000 and 1001. The listener maps them to game
     * types: 1000, or a null id, starts type "1001", and 1001 starts type "2001". Any other id
     * does nothing.
     */
    public final void registerGameExtensions(Context context) {
        TUICore.registerExtension("inputMoreSingleControlGame", new ITUIExtension() {
            @Override
            public Map<String, Object> onGetExtensionInfo(String extensionID, Map<String, Object> param) {
                Map<String, Object> map = new HashMap<>();
                map.put("icon", R.drawable.ic_more_game_single);
                map.put("title", R.string.invite_control_me);
                map.put("actionId", 1000);
                return map;
            }
        });
        TUICore.registerExtension("inputMoreDualControlGame", new ITUIExtension() {
            @Override
            public Map<String, Object> onGetExtensionInfo(String extensionID, Map<String, Object> param) {
                Map<String, Object> map = new HashMap<>();
                map.put("icon", R.drawable.ic_more_game_dual);
                map.put("title", R.string.dual_control_game);
                map.put("actionId", 1001);
                return map;
            }
        });
        IJoyGameProvider.getInstance().setListener(new IJoyGameProvider.OnGameEventListener() {
            @Override
            public void onInviteButtonClick(AppCompatActivity context, String controllerId, Integer actionId) {
                // Without a connected device only the popup is shown and no game starts.
                if (!BleController.getInstance().isConnected()) {
                    DeviceNotConnectPopup popup = new DeviceNotConnectPopup(context);
                    popup.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, -1, -1);
                } else {
                    // A missing action id falls back to the single control game
                    if (actionId == null || 1000 == actionId) {
                        startGameHyperLinks(context, controllerId, "1001");
                    } else if (1001 == actionId) {
                        startGameHyperLinks(context, controllerId, "2001");
                    }
                }
            }

            @Override
            public void onGameOver(AppCompatActivity context, Intent data) {
                // Nothing is posted when the result extra is absent; otherwise the result goes out
                // as a normal, non-sticky EventBus event.
                RemoteGameResult detail = (RemoteGameResult) data.getSerializableExtra("extra.game.detail");
                if (detail == null) {
                    return;
                }
                EventBus.getDefault().post(detail);
            }

            @Override
            public void onGameInviteReject(AppCompatActivity context, GameInviteBean gameInviteBean) {
                GameRejectPopup popup = new GameRejectPopup(context, gameInviteBean);
                popup.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, -1, -1);
            }
        });
    }

    /**
     * Request code 8192 routes the result to the calling activity's onActivityResult.
     */
    public final void startGameHyperLinks(AppCompatActivity context, String controllerId, String type) {
        Intent intent = new Intent(context, GameHyperLinksLocalActivity.class);
        intent.putExtra("extra.controller.id", controllerId);
        intent.putExtra("game_type", type);
        context.startActivityForResult(intent, 8192);
    }

    public void registerBluetoothReceiver() {
        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // A registration failure is printed and swallowed, and Bluetooth changes then go
        // unnoticed.
        try {
            getContext().registerReceiver(bluetoothReceiver, bluetoothFilter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until init has run.
     */
    public Context getContext() {
        return appContext;
    }

    /**
     * Each call posts another delayed run, so two quick failures queue two retries;
     * cancelTokenRetry removes all of them at once.
     */
    public synchronized void scheduleTokenRetry() {
        LogUtil.logError("UekouContext", "1秒后，TIMSDK 登录流程开始……");
        handler.postDelayed(tokenRetryTask, 1000);
    }

    /**
     * Stops any earlier timer first, so at most one runs. The task fires immediately, then every
     * 1000 * 20 = 20000 ms on a daemon thread. The network request is handed to the main-thread
     * executor.
     */
    public void startRefreshTimer() {
        stopRefreshTimer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // With no access token stored, the task stops its own timer.
                if (TextUtils.isEmpty(PrefsUtil.getStringValue("access.token"))) {
                    UekouContext.this.stopRefreshTimer();
                    return;
                }
                // A new OSS token is requested only when checkOssToken(true) returns true.
                if (AppRuntimeData.checkOssToken(true)) {
                    ThreadModeUtil.executorFor(ThreadMode.MAIN).execute(new Runnable() {
                        @Override
                        public void run() {
                            ProgressSubscriberWrapper<AliyunOssToken> ossTokenSubscriber =
                                    new ProgressSubscriberWrapper<>(UekouContext.this.appContext,
                                            false, UekouContext.this.ossTokenCallback,
                                            ProcessLifecycleOwner.get().getLifecycle());
                            ApiClient.getInstance().getOssToken().subscribe(ossTokenSubscriber);
                        }
                    });
                }
            }
        };
        refreshTimer = new Timer(true);
        refreshTimer.schedule(refreshTask, 0, 1000 * 20);
    }

    /**
     * Returns null when no activity has resumed since the last one was destroyed, when the
     * reference was collected, or when the activity is finishing.
     */
    public Activity getCurrentActivity() {
        Activity activity = currentActivity.get();
        return (activity != null && activity.isFinishing()) ? null : activity;
    }

    /**
     * The fields are nulled because a cancelled Timer cannot schedule again; startRefreshTimer
     * then builds new ones.
     */
    public void stopRefreshTimer() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.purge();
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public synchronized void cancelTokenRetry() {
        handler.removeCallbacks(tokenRetryTask);
    }

    public void logout() {
        // The result of TUILogin.logout is ignored either way.
        GameInviteManager.getInstance().unregisterListener();
        TUILogin.logout(new TUICallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume replaces the reference, so it always names the most recently resumed
        // activity.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the tracked one, so destroying an older
        // activity keeps a newer reference.
        if (activity == currentActivity.get()) {
            currentActivity = new WeakReference<>(null);
        }
    }

    public void release() {
    }

    /**
     * Has three outcomes. With no profile or no main login, it retries in one second. With no
     * stored sig, it requests one through imTokenCallback. Otherwise it logs in directly with the
     * stored sig.
     */
    public void startLoginFlow() {
        UserProfileBean bean = AppRuntimeData.getUserProfile();
        LogUtil.logError("UekouContext", "TIMSDK 登录流程开始……");
        if (bean == null || !AppRuntimeData.isLoggedIn()) {
            LogUtil.logError("UekouContext", "主账号未登录……");
            scheduleTokenRetry();
            return;
        }
        if (AppRuntimeData.isTencentUserSigEmpty()) {
            LogUtil.logError("UekouContext", "TIMSDK TOKEN不存在或已过期……");
            //TOKEN 不存在，获取TOKEN
            ProgressSubscriberWrapper<String> subscriber = new ProgressSubscriberWrapper<>(appContext, false, imTokenCallback,
                    ProcessLifecycleOwner.get().getLifecycle());
            ApiClient.getInstance().getImUserSig().subscribe(subscriber);
        } else {
            LogUtil.logError("UekouContext", "TIMSDK token可用");
            loginTimSdk(AppRuntimeData.getTencentUserSig());
        }
    }

    /**
     * The flag is on while the whole process is in the background and off while any activity is in
     * the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAppPause() {
        AppRuntimeData.setEnabled(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAppResume() {
        AppRuntimeData.setEnabled(false);
    }

    /**
     * Runs on the main thread and stores the refetched profile through userProfileCallback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReFetchUserProfileEvent(ReFetchUserProfileEvent event) {
        ProgressSubscriberWrapper<UserProfileBean> subscriberWrapper =
                new ProgressSubscriberWrapper<>(appContext, false, userProfileCallback,
                        ProcessLifecycleOwner.get().getLifecycle());
        ApiClient.getInstance().getUserProfile(null,
                null).subscribe(subscriberWrapper);
    }

    /**
     * The profile supplies the IM user id through getLoveId, so without it login is deferred to
     * the retry loop.
     */
    public final void loginTimSdk(String token) {
        UserProfileBean bean = AppRuntimeData.getUserProfile();
        if (bean == null) {
            scheduleTokenRetry();
            return;
        }
        // 登录IM
        LogUtil.logError("UekouContext", "TIMSDK开始登录……");
        TUILogin.login(appContext, 0, bean.getLoveId(), token, loginCallback);
    }
}
