/*
 * Concrete fragment for the hyperlinks game. It inflates the WebView layout, builds the page URL
 * from the current toy, the channel, the language and, for game type "2001", the connected
 * device's serial number, and wraps the WebView in a GameWebBridge that serves as dataSender.
 * Every incoming socket message is passed to the page as binary and is also turned into motion
 * controller commands, into touch batches for a strength thread whose output drives custom motion,
 * or into state changes on the host activity. Device connect and disconnect events arrive through
 * sticky EventBus subscriptions that last from onViewCreated to onDestroyView. The strength thread
 * starts and stops together with the ping thread.
 */
package app.game.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.beldatro.hardware_lib.result.DisConnectDeviceResult;
import com.beldatro.holyhot.R;
import com.tencent.qcloud.tuikit.tuichat.model.RemoteGameResult;
import com.tencent.qcloud.tuikit.tuichat.model.UekouGameUtils;
import com.britenix.ekou.activity.GameHyperLinksLocalActivity;
import com.britenix.ekou.common.response.TouchEvent;
import com.britenix.ekou.common.response.ToyModel;
import com.britenix.ekou.websocket.proto.GameProtoMsg$CMD;
import com.britenix.ekou.websocket.proto.GameProtoMsg$Msg;
import com.britenix.ekou.worker.CalcStrengthThread;

import app.ble.BleController;
import app.util.LogUtil;
import app.toy.ToyModelRegistry;
import app.card.AppRuntimeData;
import app.ui.AppHelper;
import app.websocket.proto.DeepThroatMessage;
import app.websocket.proto.FlagCountMessage;
import app.websocket.proto.ItemListMessage;
import app.websocket.proto.TouchPoint;
import game.bridge.BleMotionController;
import game.bridge.GameWebBridge;
import vibration.strength.StrengthCallback;
import vibration.strength.StrengthThreadFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

public class HyperLinksGameFragment extends BaseGameFragment {

    public BleMotionController motionController;
    /**
     * Null unless started; dispatchTouchEvents drops all touches while it is null.
     */
    public CalcStrengthThread strengthThread = null;
    public DeviceInfoResult deviceInfo;

    @Override
    public void stopPingThread() {
        super.stopPingThread();
        stopStrengthThread();
    }

    @Override
    public JsBridge createJsBridge() {
        return new HyperLinksJsBridge(this);
    }

    /**
     * Each point becomes one event carrying the list's shared mode as its type, with the
     * identifier narrowed to int. For example, a list with mode 2 and points (1, 10, 20) and (2,
     * 30, 40) yields two events, both of type 2.
     */
    public final List<TouchEvent> toTouchEvents(ItemListMessage itemList) {
        List<TouchEvent> events = new ArrayList<>();
        long timestamp = System.currentTimeMillis();
        for (int i = 0; i < itemList.getItemCount(); i++) {
            TouchPoint item = itemList.getItem(i);
            long id = item.getIdentifier();
            float x = item.getX();
            float y = item.getY();
            TouchEvent event = new TouchEvent();
            event.setT(itemList.getMode());
            event.setX(x);
            event.setY(y);
            event.setIdentifier((int) id);
            events.add(event);
        }
        return events;
    }

    /**
     * method is the text of the socket message. Any value other than the five touch names is
     * ignored.
     */
    public final void dispatchTouchEvents(String method, List<TouchEvent> events) {
        if (strengthThread == null) {
            return;
        }
        switch (method) {
            case "touchStart":
                strengthThread.onMotionQueue(events);
                break;
            case "touchEnd":
                strengthThread.onMotionTouches(events);
                break;
            case "touchMove":
                strengthThread.onMotionBatch(events);
                break;
            case "touchLeave":
                strengthThread.onMotionRecord(events);
                break;
            case "touchCancel":
                strengthThread.onMotionEvents(events);
                break;
        }
    }

    public final void stopStrengthThread() {
        if (strengthThread != null) {
            strengthThread.interrupt();
            strengthThread = null;
        }
    }

    /**
     * Returns null when no toy is selected, or, for game type "2001", when no device is known.
     * remoteModel must be at least six characters long, or substring throws. The base URL must
     * already contain a query string, because every parameter is added with "&".
     */
    @Override
    public String buildGameUrl() {
        ToyModel currentToy = ToyModelRegistry.getCurrentToy();
        if (currentToy == null) {
            return null;
        }
        String languageType = AppRuntimeData.getLanguageType(context);
        if ("2001".equals(gameType)) {
            if (deviceInfo == null) {
                return null;
            }
            String url = AppHelper.getWebIndexUrl(deviceInfo.getSn(), remoteModel);
            return String.format(Locale.getDefault(),
                    "%s&channelId=%s&language=%s&localModel=%s&remoteModel=%s", url,
                    channelId,
                    languageType, currentToy.getModel(), remoteModel.substring(0, 6));
        } else {
            String url = currentToy.getHyperGamePlayerUrl();
            return String.format(Locale.getDefault(), "%s&channelId=%s&language=%s&localModel=%s",
                    url, channelId, languageType, currentToy.getModel());
        }
    }

    /**
     * A system property can override the default endpoint. For example, channelId "42" gives
     * "<endpoint>?type=app&channelId=42".
     */
    @Override
    public String buildSocketUrl() {
        String url = System.getProperty("ekou.channel.url", "wss://accelerate.api.example/channel");
        return String.format("%s?type=app&channelId=%s", url, channelId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        motionController = BleMotionController.getInstance();
        BleController.getInstance();
    }

    /**
     * dataSender is created here, so the base methods that use it work only after the view exists.
     * deviceInfo starts from the stored runtime data and is then kept current by the subscriptions
     * below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.fragment_game_hyperlinks, null);
        webView = view.findViewById(R.id.webview_link);
        deviceInfo = AppRuntimeData.getDeviceInfo();
        dataSender = new GameWebBridge(webView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, registering delivers the last posted result at once, so
     * a device connected before the view existed is still picked up. Each result is also sent on
     * to the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDeviceInfoResult(DeviceInfoResult deviceInfoResult) {
        deviceInfo = deviceInfoResult;
        dataSender.onDeviceInfo(deviceInfoResult);
    }

    /**
     * After a disconnect, buildGameUrl returns null for game type "2001", and the page is told
     * that no device is present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDisConnectDeviceResult(DisConnectDeviceResult disConnectDeviceResult) {
        deviceInfo = null;
        dataSender.onDeviceInfo(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Every message is passed to the page first. For the gesture commands, the text "start" begins
     * a preset and any other text stops it. The casts require the host activity to be
     * GameHyperLinksLocalActivity. A CHANNEL message with the text "remove" may finish that
     * activity; any other CHANNEL text, and USERINFO or PING with the text "share" or "sync",
     * shows the controlled state.
     */
    @Override
    public void onProtoMessage(byte[] data, GameProtoMsg$Msg msg) {
        dataSender.onWsBinary(data);
        GameProtoMsg$CMD cmd = msg.getCmd();
        String action = msg.getText();
        switch (cmd) {
            case CHANNEL:
                String channelAction = msg.getText();
                if ("remove".equals(channelAction)) {
                    ((GameHyperLinksLocalActivity) context).finishIfNotControlled();
                } else {
                    ((GameHyperLinksLocalActivity) context).showControlledState();
                }
                break;
            case GESTURE:
                if ("start".equals(action)) {
                    motionController.sendPresetH(msg.getGesture().getIndex());
                } else {
                    motionController.sendPresetE();
                }
                break;
            case COMMON_GESTURE:
                if ("start".equals(action)) {
                    motionController.sendPresetIndex(msg.getCommonGesture().getIndex());
                } else {
                    motionController.sendPresetG();
                }
                break;
            case BURST:
                FlagCountMessage burstMessage = msg.getBurst();
                motionController.sendFlaggedMotion(burstMessage.getFlag());
                break;
            case DEEP_THROAT:
                DeepThroatMessage deepThroatMessage = msg.getDeepThroat();
                motionController.sendFlaggedMotionAlt(deepThroatMessage.getFlag());
                break;
            case SUCK_GESTURE:
                if ("start".equals(action)) {
                    motionController.sendIndexedMotion(msg.getSuckGesture().getIndex());
                } else {
                    motionController.sendDefaultMotion();
                }
                break;
            case SCALE_GESTURE:
                if ("start".equals(action)) {
                    motionController.sendPresetF(msg.getScaleGesture().getIndex());
                } else {
                    motionController.sendPresetL();
                }
                break;
            case TOUCH:
                ItemListMessage touches = msg.getChangedTouches();
                List<TouchEvent> touchEvents = toTouchEvents(touches);
                dispatchTouchEvents(action, touchEvents);
                break;
            case USERINFO:
                if ("share".equals(msg.getText()) || "sync".equals(msg.getText())) {
                    ((GameHyperLinksLocalActivity) context).showControlledState();
                }
                break;
            case PING:
                if ("share".equals(msg.getText()) || "sync".equals(msg.getText())) {
                    ((GameHyperLinksLocalActivity) context).showControlledState();
                }
                break;
        }
        LogUtil.logInfo("DEMO-GAME", "收到ws消息:" + msg.getCmd() + " " + msg.getText());
    }

    /**
     * Creates the strength thread from whatever deviceInfo holds at that moment. Each strength
     * value it reports is sent as a custom motion; the strength type is ignored.
     */
    @Override
    public void startPingThread() {
        super.startPingThread();
        strengthThread = StrengthThreadFactory.create(deviceInfo);
        strengthThread.setStrengthCallback(new StrengthCallback() {

            @Override
            public void onStrengthChanged(CalcStrengthThread.StrengthType strengthType,
                    final int strength) {
                motionController.sendCustomMotion(strength);
            }
        });
        strengthThread.start();
    }

    /**
     * Keeps an explicit reference to its fragment and reads the fragment's fields through it.
     */
    public class HyperLinksJsBridge extends JsBridge {

        private final HyperLinksGameFragment fragment;

        HyperLinksJsBridge(HyperLinksGameFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Once full screen has been requested, the page receives the current device info, which
         * may be null.
         */
        @Override
        @JavascriptInterface
        public void onGameStart() {
            LogUtil.logError("DEMO-GAME", "onGameStart");
            super.onGameStart();
            dataSender.onDeviceInfo(fragment.deviceInfo);
        }

        @Override
        @JavascriptInterface
        public void onChannelRemove(String msg) {
            super.onChannelRemove(msg);
        }

        /**
         * Stopping the strength thread here means touches no longer produce motion, while the ping
         * thread keeps running until onChannelRemove or onDestroy.
         */
        @Override
        @JavascriptInterface
        public void onGameOver(String msg) {
            super.onGameOver(msg);
            fragment.stopStrengthThread();
        }

        @Override
        @JavascriptInterface
        public void onPreCommonGestureStart(String msg) {
            super.onPreCommonGestureStart(msg);
        }

        @Override
        @JavascriptInterface
        public void onPreCommonGestureStop() {
            super.onPreCommonGestureStop();
        }

        @Override
        @JavascriptInterface
        public void onBurstActivated(String msg) {
            super.onBurstActivated(msg);
        }

        /**
         * Sends the alternate motion, then parses the result JSON. If parsing gives a non-null
         * result, the dual-control flag and both ids are added and the result is set with code
         * 1000. The activity finishes either way; JSON that cannot be parsed makes Gson throw
         * before finish is reached.
         */
        @Override
        @JavascriptInterface
        public void onGameExit(String json) {
            fragment.motionController.sendAlternateMotion();
            LogUtil.logError("DEMO-GAME", "game result:" + json);
            Gson gson = new Gson();
            RemoteGameResult result = gson.fromJson(json, RemoteGameResult.class);
            if (result != null) {
                result.setDualControl("2001".equals(fragment.gameType));
                result.setLocalLoveId(fragment.localLoveId);
                result.setRemoteLoveId(fragment.remoteLoveId);
                ((Activity) fragment.context).setResult(1000,
                        UekouGameUtils.buildGameResultIntent(1, result));
            }
            ((Activity) fragment.context).finish();
        }
    }
}
