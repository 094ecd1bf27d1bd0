/*
 * Base fragment that keeps the latest device info and user profile, and offers empty hooks for
 * them, for storage tokens and for device disconnects. onCreate takes the current values from
 * AppRuntimeData and then registers with EventBus. The sticky subscriptions then deliver the last
 * posted event of each type, which can replace those values, and each handler passes it to an
 * overridable hook. Registration lasts until onDestroy. dataLoaded is a one-way flag for
 * subclasses that load only once.
 */
package app.ui.base;

import android.content.Context;
import android.os.Bundle;

import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.beldatro.hardware_lib.result.DisConnectDeviceResult;
import com.britenix.ekou.common.response.AliyunOssToken;
import com.britenix.ekou.common.response.UserProfileBean;

import app.card.AppRuntimeData;
import com.gyf.immersionbar.components.SimpleImmersionFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseDeviceFragment extends SimpleImmersionFragment {
    public final String tag = this.getClass().getSimpleName();

    public DeviceInfoResult deviceInfo;
    public UserProfileBean userProfile;

    /**
     * Starts false and is set to true only by markLoaded. Nothing here resets it.
     */
    public boolean dataLoaded;

    public void markLoaded() {
        dataLoaded = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAliyunOssToken(AliyunOssToken token) {
        handleAliyunToken(token);
    }

    public void handleAliyunToken(AliyunOssToken token) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppRuntimeData.getOssToken();
        deviceInfo = AppRuntimeData.getDeviceInfo();
        userProfile = AppRuntimeData.getUserProfile();

        // The isRegistered guard stops a second register call on the same instance, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeviceInfoResult(DeviceInfoResult result) {
        // The result is stored before the hook runs, so handleDeviceInfo overrides can read either
        // the argument or deviceInfo.
        this.deviceInfo = result;
        this.handleDeviceInfo(result);
    }

    public void handleDeviceInfo(DeviceInfoResult result) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDisConnectDeviceResult(DisConnectDeviceResult result) {
        handleDisconnect(result);
    }

    public void handleDisconnect(DisConnectDeviceResult result) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserProfile(UserProfileBean bean) {
        this.userProfile = bean;
        this.onUserProfileUpdate(bean);
    }

    public void onUserProfileUpdate(UserProfileBean bean) {
    }

    @Override
    public void initImmersionBar() {

    }
}
