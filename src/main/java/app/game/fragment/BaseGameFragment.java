/*
 * Hosts a web game in a WebView and connects it to native code in three ways: a JavaScript bridge
 * exposed to the page as "android", a WebSocket carrying binary protobuf messages, and a motion
 * controller that receives gesture commands. Subclasses supply the bridge object, the game and
 * socket URLs, the handler for incoming socket messages, and the webView and dataSender fields.
 * The setters for channel, game type and user info must run before the URLs are built. Typical
 * flow: onAttach stores the context and looks for a location, loadGameUrl configures the view and
 * loads the page once, and the page then calls openWS to connect the socket, start pinging and
 * receive the location and user info. Lifecycle callbacks shut down the socket, the WebView and
 * the ping thread.
 */
package app.game.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.google.protobuf.InvalidProtocolBufferException;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.tencent.qcloud.tuikit.tuichat.util.PermissionHelper;
import com.britenix.ekou.common.response.GameLocation;
import com.britenix.ekou.common.response.GameUserInfo;
import com.britenix.ekou.common.response.ToyModel;
import com.britenix.ekou.websocket.proto.GameProtoMsg$CMD;
import com.britenix.ekou.websocket.proto.GameProtoMsg$Msg;

import com.gyf.immersionbar.components.SimpleImmersionFragment;
import app.ble.BleController;
import ble.util.ByteUtils;
import app.card.CardManager;
import app.util.CommonUtils;
import app.util.LogUtil;
import app.toy.ToyModelRegistry;
import app.call.GameRoomManager;
import app.websocket.MessageListener;
import app.websocket.WebSocketManager;
import game.bridge.BleMotionController;
import game.bridge.GameEventListener;
import vibration.strength.PingThread;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseGameFragment extends SimpleImmersionFragment {
    public String username;
    public String avatar;
    public String localLoveId;
    public String remoteUsername;
    public String remoteAvatar;
    public String remoteLoveId;
    public BleMotionController gestureController;
    public WebView webView;
    public String gameType;
    public String remoteModel;
    public WebSocketManager socketClient;
    public GameEventListener dataSender;
    /**
     * Set only by the bridge's onGameOver. Once true, the page's mute requests are ignored and
     * exitRoom is not called again.
     */
    public boolean gameOver;
    public Context context;
    public String channelId;
    /**
     * Null whenever no ping thread is running; stopPingThread interrupts the thread and clears
     * this field.
     */
    public PingThread pingThread = null;
    /**
     * Stays null until fetchLocation or the listener fills it in. openWS sends whatever value it
     * holds at that moment, which may be null.
     */
    public GameLocation location;
    /**
     * Makes loadGameUrl load the page at most once for each fragment instance.
     */
    public boolean urlLoaded;
    /**
     * Every decoded socket message goes through here to the subclass's onProtoMessage, together
     * with its raw bytes so the subclass can pass them on unchanged.
     */
    public final MessageListener messageListener = new MessageListener() {

        @Override
        public void onMessage(byte[] data, GameProtoMsg$Msg msg) {
            onProtoMessage(data, msg);
        }
    };

    // Define a listener that responds to location updates
    public final LocationListener locationListener = new LocationListener() {
        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @SuppressLint("MissingPermission")
        public void onLocationChanged(Location location) {
            // Called when a new location is found; stores it and stops listening.
            BaseGameFragment.this.location = new GameLocation();
            BaseGameFragment.this.location.setLatitude(location.getLatitude());
            BaseGameFragment.this.location.setLongitude(location.getLongitude());
            // Unregistering after the first fix means each registration yields one location;
            // onStart registers again every time the fragment starts.
            LocationManager locationManager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(locationListener);
        }
    };

    /**
     * Clearing the field makes a second call a no-op. The subclass overrides this method to also
     * stop its strength thread.
     */
    public void stopPingThread() {
        if (pingThread != null) {
            pingThread.interrupt();
            pingThread = null;
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    public abstract JsBridge createJsBridge();

    public abstract void onProtoMessage(byte[] data, GameProtoMsg$Msg msg);

    public abstract String buildGameUrl();

    public abstract String buildSocketUrl();

    /**
     * Replaces socketClient with a new manager whose messages feed messageListener, then connects
     * it to the given URL.
     */
    public final WebSocketManager connectSocket(String url) {
        socketClient = new WebSocketManager(context, messageListener);
        socketClient.connect(url);
        return socketClient;
    }

    public final void applyFullScreen() {
        // Posted to the main thread because bar changes touch the UI, and the caller, the bridge's
        // onGameStart, runs on a WebView background thread. The isAdded check skips the update if
        // the fragment was detached before the runnable ran.
        CardManager.getInstance().runOn(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                // The toy's main colour is used for every game type except "2001".
                ToyModel currentToy = ToyModelRegistry.getCurrentToy();
                // game type "2001" is the dual control game
                ImmersionBar.with(BaseGameFragment.this)
                        .fullScreen(true)
                        .hideBar(BarHide.FLAG_HIDE_BAR)
                        .fitsSystemWindows(true, "2001".equals(gameType) ? R.color.color_dual_control_theme : currentToy.getGameUIMainColor())
                        .init();
            }
        });

    }

    /**
     * fetchLocation runs this early so that a last known fix is usually stored before the page
     * calls openWS.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        gestureController = BleMotionController.getInstance();
        BleController.getInstance();
        fetchLocation(context);
    }

    /**
     * The WebView is destroyed only here, after onDestroyView has already disconnected the socket.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        stopPingThread();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (socketClient != null) {
            socketClient.disconnect();
        }
    }

    /**
     * webView must have been assigned in the subclass's onCreateView; onPause and onResume both
     * call it without a null check.
     */
    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * Asks every enabled provider for updates at most every 60000 ms or every 1 m of movement.
     * onStop removes the listener, so no updates arrive while the fragment is not started.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onStart() {
        super.onStart();
        if (!hasLocationPermission(context)) {
            return;
        }
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            locationManager.requestLocationUpdates(provider, 60_000, 1, locationListener);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onStop() {
        super.onStop();
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Goes through the last known fix of each enabled provider. A later fix replaces the current
     * candidate when its getAccuracy() value is larger; for example, gps at 20 followed by network
     * at 50 keeps the network fix.
     */
    @SuppressLint("MissingPermission")
    public void fetchLocation(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Pick a last known location from the enabled providers.
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            for (String provider : providers) {
                Location loc = locationManager.getLastKnownLocation(provider);
                if (loc != null) {
                    if (bestLocation == null || bestLocation.getAccuracy() < loc.getAccuracy()) {
                        bestLocation = loc;
                    }
                }
            }
        }
        // When no cached fix exists, the fragment waits for the listener if permission is held;
        // without permission, location stays null.
        if (bestLocation != null) { // Use the last known location
            location = new GameLocation();
            location.setLatitude(bestLocation.getLatitude());
            location.setLongitude(bestLocation.getLongitude());
        } else if (hasLocationPermission(context)) {
            // Otherwise, register for location updates.
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, 60_000, 1, locationListener);
            }
        }
    }

    /**
     * The bridge is attached before any page loads, so the page can call android.* as soon as its
     * scripts run; each call creates a new bridge through createJsBridge.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Adds a tab and a marker to the default user agent string so the page can tell it is
        // running inside the app.
        String userAgent = settings.getUserAgentString();
        settings.setUserAgentString(userAgent.concat("\tExampleApp"));

        webView.addJavascriptInterface(createJsBridge(), "android");
        webView.setWebViewClient(new WebViewClient() {

            // Fires after every completed load, including the reloads started by onLoadError.
            @Override
            public void onPageFinished(WebView view, String url) {
                webView.setVisibility(View.VISIBLE);
            }

            // The failed load waits until the handler receives proceed or cancel, so every way out
            // of the dialog (either button or Back released) calls one of them.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.ssl_failed);
                builder.setPositiveButton(R.string.continue_1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            // Always returns true, so the WebView never navigates by itself. http and https links
            // are loaded into the same view; links with any other scheme go nowhere.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isWebScheme(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                return true;
            }
        });
    }

    private static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isWebScheme(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setUserInfo(String avatar, String username, String loveId) {
        this.avatar = avatar;
        this.username = username;
        this.localLoveId = loveId;
    }

    public void setRemoteModel(String remoteModel) {
        this.remoteModel = remoteModel;
    }

    public void setRemoteUserInfo(String avatar, String username, String loveId) {
        this.remoteAvatar = avatar;
        this.remoteUsername = username;
        this.remoteLoveId = loveId;
    }

    /**
     * The roles depend on the subclass. The hyperlinks fragment sends the local user as the player
     * and the remote user as the controller; other subclasses do the reverse. If the remote avatar
     * or name is empty, audio is turned off and no remote info is sent. dataSender must already be
     * set.
     */
    public final void updateUserInfo() {
        GameUserInfo myInfo = new GameUserInfo();
        myInfo.setAvatar(avatar);
        myInfo.setUsername(username);
        if (this instanceof HyperLinksGameFragment) {
            dataSender.sendPlayerInfo(myInfo);
        } else {
            dataSender.onControllerInfo(myInfo);
        }
        if (CommonUtils.isEmpty(remoteAvatar) || CommonUtils.isEmpty(remoteUsername)) {
            dataSender.onDisableAudio();
        } else {
            GameUserInfo otherInfo = new GameUserInfo();
            otherInfo.setAvatar(remoteAvatar);
            otherInfo.setUsername(remoteUsername);
            if (this instanceof HyperLinksGameFragment) {
                dataSender.onControllerInfo(otherInfo);
            } else {
                dataSender.sendPlayerInfo(otherInfo);
            }
        }
    }

    /**
     * Checks isAdded so that no page loads on a detached fragment; urlLoaded is set only after
     * loadUrl has been called.
     */
    public void loadGameUrl() {
        if (!isAdded() || urlLoaded) {
            return;
        }
        String url = buildGameUrl();
        LogUtil.logError("DEMO-GAME", "打开游戏链接:" + url);
        setupWebView();
        webView.loadUrl(url);
        urlLoaded = true;
    }

    /**
     * Each ping is a message carrying only the PING command, sent on socketClient, so
     * connectSocket must run first, as it does in openWS. A thread that is already running is not
     * stopped here.
     */
    public void startPingThread() {
        pingThread = new PingThread(new PingThread.PingListener() {
            @Override
            public void onPing() {
                GameProtoMsg$Msg.Builder msgBuilder = GameProtoMsg$Msg.newBuilder();
                msgBuilder.setCmd(GameProtoMsg$CMD.PING);
                final GameProtoMsg$Msg ping = msgBuilder.build();
                byte[] bytes = ping.toByteArray();
                socketClient.send(bytes);
                LogUtil.logInfo("SendPingThread", "发送PIN");
            }
        });
        pingThread.start();
    }

    /**
     * Methods marked with the annotation can be called by the page through the name "android".
     * They run on a WebView background thread, so anything that touches views is posted.
     */
    public abstract class JsBridge {

        /**
         * Uses request code 1. The mute setting is applied only after the permission is granted; a
         * denial leaves the audio unchanged.
         */
        private void requestVoicePerm(final boolean allow) {
            PermissionHelper.requestPermission(1, new PermissionHelper.PermissionCallback() {

                @Override
                public void onGranted() {
                    GameRoomManager.getInstance(context).muteLocalAudio2(allow);
                }

                @Override
                public void onDenied() {

                }
            });
        }

        @JavascriptInterface
        public void closeWS(String msg) {
            socketClient.disconnect();
        }

        /**
         * Stops the ping thread (and, in the subclass, the strength thread) before sending the
         * alternate motion, so no more pings or strength values follow.
         */
        @JavascriptInterface
        public void onChannelRemove(String msg) {
            stopPingThread();
            gestureController.sendAlternateMotion();
        }

        /**
         * exitRoom runs once even if the page reports game over several times, but the alternate
         * motion is sent on every call.
         */
        @JavascriptInterface
        public void onGameOver(String msg) {
            if (!gameOver) {
                gameOver = true;
                GameRoomManager.getInstance(context).exitRoom();
            }
            gestureController.sendAlternateMotion();
        }

        /**
         * The reload is posted to the view's own thread because WebView methods may not be called
         * from the bridge thread.
         */
        @JavascriptInterface
        public void onLoadError() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            });
        }

        /**
         * parseBoolean returns true only for "true", in any letter case; every other value,
         * including null, means false.
         */
        @JavascriptInterface
        public void onMuteLocal(String msg) {
            if (gameOver) {
                return;
            }
            boolean mute = Boolean.parseBoolean(msg);
            requestVoicePerm(mute);
        }

        @JavascriptInterface
        public void onMuteRemote(String msg) {
            if (gameOver) {
                return;
            }
            boolean mute = Boolean.parseBoolean(msg);
            GameRoomManager.getInstance(context).muteAllRemoteAudio2(mute);
        }

        /**
         * A value that is not a number is logged and ignored here. The other start methods parse
         * without a catch, so a bad value makes the exception leave the bridge call.
         */
        @JavascriptInterface
        public void onPreCommonGestureStart(String msg) {
            try {
                int index = Integer.parseInt(msg);
                gestureController.sendPresetIndex(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onPreCommonGestureStop() {
            gestureController.sendPresetG();
        }

        @JavascriptInterface
        public void onPreGestureStart(String msg) {
            gestureController.sendPresetH(Integer.parseInt(msg));
        }

        @JavascriptInterface
        public void onPreGestureStop() {
            gestureController.sendPresetE();
        }

        @JavascriptInterface
        public void onPreScaleGestureStart(String msg) {
            gestureController.sendPresetF(Integer.parseInt(msg));
        }

        @JavascriptInterface
        public void onPreScaleGestureStop() {
            gestureController.sendPresetL();
        }

        @JavascriptInterface
        public void onPreSuckGestureStart(String msg) {
            gestureController.sendIndexedMotion(Integer.parseInt(msg));
        }

        @JavascriptInterface
        public void onPreSuckGestureStop() {
            gestureController.sendDefaultMotion();
        }

        @JavascriptInterface
        @Deprecated
        public void onShakingStrengthChanged(String msg) {

        }

        @JavascriptInterface
        public void onTouchCancel(String msg) {

        }

        @JavascriptInterface
        public void onTouchEnd(String msg) {

        }

        @JavascriptInterface
        public void onTouchLeave(String msg) {

        }

        @JavascriptInterface
        public void onTouchMove(String msg) {

        }

        @JavascriptInterface
        public void onTouchStart(String msg) {
        }

        @JavascriptInterface
        public void onImmerseStart(String msg) {
        }

        @JavascriptInterface
        public void onImmerseStop(String msg) {

        }

        /**
         * The url argument is not used; the socket address always comes from buildSocketUrl. The
         * order matters: the socket must exist before pings start and before the page receives the
         * location and user info.
         */
        @JavascriptInterface
        public void openWS(String url) {
            LogUtil.logError("DEMO-GAME", "openWS");
            String socketUrl = buildSocketUrl();
            socketClient = connectSocket(socketUrl);
            startPingThread();
            dataSender.onLocalLocation(location);
            updateUserInfo();
        }

        @JavascriptInterface
        public void onGameStart() {
            applyFullScreen();
        }

        @JavascriptInterface
        public abstract void onGameExit(String json);

        /**
         * The page sends the message as a hex string. Parsing it is only for logging; if parsing
         * fails, the bytes are still sent as long as the string is not empty.
         */
        @JavascriptInterface
        public void sendWSMessage(String msg) {
            try {
                GameProtoMsg$Msg gameMsg = GameProtoMsg$Msg.parseFromBytes(ByteUtils.fromHex(msg));
                LogUtil.logError("DEMO-GAME", "msg.cmd:" + gameMsg.getCmd() + " action:" + gameMsg.getText());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            if (!CommonUtils.isEmpty(msg)) {
                socketClient.send(ByteUtils.fromHex(msg));
            }
        }

        /**
         * parseBoolean never throws, so any text other than "true" turns the flag off.
         */
        @JavascriptInterface
        public void onBurstActivated(String msg) {
            try {
                boolean swEnable = Boolean.parseBoolean(msg);
                gestureController.sendFlaggedMotion(swEnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onDeepThroatActivated(String msg) {
            try {
                boolean swEnable = Boolean.parseBoolean(msg);
                gestureController.sendFlaggedMotionAlt(swEnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onDeviceBattery(String json) {
        }
    }
}
