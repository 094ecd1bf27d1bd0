/*
 * Runs the app's four-page main screen: a ViewPager2 kept in step with a bottom navigation bar,
 * plus the session work that starts once permissions are settled. onCreate builds the pages and
 * two FirmwareUpdater helpers, then checkPermissions; its granted, cancelled and permission-result
 * branches all reach initAfterPermission, which starts login, loads the profile and block list,
 * binds the battery service and checks app firmware. A first-time device info result starts device
 * authentication: a safe random, then decryptSafeData, then device registration and, when
 * deviceInfo reports more than 30 charge, a device firmware check. EventBus events reload data
 * when the network returns and upload remote game results. onDestroy unbinds and logs out.
 */
package com.britenix.ekou.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.beldatro.holyhot.R;
import com.tencent.qcloud.tuikit.tuichat.model.RemoteGameResult;
import com.britenix.ekou.UekouContext;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.DurationSummary;
import com.britenix.ekou.common.response.SafeRandomResponseBean;
import com.britenix.ekou.common.response.UserBlockActionResult;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.service.UpdateDeviceBatteryService;
import com.britenix.ekou.ui.CustomHintAllDialog;

import ble.profile.DeviceProfile;
import app.card.AppRuntimeData;
import app.card.CardManager;
import app.ui.AppHelper;
import app.ui.FirmwareUpdater;
import app.game.fragment.FindingTabFragment;
import app.game.fragment.MeFragment;
import app.game.fragment.MainMessageFragment;
import app.game.fragment.WaveRankFragment;
import app.data.api.ApiClient;
import app.util.BitmapTarget;
import app.util.LogUtil;
import app.util.ScreenUtil;
import app.util.CommonUtils;
import app.util.ToastUtils;
import app.util.UserProfileChecker;
import app.popup.DurationRecordPopup;
import app.card.event.FindingTabClickEvent;
import app.card.event.PlayTabClickEvent;
import app.card.event.StateEvent;
import game.bridge.BleMotionController;
import app.callback3.DataCallback;
import app.screen.ScreenHelper;
import app.ui.base.WeakMainHandler;
import ui.click.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseActivity implements ImageWatcher.Loader {
    public static final String TAG = MainActivity.class.getSimpleName();
    public BottomNavigationView bottomNavigationView;
    public ViewPager2 viewPager;
    /**
     * Holds the page fragments in tab order: play, finding, message, mine. The pager adapter reads
     * this same list, so this order fixes the indices 0 to 3 used by the nav listener,
     * onPageSelected and onNewIntent.
     */
    public final List<Object> fragments = new ArrayList<>();
    public WaveRankFragment playFragment;
    public FindingTabFragment findingFragment;
    public MainMessageFragment messageFragment;
    public MeFragment mineFragment;
    /**
     * Created with argument 1 in onCreate. It checks the app firmware in initAfterPermission and
     * opens the downloaded file after request 12289 returns RESULT_OK.
     */
    public FirmwareUpdater firstRankHelper;
    /**
     * Created with argument 0 in onCreate. It is used only for the device firmware check in
     * deviceAuthCallback.
     */
    public FirmwareUpdater secondRankHelper;
    /**
     * Both callbacks are empty, so the binder is never read. The binding just keeps
     * UpdateDeviceBatteryService created while bound, because bindService uses BIND_AUTO_CREATE.
     */
    public final ServiceConnection batteryServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * Initial page handed to the pager in initView.
     */
    public int currentPage = 0;
    /**
     * Created by the first successful showUnreadBadge call and reused by every later call.
     */
    public q.rorbin.badgeview.Badge badgeView;
    public ImageWatcher imageWatcher;
    /**
     * Set by the first back press and cleared 2000 ms later. A second press inside that window
     * finishes the activity.
     */
    public boolean backPressedOnce;
    public View rootView;
    /**
     * Holds the result of bindService. onDestroy unbinds only when this is true, because unbinding
     * a connection that was never bound throws.
     */
    public boolean serviceBound;

    /**
     * Maps each menu item to page 0 to 3 without a scroll animation. It returns true so the tapped
     * item shows as selected. An unknown id leaves the page unchanged but still returns true.
     */
    private BottomNavigationView.OnItemSelectedListener mOnNavigationItemSelectedListener = item -> {
        switch (item.getItemId()) {
            case R.id.menu_play:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.menu_finding:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.menu_message:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.menu_mine:
                viewPager.setCurrentItem(3, false);
                break;
            default:
        }
        return true;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        firstRankHelper = new FirmwareUpdater(MainActivity.this, 1);
        secondRankHelper = new FirmwareUpdater(MainActivity.this, 0);
        // The helpers and views must exist before checkPermissions. It can call
        // initAfterPermission right away, and that uses firstRankHelper.
        initView();
        checkPermissions();
        // This timer runs for the activity's lifetime; onDestroy stops it.
        UekouContext.getInstance().startRefreshTimer();
        ImmersionBar.with(MainActivity.this)
                .statusBarDarkFont(false, 0.0f)
                .navigationBarColor(R.color.color_main_menu, 1f)
                .init();
    }

    /**
     * Runtime checks apply only from API 23 (M); below that, initialisation starts at once. All
     * three permissions (read storage, fine and coarse location) must be granted to skip the
     * dialog. If any is missing, Confirm requests all three together with code 12288, and Cancel
     * continues without them.
     */
    public final void checkPermissions() {
        // 检查安卓版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readCheck = androidx.core.content.ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int locationCheck = androidx.core.content.ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            int locationCoarseCheck = androidx.core.content.ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            if (readCheck == PackageManager.PERMISSION_GRANTED && locationCheck == PackageManager.PERMISSION_GRANTED
                    && locationCoarseCheck == PackageManager.PERMISSION_GRANTED) {
                initAfterPermission();
            } else {
                new CustomHintAllDialog(MainActivity.this,
                        getString(R.string.main_activity_permission_request_title),
                        getString(R.string.main_activity_permission_request_description),
                        getString(R.string.cancel),
                        getString(R.string.confirm), new CustomHintAllDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION};
                        // The outcome arrives in onRequestPermissionsResult under the same code
                        // 12288.
                        requestPermissions(permissions, 12288);
                    }

                    @Override
                    public void onCancel() {
                        initAfterPermission();
                    }
                }).show();
            }
        } else {
            initAfterPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 12288 is the request code used in checkPermissions
        if (requestCode == 12288) {
            AppHelper.checkPermissionsGranted(MainActivity.this, permissions, grantResults);
            // This runs whatever the user chose, so a denial still starts login and the data
            // loads.
            initAfterPermission();
        }
    }

    /**
     * The three requests go through ProgressSubscriberWrapper with this activity's lifecycle. The
     * app firmware check is passed the fixed version string "V2.0.2".
     */
    public final void initAfterPermission() {
        UekouContext.getInstance().startLoginFlow();
        loadUserProfile();
        loadBlockActions();
        bindBatteryService();
        firstRankHelper.fetchAppFirmware("V2.0.2", getLifecycle());
    }

    /**
     * super is not called, so no view or fragment state is written to outState. A recreated
     * activity builds its pages again in initView.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved
    }

    /**
     * Second step of device authentication. The server random is converted through CardManager and
     * sent with the device SN to decryptSafeData, and success continues in deviceAuthCallback. No
     * request is made when no device info is cached.
     */
    public final DataCallback<SafeRandomResponseBean> safeRandomCallback = new DataCallback<SafeRandomResponseBean>() {
        @Override
        public void onSuccess(SafeRandomResponseBean data) {
            byte[] bytesRandom = CardManager.getInstance().readBytes(data.getRandom());
            String getTick = ble.util.ByteUtils.toHex(bytesRandom);
            DeviceInfoResult info = AppRuntimeData.getDeviceInfo();
            if (info == null) return;
            String sn = info.getSn();
            LogUtil.logError(TAG, "sn = " + sn);
            ProgressSubscriberWrapper<Object> subscriber = new ProgressSubscriberWrapper<>(getApplicationContext(),
                    false, deviceAuthCallback, getLifecycle());
            // The server gets the hex of the converted bytes together with the untouched random
            // and its key.
            ApiClient.getInstance().decryptSafeData(sn, getTick, data.getRandom(), data.getRandomKey()).subscribe(subscriber);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable cause) {

        }
    };

    /**
     * Final step of device authentication. The flag is set before the null check, so it stays true
     * even when no device info is cached. Registration uses the first three characters of the SN
     * as its code, so "ABC12345" gives "ABC". Both versions get a "V" prefix, so hardware version
     * 3 is sent as "V3".
     */
    public final DataCallback<Object> deviceAuthCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object data) {
            LogUtil.logError(TAG, "设备认证成功");
            AppRuntimeData.setDeviceAuthenticated(true);
            DeviceInfoResult info = AppRuntimeData.getDeviceInfo();
            if (info == null) return;
            String sn = info.getSn();
            if (!TextUtils.isEmpty(sn)) {
                String code = sn.substring(0, 3);
                String hardwareVersion = "V" + info.getHardwareVersion();
                String softwareVersion = "V" + info.getSoftwareVersion();
                ProgressSubscriberWrapper<Object> subscriber = new ProgressSubscriberWrapper<>(getApplicationContext(),
                        false, noopCallback, getLifecycle());
                ApiClient.getInstance().registerDevice(code, sn, softwareVersion, hardwareVersion).subscribe(subscriber);
                // The firmware check reads the charge from the deviceInfo field, not from the
                // local info. A charge of exactly 30 skips it, while 31 runs it.
                if (deviceInfo.getElectricityQuantity() > 30) {
                    DeviceProfile accountInfo = app.ble.BleController.getInstance().getCurrentDevice();
                    secondRankHelper.fetchDeviceFirmware(accountInfo.vendorName(), sn, softwareVersion, getLifecycle());
                }
            }
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable cause) {

        }
    };

    /**
     * This callback accepts any result and ignores success and failure alike. It serves
     * fire-and-forget requests such as device registration.
     */
    public final DataCallback<Object> noopCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable cause) {
        }
    };

    public final void bindBatteryService() {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, UpdateDeviceBatteryService.class);
        serviceBound = bindService(intent, batteryServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * First step of device authentication. handleDeviceInfoResult starts it only for a first-time
     * result, and the response goes to safeRandomCallback.
     */
    public final void fetchSafeRandom() {
        ProgressSubscriberWrapper<SafeRandomResponseBean> subscriber = new ProgressSubscriberWrapper<>(getApplicationContext(),
                false, safeRandomCallback, getLifecycle());
        ApiClient.getInstance().getSafeRandom().subscribe(subscriber);
    }

    /**
     * Not final because onDestroy sets it to null. Every network-enabled event loads the list
     * again, so each entry is passed to cacheBlockAction once per load.
     */
    public DataCallback<List<UserBlockActionResult>> blockActionCallback = new DataCallback<List<UserBlockActionResult>>() {
        @Override
        public void onSuccess(List<UserBlockActionResult> data) {
            for (UserBlockActionResult result : data) {
                AppRuntimeData.cacheBlockAction(result);
            }
            LogUtil.logError(TAG, "操作限制个数:" + data.size());
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable cause) {

        }
    };

    public final void loadBlockActions() {
        // The wrapper gets this activity as its context, while the device authentication calls
        // pass the application context.
        ProgressSubscriberWrapper<List<UserBlockActionResult>> subscriber = new ProgressSubscriberWrapper<>(MainActivity.this,
                false, blockActionCallback, getLifecycle());
        ApiClient.getInstance().getBlockList().subscribe(subscriber);
    }

    /**
     * The profile is saved before the completeness check, so it is cached even when this activity
     * then leaves for profile creation. onDestroy sets this field to null.
     */
    public DataCallback<UserProfileBean> profileCallback = new DataCallback<UserProfileBean>() {
        @Override
        public void onSuccess(UserProfileBean data) {
            AppRuntimeData.saveUserProfile(data);
            checkUserProfile(data);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable cause) {

        }
    };

    public final void loadUserProfile() {
        ProgressSubscriberWrapper<UserProfileBean> subscriber = new ProgressSubscriberWrapper<>(MainActivity.this,
                false, profileCallback, getLifecycle());
        ApiClient.getInstance().getUserProfile(null, null).subscribe(subscriber);
    }

    /**
     * An incomplete profile opens CreateUserInfoActivity and finishes this activity, which leads
     * to onDestroy and its logout. The isFinishing check stops a second launch when another
     * profile response arrives while already finishing.
     */
    public final void checkUserProfile(UserProfileBean userProfile) {
        if (!UserProfileChecker.isProfileComplete(userProfile)) {
            if (isFinishing()) return;
            startActivityOfClass(CreateUserInfoActivity.class);
            finish();
        }
    }

    /**
     * The first call attaches a QBadgeView to menu item view 2, the message tab, reached through
     * the nav bar's first child. Later calls only update the number. If those views are not there
     * yet, nothing is created and the next call tries again.
     */
    public void showUnreadBadge(int count) {
        if (badgeView != null) {
            badgeView.setBadgeNumber(count);
        } else {
            ViewGroup group = (ViewGroup) bottomNavigationView.getChildAt(0);
            if (group == null) return;
            View item = group.getChildAt(2);
            if (item == null) return;
            q.rorbin.badgeview.QBadgeView qBadgeView = new QBadgeView(this);
            qBadgeView.bindTarget(item);
            qBadgeView.setBadgeNumber(count);
            qBadgeView.setShowShadow(false);
            qBadgeView.setBadgePadding(getResources().getDimension(R.dimen.dp_2_5), true);
            qBadgeView.setGravityOffset(getResources().getDimension(R.dimen.dp_5), getResources().getDimension(R.dimen.dp_2), true);
            qBadgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
            badgeView = qBadgeView;
        }
    }

    /**
     * createFragment returns the instances stored in the shared list instead of new ones. The
     * pages are therefore the same objects held in the activity's fragment fields.
     */
    public static class MainPagerAdapter extends FragmentStateAdapter {

        public final List<Object> fragments;

        public MainPagerAdapter(MainActivity activity, List<Object> fragments) {
            super(activity);
            this.fragments = fragments;
        }

        @Override
        public Fragment createFragment(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    public ImageWatcher getImageWatcher() {
        return imageWatcher;
    }

    public BottomNavigationView getBottomNavigationView() {
        return bottomNavigationView;
    }

    public View getParentView() {
        return rootView;
    }

    public final void initView() {
        rootView = findViewById(R.id.rl_parent);
        bottomNavigationView = findViewById(R.id.main_menu);
        bottomNavigationView.setItemTextColor(androidx.core.content.ContextCompat.getColorStateList(this, R.color.selector_main_menu_text_color));
        bottomNavigationView.setItemIconTintList(androidx.core.content.ContextCompat.getColorStateList(this, R.color.selector_main_menu_text_color));
        viewPager = findViewById(R.id.fragment_container);
        playFragment = new WaveRankFragment();
        fragments.add(playFragment);
        findingFragment = new FindingTabFragment(MainActivity.this);
        fragments.add(findingFragment);
        messageFragment = new MainMessageFragment(MainActivity.this);
        fragments.add(messageFragment);
        mineFragment = new MeFragment(MainActivity.this);
        fragments.add(mineFragment);
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(MainActivity.this, fragments);
        viewPager.setAdapter(pagerAdapter);
        // One page on each side of the current one is kept alive. Swiping is off, so pages change
        // only through the bottom bar or code.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setUserInputEnabled(false);
        // currentPage is still 0 here, so the play page is shown first.
        viewPager.setCurrentItem(currentPage, false);
        ScreenUtil.logScreenInfo(MainActivity.this);
        ImageWatcher.Helper imageBuilder = ImageWatcher.Helper.with(MainActivity.this);
        imageBuilder.setLoader(MainActivity.this);
        imageWatcher = imageBuilder.create();
        // Keeps the nav selection and the backgrounds in step with the page. setSelectedItemId
        // fires the item listener, which asks for the page already shown, so nothing moves. Page 1
        // leaves the backgrounds as they were and refreshes the finding tabs. Pages 2 and 3 switch
        // to the white menu bar.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        bottomNavigationView.setSelectedItemId(R.id.menu_play);
                        rootView.setBackgroundResource(R.mipmap.bg_main_play_fragment);
                        bottomNavigationView.setBackgroundResource(R.drawable.main_activity_menu_bg);
                        break;
                    case 1:
                        bottomNavigationView.setSelectedItemId(R.id.menu_finding);
                        findingFragment.refreshTabs();
                        break;
                    case 2:
                        bottomNavigationView.setSelectedItemId(R.id.menu_message);
                        rootView.setBackgroundResource(R.mipmap.bg_user_moment);
                        bottomNavigationView.setBackgroundResource(R.drawable.main_activity_menu_bg_white);
                        break;
                    case 3:
                        bottomNavigationView.setSelectedItemId(R.id.menu_mine);
                        rootView.setBackgroundResource(R.mipmap.bg_main_me);
                        bottomNavigationView.setBackgroundResource(R.drawable.main_activity_menu_bg_white);
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bottomNavigationView.setOnItemSelectedListener(mOnNavigationItemSelectedListener);
        ((ViewGroup) bottomNavigationView.getChildAt(0)).getChildAt(0).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                viewPager.setCurrentItem(0, false);
            }

            @Override
            public void onDebouncedClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new PlayTabClickEvent());
            }
        });
        ((ViewGroup) bottomNavigationView.getChildAt(0)).getChildAt(1).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                viewPager.setCurrentItem(1, false);
            }

            @Override
            public void onDebouncedClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new FindingTabClickEvent());
            }
        });
    }

    /**
     * Glide loads the URL as a bitmap, caching the original data on disk, and BitmapTarget passes
     * the result to the ImageWatcher callback.
     */
    @Override
    public void load(Context context, String url, ImageWatcher.LoadCallback loadCallback) {
        com.bumptech.glide.Glide.with(context).asBitmap()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .load(url)
                .into(new BitmapTarget(loadCallback));
    }

    @Override
    public void handleDeviceInfoResult(DeviceInfoResult deviceInfoResult) {
        // The low power warning uses the deviceInfo field. The zero-charge check below reads the
        // incoming result instead.
        ScreenHelper.warnLowPower(deviceInfo.getElectricityQuantity());
        if (deviceInfoResult.isFirstTime()) {
            fetchSafeRandom();
        }
        if (deviceInfoResult.getElectricityQuantity() == 0) {
            BleMotionController.getInstance().sendRepeatMotion();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 12289 with RESULT_OK opens the downloaded file; any other result is ignored
        // here.
        if (requestCode == 12289 && resultCode == RESULT_OK) {
            firstRankHelper.openDownloadedFile();
        }
    }

    @Override
    public void onBackPressed() {
        // An open image preview consumes the back press before the exit logic runs.
        if (imageWatcher.handleBackPressed()) {
            return;
        }
        if (backPressedOnce) {
            finishAfterTransition();
        } else {
            backPressedOnce = true;
            ToastUtils.showToastRes(R.string.press_back_again_to_finish);
            // After 2000 ms the flag resets, so presses more than two seconds apart only show the
            // toast again.
            new Handler(Looper.getMainLooper()).postDelayed(() -> resetBackPressed(), 2000);
        }
    }

    private void resetBackPressed() {
        backPressedOnce = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This guard matches the bindService result stored in bindBatteryService.
        if (serviceBound) {
            unbindService(batteryServiceConnection);
            serviceBound = false;
        }
        // Only the two non-final callbacks can be cleared. Logout runs whenever this activity is
        // destroyed, including after the finish in checkUserProfile.
        profileCallback = null;
        blockActionCallback = null;
        UekouContext.getInstance().stopRefreshTimer();
        UekouContext.getInstance().cancelTokenRetry();
        UekouContext.getInstance().logout();
        LogUtil.logError(TAG, "onDestroy");
    }

    /**
     * Reuses this instance; setIntent makes later getIntent calls see the new extras. The page
     * changes only when the requested page (default 0) differs from the shown one; the finding
     * tab also turns to the requested finding page.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int startFragment = getIntent().getIntExtra("extra.start.fragment", 0);
        if (viewPager.getCurrentItem() != startFragment) {
            viewPager.setCurrentItem(startFragment, false);
        }
        // The inner finding pager moves only once the finding fragment has created it. Its page
        // comes from "extra.finding.fragment.page", default 0.
        if (startFragment == 1 && findingFragment.viewPager != null) {
            int subType = getIntent().getIntExtra("extra.finding.fragment.page", 0);
            findingFragment.viewPager.setCurrentItem(subType, false);
        }
    }

    /**
     * An enabled state reloads the profile and block list; a disabled one does nothing.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onNetworkStatusEvent(StateEvent event) {
        if (event.isEnabled()) {
            loadUserProfile();
            loadBlockActions();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteGameResult(RemoteGameResult gameResult) {
        // Each result gets its own handler, so results arriving close together keep separate
        // summaries. Message 1 starts the upload.
        new RemoteGameHandler(MainActivity.this, gameResult).sendEmptyMessage(1);
    }

    /**
     * Uploads one remote game result in two chained requests: the duration summary first, then
     * startRemoteGame. It uses the app context and the process lifecycle, so the requests are not
     * tied to this activity.
     */
    public static final class RemoteGameHandler extends WeakMainHandler<MainActivity> {

        public final RemoteGameResult gameResult;
        public final Context context;
        public DurationSummary durationSummary;

        public RemoteGameHandler(MainActivity referent, RemoteGameResult gameResult) {
            super(referent);
            this.gameResult = gameResult;
            context = UekouContext.getInstance().getContext();
        }

        @Override
        public void dispatchMessage(MainActivity referent, Message msg) {
            switch (msg.what) {
                // Only message 1 does any work; other message codes are ignored.
                case 1: {
                    ProgressSubscriberWrapper<DurationSummary> subscriber = new ProgressSubscriberWrapper<>(context,
                            false, summaryCallback, ProcessLifecycleOwner.get().getLifecycle());
                    ApiClient.getInstance().getDurationSummary().subscribe(subscriber);
                    break;
                }
            }
        }

        /**
         * Keeps the summary, then uploads the game with the current device model code. No upload
         * happens when that code is empty. On success, a duration at least equal to the history
         * shows a centred record popup on the current activity. For example, 120 against 100 shows
         * it and 90 does not.
         */
        public final DataCallback<DurationSummary> summaryCallback = new DataCallback<DurationSummary>() {
            @Override
            public void onSuccess(DurationSummary data) {
                durationSummary = data;
                ProgressSubscriberWrapper<Object> wrapper = new ProgressSubscriberWrapper<>(context, false,
                        new DataCallback<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                if (durationSummary != null && gameResult.getDuration() >= durationSummary.getHistoryDuration()) {
                                    Activity activity = UekouContext.getInstance().getCurrentActivity();
                                    if (activity == null) return;
                                    DurationRecordPopup popup = new DurationRecordPopup(activity, gameResult.getDuration());
                                    popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, -1, -1);
                                }
                            }

                            @Override
                            public void onFailure(HttpFailedReason reason, Throwable cause) {
                            }
                        }, ProcessLifecycleOwner.get().getLifecycle());
                String deviceCode = AppHelper.getCurrentDeviceModelCode();
                if (CommonUtils.isEmpty(deviceCode)) return;
                ApiClient.getInstance().startRemoteGame(gameResult.getLocalLoveId(),
                        gameResult.getRemoteLoveId(), gameResult.getChannelId(),
                        gameResult.getTouchTime(), gameResult.getHeartIndex(),
                        gameResult.getStartTime(), gameResult.getEmoji(),
                        gameResult.getScore(), gameResult.getDuration(), deviceCode).subscribe(wrapper);
            }

            @Override
            public void onFailure(HttpFailedReason reason, Throwable cause) {
            }
        };
    }
}
