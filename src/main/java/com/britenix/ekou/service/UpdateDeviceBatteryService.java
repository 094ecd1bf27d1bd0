/*
 * Keeps a BLE device connection alive and polls the device's info while it is connected. onCreate
 * starts the controller, creates a Handler on its own thread and arms a 15 s connection timeout;
 * every retry then runs as a Runnable on that handler. On connect, the handshake is checked after
 * 300 ms and retried every 2 s while the BLE link is up. Once CardManager reports connected,
 * device info is fetched every 20 s, or 2 s after a failed fetch, and posted sticky. On disconnect
 * all pending work is dropped and the controller restarts after 3 s.
 */
package com.britenix.ekou.service;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import androidx.lifecycle.LifecycleService;

import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.beldatro.hardware_lib.result.DisConnectDeviceResult;
import com.britenix.ekou.UekouContext;

import app.card.AppRuntimeData;
import app.card.CardManager;
import app.util.LogUtil;
import app.util.VibratorUtils;
import app.core.base.event.ConnectTimeoutEvent;
import app.screen.ScreenHelper;
import app.ble.BleController;
import app.ble.ConnectionCallback;

import org.greenrobot.eventbus.EventBus;

public class UpdateDeviceBatteryService extends LifecycleService {

	public static final String logTag = UpdateDeviceBatteryService.class.getSimpleName();

	public BleController deviceManager;

	public final ConnectionCallback connectionListener = new ConnectionCallback() {
		@Override
		public void onDisconnected() {
			AppRuntimeData.setHandshakePending(true);
			EventBus.getDefault().post(new DisConnectDeviceResult());
			// The deviceConnected flag makes the hint appear once per lost connection, not on
			// every disconnect callback.
			if (deviceConnected) {
				ScreenHelper.showDisconnectedHint();
				deviceConnected = false;
			}
			AppRuntimeData.clearDeviceInfo();
			// This clears every pending runnable, including the 20 s device-info poll, so no
			// polling continues while disconnected.
			handler.removeCallbacksAndMessages(null);
			handler.removeCallbacks(initDeviceRunnable);
			handler.postDelayed(initDeviceRunnable, 3000);
		}

		@Override
		public void onConnected() {
			AppRuntimeData.setHandshakePending(true);
			// Marks the next successful device-info fetch as the first one, which sets the flag on
			// the result and triggers the vibration.
			firstTime = true;
			deviceConnected = true;
			handler.removeCallbacks(connectionTimeoutTask);
			handler.removeCallbacks(initDeviceRunnable);
			handler.removeCallbacks(handshakeRunnable);
			handler.postDelayed(handshakeRunnable, 300L);
		}
	};

	public final void scheduleConnectionTimeout() {
		// The 15 s check only posts ConnectTimeoutEvent if BLE is still not connected when it
		// fires.
		handler.postDelayed(connectionTimeoutTask, 15 * 1000L);
	}

	public final Runnable connectionTimeoutTask = new Runnable() {
		@Override
		public void run() {
			if (!deviceManager.isConnected())
				EventBus.getDefault().post(new ConnectTimeoutEvent());
		}
	};

	public final Runnable initDeviceRunnable = new Runnable() {
		@Override
		public void run() {
			deviceManager.start();
		}
	};

	public final Runnable handshakeRunnable = new Runnable() {
		@Override
		public void run() {
			if (!CardManager.getInstance().isConnected()) {
				if (deviceManager.isConnected()) {
					LogUtil.logError(logTag, "handshake failed, continuing");
					// The handshake is retried only while the BLE link is up. If the link is down,
					// the chain stops and the next onConnected restarts it.
					handler.postDelayed(handshakeRunnable, 2000L);
				}
				return;
			}
			AppRuntimeData.setHandshakePending(false);
			handler.postDelayed(deviceInfoRunnable, 300L);
		}
	};

	public final Runnable deviceInfoRunnable = new Runnable() {
		@Override
		public void run() {
			// A fetch happens only when the runtime data is not ready and BLE is connected;
			// otherwise the poll just reschedules itself.
			if (!AppRuntimeData.isReady() && deviceManager.isConnected()) {
				DeviceInfoResult deviceInfo = CardManager.getInstance().getDeviceInfo();
				if (!deviceInfo.isSuccess()) {
					LogUtil.logError(logTag, "获取设备信息失败！！！！");
					handler.removeCallbacks(deviceInfoRunnable);
					handler.postDelayed(deviceInfoRunnable, 2000L);
					return;
				}
				deviceInfo.setFirstTime(firstTime);
				if (firstTime) {
					VibratorUtils.vibratePattern(UekouContext.getInstance().getContext(), new long[]{100L, 1000L}, false);
					firstTime = false;
				}
				AppRuntimeData.setDeviceInfo(deviceInfo);
				EventBus.getDefault().postSticky(deviceInfo);
			}
			// Removing the runnable before posting keeps a single pending instance, so the poll
			// never runs twice in parallel.
			handler.removeCallbacks(deviceInfoRunnable);
			handler.postDelayed(deviceInfoRunnable, 20000L);
		}
	};

	public boolean firstTime;

	public boolean deviceConnected;

	public Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		super.onBind(intent);
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.logError(logTag, "onCreate");
		deviceManager = BleController.getInstance();
		deviceManager.setConnectionCallback(connectionListener);
		deviceManager.start();
		HandlerThread handlerThread = new HandlerThread("UpdateDeviceBatteryService");
		handlerThread.start();
		// The handler runs on its own looper, so the handshake and getDeviceInfo calls stay off
		// the main thread.
		handler = new Handler(handlerThread.getLooper());
		scheduleConnectionTimeout();
	}

	@Override
	public void onDestroy() {
		LogUtil.logError(logTag, "onDestroy");
		// The listener is detached first, so closing BLE below does not trigger onDisconnected and
		// its 3 s restart.
		deviceManager.setConnectionCallback(null);
		handler.removeCallbacksAndMessages(null);
		if (deviceManager != null) {
			deviceManager.closeBle();
			deviceManager.clearReceiveQueue();
		}
		AppRuntimeData.clearDeviceInfo();
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.logError(logTag, "onUnbind");
		return super.onUnbind(intent);
	}


}
