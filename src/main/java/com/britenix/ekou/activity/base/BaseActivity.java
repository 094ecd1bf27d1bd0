/*
 * Shared base for the app's activities. On creation it registers itself with ActivityStack, loads
 * the cached device info and user profile from AppRuntimeData, and adds a process-wide IM SDK
 * listener. On resume it subscribes to EventBus, and on destroy it unsubscribes and unregisters.
 * Sticky events for user profile, device info, device disconnection and OSS token arrive on the
 * main thread, update the cached fields where held, and are forwarded to empty handle* hooks that
 * subclasses override. It also applies the chosen language to the base context, hides the keyboard
 * on taps outside a focused EditText, and offers a permission dialog leading to the app's system
 * settings page.
 */
package com.britenix.ekou.activity.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.beldatro.hardware_lib.result.DisConnectDeviceResult;
import com.beldatro.holyhot.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.britenix.ekou.UekouContext;
import com.britenix.ekou.common.response.AliyunOssToken;
import com.britenix.ekou.common.response.UserProfileBean;

import app.card.AppRuntimeData;
import app.ui.AppHelper;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.language.LanguageUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {
    public Context activity;
    public UserProfileBean userProfile;
    public DeviceInfoResult deviceInfo;

    /**
     * Static, so one listener instance is shared by every activity, and each activity's onCreate
     * adds it. Both callbacks use the application context from UekouContext rather than an
     * activity.
     */
    public static final V2TIMSDKListener imSdkListener = new V2TIMSDKListener() {
        @Override
        public void onKickedOffline() {
            final Context context = UekouContext.getInstance().getContext();
            ToastUtil.toastLongMessage(context.getString(R.string.repeat_login_tip));
            AppHelper.logoutToLogin(context);
        }

        @Override
        public void onUserSigExpired() {
            UekouContext.getInstance().getContext();
            AppRuntimeData.clearTencentUserSig();
            UekouContext.getInstance().startLoginFlow();
        }
    };

    @Override
    public void attachBaseContext(Context newBase) {
        String s = AppRuntimeData.getLanguageType(activity);
        if (CommonUtils.isEmpty(s)) {
            Resources resources = newBase.getResources();
            Configuration configuration = resources.getConfiguration();
            s = configuration.locale.getLanguage();
        }
        AppRuntimeData.noOpValue(s);
        super.attachBaseContext(LanguageUtil.wrapContext(newBase, s));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {

                View v = getCurrentFocus();
                if (isTouchOutsideEditText(v, ev)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm == null) {
                        return super.dispatchTouchEvent(ev);
                    }

                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }

    public static void goToAppSettings(BaseActivity baseActivity) {
        baseActivity.openAppDetailsSettings();
    }

    public final void openAppDetailsSettings() {
        // Targets this app's own page in system settings through a package: URI. A failure to
        // start the activity is caught and only logged.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        try {
            startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats event coordinates as window coordinates and compares them with the view's window
     * location. Edges count as outside: for left 10 and width 100, an x of 10 or 110 returns true.
     * A null or non-EditText view returns false.
     */
    public final boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v == null || !(v instanceof EditText)) {
            return false;
        }
        {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            return !(ev.getX() > ((float) left) && ev.getX() < ((float) (v.getWidth() + left)) && ev.getY() > ((float) top) && ev.getY() < ((float) (v.getHeight() + top)));
        }
    }

    /**
     * 显示没权限提醒的对话框
     */
    public void showPermissionDialog(int tips) {
        // tips is a string resource id used as the message. The positive button opens the app
        // settings page, and Cancel only dismisses the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.permission_setting));
        builder.setMessage(getString(tips));
        builder.setPositiveButton(getString(R.string.go_grant_permisson), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToAppSettings(BaseActivity.this);
            }
        });
        builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }


    public void startActivityOfClass(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * Because the subscription is sticky, the latest event of each type is delivered as soon as
     * onResume registers, even if it was posted before this activity existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAliyunOssToken(AliyunOssToken aliyunOssToken) {
        handleAliyunOssToken(aliyunOssToken);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = this;
        ActivityStack.register(this, this.getClass());

        AppRuntimeData.getOssToken();
        deviceInfo = AppRuntimeData.getDeviceInfo();
        userProfile = AppRuntimeData.getUserProfile();

        V2TIMManager.getInstance().addIMSDKListener(imSdkListener);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.unregister(this);

        // Registration happens in onResume, so an activity destroyed without resuming was never
        // registered; the check skips unregistering in that case.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDeviceInfoResult(DeviceInfoResult deviceInfoResult) {
        // The field is set before the hook runs, so overrides also see the new value in
        // deviceInfo.
        this.deviceInfo = deviceInfoResult;
        handleDeviceInfoResult(deviceInfoResult);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDisConnectDeviceResult(DisConnectDeviceResult disConnectDeviceResult) {
        handleDisConnectDeviceResult(disConnectDeviceResult);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guarded because onResume runs on every return to the foreground, and EventBus throws on
        // a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserProfile(UserProfileBean userProfile) {
        this.userProfile = userProfile;
        handleUserProfile(userProfile);

    }

    /**
     * These hooks default to no-ops; subclasses override only the events they need.
     */
    public void handleUserProfile(UserProfileBean userProfile) {
    }

    public void handleDeviceInfoResult(DeviceInfoResult deviceInfo) {
    }

    public void handleDisConnectDeviceResult(DisConnectDeviceResult disConnectDeviceResult) {
    }

    public void handleAliyunOssToken(AliyunOssToken aliyunOssToken) {
    }
}
