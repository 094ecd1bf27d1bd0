/*
 * Runs a web game in a WebView and turns its traffic into commands for a Bluetooth motion
 * controller. buildGameUrl and buildSocketUrl build the page and websocket addresses from the
 * remote toy model, channel and language. onCreateView binds the WebView to a GameWebBridge, which
 * then carries websocket frames and device info into the page. onProtoMessage maps each decoded
 * command to a controller call. The JavaScript callbacks in GameJsInterface report game start and
 * exit. A gameType of "2001" marks dual-control mode: it changes the URL and enables common
 * gestures, bursts and the posting of the game result.
 */
package app.game.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.beldatro.holyhot.R;
import com.tencent.qcloud.tuikit.tuichat.model.RemoteGameResult;
import com.britenix.ekou.common.response.ToyModel;
import com.britenix.ekou.websocket.proto.GameProtoMsg$Msg;

import org.greenrobot.eventbus.EventBus;

import app.card.AppRuntimeData;
import app.toy.ToyModelRegistry;
import app.ui.AppHelper;
import app.util.LogUtil;
import app.websocket.proto.DeepThroatMessage;
import app.websocket.proto.FlagCountMessage;
import game.bridge.BleMotionController;
import game.bridge.GameWebBridge;

import java.util.Locale;

public class GameHyperlinkFragment extends BaseGameFragment {
    /**
     * Read from AppRuntimeData in onCreateView and may be null. In dual mode a null value makes
     * buildGameUrl return null, and onGameStart passes it to the page as is.
     */
    public DeviceInfoResult deviceInfo;
    /**
     * Taken from the shared instance in onAttach, so it is set before any frame or JavaScript
     * callback can reach this fragment.
     */
    public BleMotionController gameController;

    @Override
    public JsBridge createJsBridge() {
        // The interface is an inner class, so its callbacks read this fragment's gameType, love
        // ids, webView and dataSender directly.
        return new GameJsInterface();
    }

    /**
     * Returns null when remoteModel matches no registered toy model, or for "2001" when no device
     * info is stored, so callers must treat null as meaning no URL can be built. The extra
     * parameters start with "&", so each base URL must already carry a query string.
     */
    @Override
    public String buildGameUrl() {
        String language = AppRuntimeData.getLanguageType(context);
        ToyModel toyModel;

        // Dual mode builds the URL from the local device serial. localModel is the serial's first
        // six characters, so substring throws if the serial is shorter than six.
        if ("2001".equals(gameType)) {
            toyModel = ToyModelRegistry.getToyModelByPrefix(remoteModel);
            if (toyModel == null || deviceInfo == null) {
                return null;
            }

            String gameUrl = AppHelper.getWebIndexUrl(deviceInfo.getSn(), remoteModel);
            // For example, a base URL ending in "?a=1" and channel 42 yields
            // "...?a=1&channelId=42&language=...".
            return String.format(Locale.getDefault(), "%s&channelId=%s&language=%s&localModel=%s&remoteModel=%s",
                    gameUrl, channelId, language, deviceInfo.getSn().substring(0, 6), toyModel.getModel());
        }

        // Other game types need no device info and start from the toy's hyper game controller URL.
        toyModel = ToyModelRegistry.getToyModelByPrefix(remoteModel);
        if (toyModel == null) {
            return null;
        }

        return String.format(Locale.getDefault(), "%s&channelId=%s&language=%s&remoteModel=%s",
                toyModel.getHyperGameControllerUrl(), channelId, language, toyModel.getModel());
    }

    @Override
    public String buildSocketUrl() {
        // The system property overrides the default endpoint. The type is always "web", so channel
        // 42 gives "<endpoint>?type=web&channelId=42".
        return String.format("%s?type=%s&channelId=%s", System.getProperty("ekou.channel.web.url", "wss://accelerate.api.toyapp.example/channel"), "web", channelId);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        gameController = BleMotionController.getInstance();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = View.inflate(context, R.layout.fragment_game_hyperlinks, null);
        webView = root.findViewById(R.id.webview_link);
        deviceInfo = AppRuntimeData.getDeviceInfo();
        // From here on the page receives raw frames and device info through this bridge, so
        // webView must already be bound.
        dataSender = new GameWebBridge(webView);
        return root;
    }

    @Override
    public void onProtoMessage(byte[] source, GameProtoMsg$Msg message) {
        // Every frame, including commands the switch ignores, reaches the page before the
        // controller sees it.
        dataSender.onWsBinary(source);

        // Only the exact text "start" begins a preset. Any other text, null included, sends the
        // matching stop or default command.
        String action = message.getText();
        switch (message.getCmd()) {
            case COMMON_GESTURE: {
                // Common gestures drive the controller only in dual mode, although the frame has
                // already gone to the page.
                if (!"2001".equals(gameType)) {
                    break;
                }

                if ("start".equals(action)) {
                    gameController.sendPresetIndex(message.getCommonGesture().getIndex());
                } else {
                    gameController.sendPresetG();
                }
                break;
            }

            case GESTURE: {
                if ("start".equals(action)) {
                    gameController.sendPresetH(message.getGesture().getIndex());
                } else {
                    gameController.sendPresetE();
                }
                break;
            }

            case SCALE_GESTURE: {
                if ("start".equals(action)) {
                    gameController.sendPresetF(message.getScaleGesture().getIndex());
                } else {
                    gameController.sendPresetL();
                }
                break;
            }

            case SUCK_GESTURE: {
                if ("start".equals(action)) {
                    gameController.sendIndexedMotion(message.getSuckGesture().getIndex());
                } else {
                    gameController.sendDefaultMotion();
                }
                break;
            }

            // Like COMMON_GESTURE, bursts are applied only when gameType is "2001". DEEP_THROAT
            // below is applied in every mode.
            case BURST: {
                if (!"2001".equals(gameType)) {
                    break;
                }

                FlagCountMessage burstMsg = message.getBurst();
                gameController.sendFlaggedMotion(burstMsg.getFlag());
                break;
            }

            case DEEP_THROAT: {
                DeepThroatMessage deepThroatMsg = message.getDeepThroat();
                gameController.sendFlaggedMotionAlt(deepThroatMsg.getFlag());
                break;
            }

            default: {
                break;
            }
        }

        LogUtil.logInfo("TOYAPP-GAME", "收到ws消息" + message.getCmd() + " " + message.getText());
    }

    public class GameJsInterface extends JsBridge {
        public GameJsInterface() {
        }

        @Override
        @JavascriptInterface
        public void onGameStart() {
            LogUtil.logError("TOYAPP-GAME", "onGameStart");
            super.onGameStart();
            // Runs after the base handling, so the page gets the device info stored in
            // onCreateView, which may be null.
            dataSender.onDeviceInfo(deviceInfo);
        }

        @Override
        @JavascriptInterface
        public void onGameExit(String json) {
            // The motion command is sent before parsing. If the json is malformed, fromJson throws
            // and the later lines, including finish, do not run.
            gameController.sendAlternateMotion();
            LogUtil.logError("TOYAPP-GAME", "game result:" + json);
            RemoteGameResult result = new Gson().fromJson(json, RemoteGameResult.class);
            boolean isDualGame = "2001".equals(gameType);
            // Gson returns null for a null or empty string. In that case nothing is posted, but
            // the activity still finishes.
            if (result != null && isDualGame) {
                result.setDualControl(true);
                // The ids are crossed: the result's local id gets remoteLoveId and its remote id
                // gets localLoveId.
                result.setLocalLoveId(remoteLoveId);
                result.setRemoteLoveId(localLoveId);
                EventBus.getDefault().post(result);
            }
            ((Activity) context).finish();
        }

        @Override
        @JavascriptInterface
        public void onLoadError() {
            // JavascriptInterface methods run on a WebView background thread, so the reload is
            // posted to the view's own thread.
            webView.post(() -> webView.reload());
        }

       @Override
       @JavascriptInterface
       public void onBurstActivated(String data) {
           super.onBurstActivated(data);
       }

        @Override
        @JavascriptInterface
        public void onGameOver(String data) {
            super.onGameOver(data);
        }

        @Override
        @JavascriptInterface
        public void onPreCommonGestureStart(String data) {
            super.onPreCommonGestureStart(data);
        }

        @Override
        @JavascriptInterface
        public void onPreCommonGestureStop() {
            super.onPreCommonGestureStop();
        }
    }
}
