/*
 * Starts the app's process-wide services when the process launches. onCreate first initialises the
 * UI layer, the device SDK and the UekouContext singleton. Crash reporting and push start only
 * when a stored preference flag is set. It then installs the main-thread block monitor and the
 * websocket handler, hooks UekouContext into activity and process lifecycle events, and registers
 * a connectivity receiver that onTerminate removes. initCrashReport and initPush are static and
 * take their context from UekouContext, so they only work after its init has run.
 */
package com.britenix.ekou;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import androidx.multidex.MultiDex;

import com.github.moduth.blockcanary.BlockCanary;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.britenix.ekou.service.NetWorkStateReceiver;

import app.device.sdk.SdkInitializer;
import app.main.core.AppBlockCanaryContext;
import app.card.BooleanDefaults;
import app.main.core.common.ui.UiInitializer;
import app.util.CommonUtils;
import app.util.LogUtil;
import app.util.PrefsUtil;
import websocket.WebSocketHandler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class UekouApplication extends Application {
    public NetWorkStateReceiver networkStateReceiver;

    /**
     * The upload flag is true when the process name matches the package name or cannot be read. A
     * process named like "<package>:push" therefore gets false and sends no reports.
     */
    public static void initCrashReport() {
        Context context = UekouContext.getInstance().getContext();
        String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only report crashes from the main process
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // The crash server is a setting, so that runs and tests point it at this machine.
        if (System.getProperty("ekou.crash.url") != null) {
            CrashReport.setServerUrl(System.getProperty("ekou.crash.url"));
        }
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", BooleanDefaults.defaultFalse,
                strategy);
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline; trim also strips the trailing NUL characters
     * that cmdline carries, because trim removes every character up to U+0020. Any failure, such
     * as a missing file, is printed and yields null. The reader is closed on every path.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static boolean hasAccessToken() {
        // True when the stored "access.token" preference is non-empty as CommonUtils judges it.
        return !CommonUtils.isEmpty(PrefsUtil.getStringValue("access.token"));
    }

    public static void initPush() {
        Context context = UekouContext.getInstance().getContext();
        PushManager.getInstance().initialize(context);
        PushManager.getInstance().setDebugLogger(context, log -> LogUtil.logVerbose("PUSH_LOG", log));
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here so secondary dex files are loadable before onCreate touches
        // any class in them.
        MultiDex.install(base);
    }

    public final void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The field keeps this exact instance so unregisterNetworkReceiver can remove the same
        // object.
        networkStateReceiver = new NetWorkStateReceiver(this);
        registerReceiver(networkStateReceiver, filter);
    }

    public final void unregisterNetworkReceiver() {
        // Skips when registration never happened, since unregistering an unknown receiver throws
        // IllegalArgumentException.
        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UiInitializer.init(this);
        SdkInitializer.getInstance().init(this);
        // Must come before initCrashReport and initPush, which read the context this call stores.
        UekouContext.getInstance().init(this);
        // Once the privacy prompt was accepted (LoginActivity), crash reporting and push start
        // on every launch.
        if (PrefsUtil.getBooleanWithDefault("first.time.open.app", false)) {
            initCrashReport();
            initPush();
        }
        BlockCanary.install(this, new AppBlockCanaryContext()).start();
        WebSocketHandler.init(this);
        // The singleton tracks the resumed activity through these callbacks and process pause and
        // resume through the lifecycle observer.
        registerActivityLifecycleCallbacks(UekouContext.getInstance());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(UekouContext.getInstance());
        registerNetworkReceiver();
    }

    @Override
    public void onTerminate() {
        unregisterNetworkReceiver();
        super.onTerminate();
    }
}
