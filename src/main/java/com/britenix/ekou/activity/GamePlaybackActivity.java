/*
 * Builds a full-screen WebView with a bottom pause/stop bar in code. It then wires a
 * PausableListener to the web page, the motion controller and a strength thread, and starts the
 * file replay. togglePause flips the listener's flag, and onDestroy tears the chain down.
 * Everything is set up in onCreate before replayer.start(), so the first record already finds a
 * delegate, a stats listener and a running strength thread.
 */
package com.britenix.ekou.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.ToyModel;

import java.util.Locale;

import app.card.AppRuntimeData;
import app.stream.FileReplayer;
import app.stream.PausableListener;
import app.toy.ToyModelRegistry;
import game.bridge.BleMotionController;
import game.bridge.GameWebBridge;
import vibration.strength.StrengthThreadFactory;

/**
 * Plays a downloaded wave on the toy: FileReplayer feeds the file's records through the executors
 * into a PausableListener, which drives the strength thread and BleMotionController and shows the
 * touches on the play page. Pause holds the motions (the toy stops), stop ends the replay.
 * Extras: extra.wave_file.local_path, extra.wave_duration.
 */
public class GamePlaybackActivity extends BaseActivity {
    public WebView webView;
    public PausableListener listener;
    public FileReplayer replayer;
    public Button pauseButton;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while the replay runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        root.addView(webView);
        LinearLayout bar = new LinearLayout(this);
        pauseButton = new Button(this);
        pauseButton.setText(R.string.playback_pause);
        pauseButton.setOnClickListener(v -> togglePause());
        Button stopButton = new Button(this);
        stopButton.setText(R.string.playback_stop);
        // Stop only finishes the activity; the replay and the strength thread are shut down in
        // onDestroy.
        stopButton.setOnClickListener(v -> finish());
        bar.addView(pauseButton);
        bar.addView(stopButton);
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        ToyModel toy = ToyModelRegistry.getCurrentToy();
        // With no current toy the page is not loaded, but the replay and the motions still run.
        if (toy != null) {
            webView.loadUrl(String.format(Locale.getDefault(), "%s&language=%s", toy.getPlaySelfUrl(), AppRuntimeData.getLanguageType(activity)));
        }
        DeviceInfoResult deviceInfo = AppRuntimeData.getDeviceInfo();
        BleMotionController motion = BleMotionController.getInstance();
        listener = new PausableListener();
        listener.delegate = new GameWebBridge(webView);
        // Passes the device info to the page before any record arrives.
        listener.delegate.onDeviceInfo(deviceInfo);
        listener.statsListener = motion;
        listener.strengthThread = StrengthThreadFactory.create(deviceInfo);
        // Every strength the thread computes goes straight to the toy as a custom motion; the type
        // argument is ignored.
        listener.strengthThread.setCallback((type, strength) -> motion.sendCustomMotion(strength));
        listener.strengthThread.start();
        String path = getIntent().getStringExtra("extra.wave_file.local_path");
        // A missing duration extra reaches FileReplayer as 0.
        replayer = new FileReplayer(path, getIntent().getIntExtra("extra.wave_duration", 0), listener);
        replayer.start();
    }

    public void togglePause() {
        listener.paused = !listener.paused;
        // Pausing also sends the repeat motion, the same call onDestroy makes; resuming sends
        // nothing and lets the next records drive the toy again.
        if (listener.paused) {
            BleMotionController.getInstance().sendRepeatMotion();
        }
        pauseButton.setText(listener.paused ? R.string.playback_resume : R.string.playback_pause);
    }

    @Override
    public void onDestroy() {
        // Stops the replay first so that no record reaches the listener after its strength thread
        // is released. It then sends the repeat motion and destroys the WebView before the base
        // class cleans up.
        replayer.stop();
        listener.strengthThread.release();
        BleMotionController.getInstance().sendRepeatMotion();
        webView.destroy();
        super.onDestroy();
    }
}
