/*
 * Hosts a web-page game that is played on the device while the touches and gestures it reports are
 * recorded as a wave and turned into live strength changes. The page calls the JsBridge methods;
 * each touch or gesture event goes to the strength thread, the wave recorder and the shared
 * BleMotionController. Strength values that the thread produces are sent on through the motion
 * controller. When the page asks to exit, a recording longer than a minute is hex-encoded and
 * handed to WaveUploadService; a shorter one can only be discarded after confirmation. onGameStart
 * must run before any touch callback, because it creates the strength thread and sets the time
 * base.
 */
package com.britenix.ekou.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.beldatro.hardware_lib.result.DisConnectDeviceResult;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.GameTouchEventBean;
import com.britenix.ekou.common.response.TouchEvent;
import com.britenix.ekou.common.response.ToyModel;
import com.britenix.ekou.service.WaveUploadService;
import com.britenix.ekou.ui.CustomHintAllDialog;
import com.britenix.ekou.worker.CalcStrengthThread;

import app.card.AppRuntimeData;
import game.bridge.BleMotionController;
import game.bridge.GameWebBridge;
import app.upload.UploadPathHelper;
import app.util.CommonUtils;
import app.util.LogUtil;
import app.ui.AppHelper;
import vibration.strength.PlaceholderThread;
import vibration.strength.StrengthCallback;
import vibration.strength.StrengthThreadFactory;
import app.stream.record.BaseWaveRecorder;
import app.stream.record.WaveRecorderFactory;
import app.toy.ToyModelRegistry;
import ble.util.ByteUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 自玩游戏页面，通过网页游戏录制波形并上传
 */
public class GamePlaySelfActivity extends BaseActivity {
    private static final String TAG = GamePlaySelfActivity.class.getSimpleName();

    private WebView webView;
    /**
     * Records the wave for this session. It is created in onCreate, opened in onGameStart and
     * either uploaded or closed in exitGame.
     */
    private BaseWaveRecorder gameController;
    /**
     * Pushes device state and the duration-valid signal back into the page.
     */
    private GameWebBridge deviceWebHelper;
    /**
     * Wall-clock millis when the page reported the game start. Every touch timestamp is measured
     * from this value.
     */
    private long gameStartTime;
    private CustomHintAllDialog hintDialog;
    private PlaceholderThread strengthHelper;
    /**
     * Volatile because the recorder's completion callback and the bridge can run on threads other
     * than the UI thread. It ensures onDurationValid is sent to the page at most once.
     */
    private volatile boolean exiting = false;
    /**
     * Null until onGameStart calls startDevices, and nulled again in releaseResources.
     */
    private CalcStrengthThread strengthThread = null;
    private BleMotionController sensorRecorder;
    /**
     * Set once the session is ending, after which all touch and gesture callbacks return at once.
     * This keeps the recorder from getting events after an upload or close.
     */
    private boolean finished;
    /**
     * Tag passed by the page on exit and sent with the upload. It stays 0 if the page never sends
     * a number.
     */
    private int waveTag;

    /**
     * 申请存储读写权限
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request code must match the one checked in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x00003000);
        }
    }

    @Override
    public void handleDisConnectDeviceResult(DisConnectDeviceResult event) {
        // A disconnect is reported to the page as a null device.
        deviceWebHelper.onDeviceInfo(null);
    }

    @Override
    public void handleDeviceInfoResult(DeviceInfoResult event) {
        deviceWebHelper.onDeviceInfo(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_playback);
        webView = findViewById(R.id.web_view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setupWebView();

        requestStoragePermissions();
        ImmersionBar.with(this).fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).init();

        // Uses the deviceInfo inherited from the base activity, so the recorder type follows the
        // device known when the screen opens.
        gameController = WaveRecorderFactory.create(deviceInfo);
        sensorRecorder = BleMotionController.getInstance();
        // Built after setupWebView, which has already started loading the page. The bridge wraps
        // the same WebView.
        deviceWebHelper = new GameWebBridge(webView);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true); //关键点
        webSettings.setLoadWithOverviewMode(true);
        // 设置Web控件支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Appends a tab and the marker to the existing user agent, so the page can tell it is
        // running inside this app.
        webSettings.setUserAgentString(webSettings.getUserAgentString().concat("\tBeldatro"));

        String type = AppRuntimeData.getLanguageType(activity);
        ToyModel currentToy = ToyModelRegistry.getCurrentToy();
        // Without a current toy there is no URL to load, so the screen closes before the page or
        // bridge is set up.
        if (currentToy == null) {
            LogUtil.logError(TAG, "无法获取ToyModel。");
            finish();
            return;
        }
        // Assumes the play-self URL already has a query string. For example, ".../game?id=3"
        // becomes ".../game?id=3&language=" followed by the language type.
        String url = String.format(Locale.getDefault(), "%s&language=%s", currentToy.getPlaySelfUrl(), type);
        webView.loadUrl(url);
        // Exposes JsBridge to page scripts as the object named android. Its methods are then
        // called on a WebView background thread, not the UI thread.
        webView.addJavascriptInterface(new JsBridge(), "android");

        // 使用默认的WebViewClient，在本控件内加载页面
        webView.setWebViewClient(new WebViewClient());

        // 拦截网页的文件选择请求
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returns true without calling filePathCallback, so the page's file chooser is
                // taken over and no picker is shown.
                return true;
            }
        });
    }

    private void uploadWave() {
        // Wraps the wave bytes from the strength thread in a length prefix and hex-encodes the
        // result.
        byte[] waveBytes = strengthThread.getWaveBytes();
        byte[] pack = ByteUtils.withLengthPrefix(waveBytes);
        String stringHex = ByteUtils.toHex(pack);
        String code = AppHelper.getCurrentDeviceModelCode();
        // With no current device model code nothing is uploaded, and the caller still finishes the
        // activity.
        if (null == code) {
            return;
        }
        LogUtil.logLongError(TAG, "HEX STRING = " + stringHex);
        // Duration and file path come from the recorder, and the wave bytes come from the strength
        // thread, so both must belong to the same session.
        int duration = gameController.getElapsedSeconds();
        Intent intent = new Intent();
        intent.putExtra("EXTRA_WAVE_HEX_STRING", stringHex);
        intent.putExtra("EXTRA_WAVE_DURATION", duration);
        intent.putExtra("EXTRA_WAVE_TAG", waveTag);
        intent.putExtra("EXTRA_WAVE_MODEL", code);
        String waveFileName = gameController.getPath();
        intent.putExtra("EXTRA_WAVE_FILE_NAME", waveFileName);
        intent.setClass(activity, WaveUploadService.class);
        startService(intent);
    }

    /**
     * Back does nothing, so the only way out is the exit flow started by the page through
     * onGameExit.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0x00003000) {
            AppHelper.checkPermissionsGranted(this, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before the workers are released, which stops page callbacks
            // that would use them.
            webView.destroy();
        }
        releaseResources();
        super.onDestroy();
    }

    /**
     * 释放咯资源
     */
    private void releaseResources() {
        // Each helper is nulled after release, so a second call does nothing.
        if (null != strengthHelper) {
            strengthHelper.execute();
            strengthHelper = null;
        }
        if (null != strengthThread) {
            strengthThread.release();
            strengthThread = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags each time focus comes back, because the system bars can
        // reappear while another window has focus.
        if (hasFocus) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private List<TouchEvent> parseTouchEvents(String data) {
        // Empty input yields null, not an empty list, and the receivers get that null.
        if (CommonUtils.isEmpty(data)) {
            return null;
        }

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // GameTouchEventBean objects rather than maps.
        Type type = new TypeToken<List<GameTouchEventBean>>() {
        }.getType();
        List<GameTouchEventBean> events = new Gson().fromJson(data, type);
        List<TouchEvent> targetEvents = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            GameTouchEventBean event = events.get(i);
            TouchEvent targetEvent = new TouchEvent();
            // Uses the time the bridge call arrives, not a time from the page. For example, a
            // start at 1000 ms and a call at 3500 ms give t = 2500. The cast to int covers about
            // 24 days of play.
            targetEvent.setT((int) (System.currentTimeMillis() - gameStartTime));
            // pageX and pageY are converted to float as they stand, so the recorder gets page
            // coordinates, not screen pixels.
            targetEvent.setX(event.getPageX().floatValue());
            targetEvent.setY(event.getPageY().floatValue());
            targetEvent.setIdentifier(event.getIdentifier());
            targetEvents.add(targetEvent);
        }

        return targetEvents;
    }

    private void exitGame() {
        // The exit work runs on the UI thread because it builds a dialog and finishes the
        // activity, and the bridge calls from a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends this motion before any outcome is chosen, so it goes out whether the
                // session is uploaded or kept running.
                sensorRecorder.sendAlternateMotion();
                boolean overMinute = gameController.isOverMinute();
                if (overMinute) { //录制满1分钟，正常结束游戏并上传波形
                    // Setting finished before the upload blocks any further touch events while the
                    // wave is read.
                    finished = true;
                    uploadWave();
                    finish();
                } else {
                    // If the recording is too short, the user is asked first. Cancel leaves the
                    // game running with recording still active.
                    hintDialog = new CustomHintAllDialog(activity, getString(R.string.waveform_less_than_1_minute), new CustomHintAllDialog.ConfirmListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            finished = true;
                            // Confirming closes the recorder without uploading anything.
                            gameController.close();
                            finish();
                        }
                    });
                    hintDialog.show();
                }
            }
        });
    }

    private void startDevices() {
        // Reads the device from AppRuntimeData at game start, which can differ from the one used
        // to build the recorder in onCreate.
        DeviceInfoResult deviceInfo = AppRuntimeData.getDeviceInfo();
        deviceWebHelper.onDeviceInfo(deviceInfo);
        // 计算强度
        strengthThread = StrengthThreadFactory.create(deviceInfo);
        // Each strength the thread calculates goes straight to the motion controller; the strength
        // type is ignored.
        strengthThread.setCallback(new StrengthCallback() {
            @Override
            public void onStrengthChanged(final CalcStrengthThread.StrengthType type, int newStrength) {
                sensorRecorder.sendCustomMotion(newStrength);
            }
        });
        strengthThread.start();
        // The recorder gets the running thread before the listener is set, so its wave data comes
        // from the same calculation.
        gameController.setStrengthThread(strengthThread);
        gameController.setListener(new BaseWaveRecorder.Listener() {
            @Override
            public void onComplete() {
                // The recorder can report completion more than once; the flag lets only the first
                // report reach the page.
                if (exiting) {
                    return;
                }
                exiting = true;
                deviceWebHelper.onDurationValid();
            }
        });
    }

    private class JsBridge {

        /**
         * 游戏开始时触发,
         */
        @JavascriptInterface
        public void onGameStart() {
            // Set before startDevices, so timestamps in later touch callbacks are measured from
            // here.
            gameStartTime = System.currentTimeMillis();
            LogUtil.logLongError(TAG, "onGameStart = " + gameStartTime);

            startDevices();
            try {
                // A failure to open is only printed. The strength thread keeps running and the
                // game goes on.
                gameController.open(GamePlaySelfActivity.this, UploadPathHelper.waveFileName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 游戏结束时触发
         *
         * @param data 游戏传过来的数据
         */
        @JavascriptInterface
        public void onGameExit(String data) {
            // Empty data keeps the previous waveTag. Otherwise the page's text is parsed as a
            // decimal tag.
            if (!TextUtils.isEmpty(data)) {
                waveTag = Integer.parseInt(data);
            }
            exitGame();
            LogUtil.logLongError(TAG, "onGameExit = " + data);
        }

        /**
         * 开始触摸屏幕时触发,比如第一个触摸点触摸屏幕时
         *
         * @param data 浏览器传过来的数据
         */
        @JavascriptInterface
        public void onTouchStart(String data) {
            if (finished) {
                return;
            }
            // The same list, or null, goes to the strength thread first and then to the recorder.
            // The touch handlers below follow this pattern with their own method pair.
            List<TouchEvent> pts = parseTouchEvents(data);
            strengthThread.onMotionQueue(pts);
            gameController.onMotionQueue(pts);
        }

        /**
         * 触摸物滑动后触发
         */
        @JavascriptInterface
        public void onTouchMove(String data) {
            if (finished) {
                return;
            }
            List<TouchEvent> pts = parseTouchEvents(data);
            // Move events are fed as batches to both receivers.
            strengthThread.onMotionBatch(pts);
            gameController.onMotionBatch(pts);
        }

        @JavascriptInterface
        public void onShakingStrengthChanged(String data) {
        }

        /**
         * 结束触摸屏幕时触发，比如最后一个触摸点离开屏幕时
         */
        @JavascriptInterface
        public void onTouchEnd(String data) {
            if (finished) {
                return;
            }
            List<TouchEvent> pts = parseTouchEvents(data);
            // End events use the onMotionTouches pair.
            strengthThread.onMotionTouches(pts);
            gameController.onMotionTouches(pts);
        }

        /**
         * 手指离开屏幕区域时触发，比如第一个触摸点离开屏幕时
         */
        @JavascriptInterface
        public void onTouchLeave(String data) {
            if (finished) {
                return;
            }
            List<TouchEvent> pts = parseTouchEvents(data);
            // Leave events use the onMotionRecord pair.
            strengthThread.onMotionRecord(pts);
            gameController.onMotionRecord(pts);
        }

        /**
         * 被系统中断时触发，比如呼起了其它APP
         */
        @JavascriptInterface
        public void onTouchCancel(String data) {
            if (finished) {
                return;
            }
            List<TouchEvent> pts = parseTouchEvents(data);
            // Cancel events use the onMotionEvents pair.
            strengthThread.onMotionEvents(pts);
            gameController.onMotionEvents(pts);
        }

        /**
         * 切换通道时触发
         */
        @JavascriptInterface
        public void onChannelRemove(String data) {
        }

        /**
         * 设备电量发生变化时触发
         */
        @JavascriptInterface
        public void onDeviceBattery(String data) {

        }

        /**
         * 页面加载失败时触发
         * 刷新页面
         */
        @JavascriptInterface
        public void onLoadError() {
            // WebView methods must be called on the UI thread, so the reload is posted there from
            // the bridge thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            });
        }

        @JavascriptInterface
        public void onGameOver(String data) {

        }

        /**
         * 某个预设手势恢复原始状态时
         */
        @JavascriptInterface
        public void onPreGestureStop() {
            if (finished) {
                return;
            }
            LogUtil.logLongError(TAG, "onPreGestureStop");
            // Unlike the touch handlers, gesture handlers also send a motion command. Here the
            // controller command goes first, then the recorder, then the strength thread.
            sensorRecorder.sendPresetE();
            gameController.onMotionEnd();
            strengthThread.onMotionEnd();
        }

        /**
         * 当某个预设手势开始时
         */
        @JavascriptInterface
        public void onPreGestureStart(String data) {
            if (finished) {
                return;
            }
            LogUtil.logLongError(TAG, "onPreGestureStart = " + data);
            // Without an index nothing is sent, recorded or calculated. The index is the page's
            // decimal text.
            if (!CommonUtils.isEmpty(data)) {
                int index = Integer.parseInt(data);
                sensorRecorder.sendPresetH(index);
                gameController.onMotionIndex(index);
                strengthThread.onMotionIndex(index);
            }
        }

        @JavascriptInterface
        public void onPreSuckGestureStart(String data) {
            if (finished) {
                return;
            }
            // Logs the same labels as the plain preset gesture handlers, so the log cannot tell
            // suck gestures from the others.
            LogUtil.logLongError(TAG, "onPreGestureStart = " + data);
            if (!CommonUtils.isEmpty(data)) {
                int index = Integer.parseInt(data);
                sensorRecorder.sendIndexedMotion(index);
                gameController.onMotionStep(index);
                strengthThread.onMotionStep(index);
            }
        }

        @JavascriptInterface
        public void onPreSuckGestureStop() {
            if (finished) {
                return;
            }
            LogUtil.logLongError(TAG, "onPreGestureStop");
            sensorRecorder.sendDefaultMotion();
            gameController.onMotionStop();
            strengthThread.onMotionStop();
        }

        /**
         * 某个预设手势恢复原始状态时
         */
        @JavascriptInterface
        public void onPreCommonGestureStop() {
            if (finished) {
                return;
            }
            LogUtil.logLongError(TAG, "onPreCommonGestureStop");
            sensorRecorder.sendPresetG();
            // This stop handler calls the start methods on the recorder and the strength thread,
            // not a stop method.
            gameController.onMotionStart();
            strengthThread.onMotionStart();
        }

        /**
         * 当某个预设手势开始时
         */
        @JavascriptInterface
        public void onPreCommonGestureStart(String data) {
            if (finished) {
                return;
            }
            LogUtil.logLongError(TAG, "onPreCommonGestureStart = " + data);
            if (!CommonUtils.isEmpty(data)) {
                int index = Integer.parseInt(data);
                // The same page index drives the controller preset and the rate on both receivers.
                sensorRecorder.sendPresetIndex(index);
                gameController.onMotionRate(index);
                strengthThread.onMotionRate(index);
            }
        }

        /**
         * 某个预设手势恢复原始状态时
         */
        @JavascriptInterface
        public void onPreScaleGestureStop() {
            if (finished) {
                return;
            }
            LogUtil.logLongError(TAG, "onPreScaleGestureStop");
            // Stop sends a preset command and resets both receivers.
            sensorRecorder.sendPresetL();
            gameController.onMotionReset();
            strengthThread.onMotionReset();
        }

        /**
         * 当某个预设手势开始时
         */
        @JavascriptInterface
        public void onPreScaleGestureStart(String data) {
            if (finished) {
                return;
            }
            LogUtil.logLongError(TAG, "onPreScaleGestureStart = " + data);
            if (!CommonUtils.isEmpty(data)) {
                int index = Integer.parseInt(data);
                // The scale index is used as a level on both receivers.
                sensorRecorder.sendPresetF(index);
                gameController.onMotionLevel(index);
                strengthThread.onMotionLevel(index);
            }
        }

        /**
         * 当状态为深喉时
         */
        @JavascriptInterface
        public void onDeepThroatActivated(String data) {
            if (finished) {
                return;
            }
            // parseBoolean gives true only for "true" in any case. Null, empty or other text turns
            // the state off, which is then sent to all three receivers.
            boolean flag = Boolean.parseBoolean(data);
            strengthThread.onMotionToggle(flag);
            gameController.onMotionToggle(flag);
            sensorRecorder.sendFlaggedMotionAlt(flag);
        }

        /**
         * 当状态为爆发时
         */
        @JavascriptInterface
        public void onBurstActivated(String data) {
            if (finished) {
                return;
            }
            boolean flag = Boolean.parseBoolean(data);
            // Same flag handling as above, but through the burst set of methods.
            strengthThread.onMotionFlag(flag);
            gameController.onMotionFlag(flag);
            sensorRecorder.sendFlaggedMotion(flag);
        }
    }

}
