/*
 * Relays game and device events into the page hosted by a WebView by loading javascript: URLs that
 * call named page functions. Each callback posts a Runnable to the main thread through
 * ThreadModeUtil, since WebView must be used on its UI thread, and objects are serialised with
 * Gson before being placed in the script. The enabled flag, set by enable and disable, is read
 * inside each Runnable, so a disable issued before a queued event runs still suppresses it.
 * Player, controller, location, audio and websocket messages ignore that flag.
 */
package game.bridge;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.britenix.ekou.common.response.GameLocation;
import com.britenix.ekou.common.response.GameTouchEventBean;
import com.britenix.ekou.common.response.GameUserInfo;

import app.thread.ThreadModeUtil;

import ble.util.ByteUtils;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class GameWebBridge implements GameEventListener {

    /**
     * The single target WebView, fixed at construction; every script call goes to it.
     */
    private final WebView webView;
    // 为 false 时不向网页推送大部分事件
    private boolean enabled = true;

    public GameWebBridge(WebView webView) {
        this.webView = webView;
    }

    /**
     * 发送玩家的信息
     */
    @Override
    public void sendPlayerInfo(final GameUserInfo userInfo) {
        // Null user info is dropped before anything is queued, so the page never receives
        // onPlayerInfo with a null payload.
        if (userInfo == null) {
            return;
        }
        // Lambda form of the Runnable pattern used elsewhere; serialisation happens in
        // pushPlayerInfo on the main thread.
        ThreadModeUtil.execute(ThreadMode.MAIN, () -> pushPlayerInfo(userInfo));
    }

    /**
     * 发送控制者的信息
     */
    @Override
    public void onControllerInfo(final GameUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                // Gson turns the object into JSON text that is placed between single quotes, so
                // the page function receives it as a string argument.
                Gson gson = new Gson();
                String userInfoStr = gson.toJson(userInfo);
                webView.loadUrl("javascript:onControllerInfo('" + userInfoStr + "')");
            }
        });
    }

    /**
     * 禁音游戏声音
     */
    @Override
    public void onDisableAudio() {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                // Not gated by enabled, so a mute request reaches the page even while event
                // forwarding is disabled.
                webView.loadUrl("javascript:onDisableAudio()");
            }
        });
    }

    /**
     * Shared body of sendPlayerInfo; it touches the WebView directly, so it must run on the main
     * thread.
     */
    private void pushPlayerInfo(GameUserInfo userInfo) {
        Gson gson = new Gson();
        String userInfoStr = gson.toJson(userInfo);
        webView.loadUrl("javascript:onPlayerInfo('" + userInfoStr + "')");
    }

    @Override
    public void onLocalLocation(final GameLocation location) {
        if (location == null) {
            return;
        }
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String message = gson.toJson(location);
                webView.loadUrl("javascript:onLocalLocation('" + message + "')");
            }
        });
    }

    @Override
    public void onGameDuration2(final int duration) {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                // The duration goes to the page as a quoted decimal string; for example, 90
                // becomes onGameDuration('90').
                if (!enabled) {
                    return;
                }
                webView.loadUrl("javascript:onGameDuration('" + duration + "')");
            }
        });
    }

    /**
     * Not part of GameEventListener, so callers need a GameWebBridge reference. It sends
     * onDurationValid the constant string 'true'.
     */
    public void onDurationValid() {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                webView.loadUrl("javascript:onDurationValid('true')");
            }
        });
    }

    /**
     * @param result 设备信息，为空时电量按 -1 推送
     */
    @Override
    public void onDeviceInfo(DeviceInfoResult result) {
        // -1 marks unknown battery. A null result pushes onDeviceBattery('-1'), while a result
        // reporting 80 pushes onDeviceBattery('80').
        int electricityCount = -1;
        if (result != null) {
            electricityCount = result.getElectricityQuantity();
        }
        onDeviceBattery2(electricityCount);
    }

    public void onDeviceBattery2(final int battery) {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                // A bridge built with a null WebView silently drops battery updates here instead
                // of calling into it.
                if (webView != null) {
                    webView.loadUrl("javascript:onDeviceBattery('" + battery + "')");
                }
            }
        });
    }

    public void onWsMessage(final String message) {
        // Both checks happen before queueing, so a null message or a missing WebView costs no
        // main-thread work.
        if (webView == null || message == null) {
            return;
        }
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                // 以 JSON 字符串字面量传入，避免消息内容破坏脚本
                webView.loadUrl("javascript:onWSMessage(" + new Gson().toJson(message) + ")");
            }
        });
    }

    @Override
    public void onWsBinary(byte[] data) {
        // Binary frames are turned into text by ByteUtils.toHex and then follow the text-message
        // path, reaching the page through onWSMessage.
        String message = ByteUtils.toHex(data);
        onWsMessage(message);
    }

    @Override
    public void onPreGestureStart2(final int mode) {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                webView.loadUrl("javascript:onPreGestureStart('" + mode + "')");
            }
        });
    }

    @Override
    public void onPreGestureStop2() {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                // Stop events call the page function with an empty quoted string as their single
                // argument.
                webView.loadUrl("javascript:onPreGestureStop('')");
            }
        });
    }


    @Override
    public void onBurst2(final boolean isTeasing) {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                // Booleans are sent as 'true' or as an empty string, never 'false'. These are
                // truthy and falsy respectively in JavaScript; for example, isTeasing false yields
                // onBurst('').
                String teasing = "";
                if (isTeasing) {
                    teasing = "true";
                }
                webView.loadUrl("javascript:onBurst('" + teasing + "')");
            }
        });
    }

    /**
     * 进入深喉
     *
     * @param isDeepThroat
     */
    @Override
    public void onDeepThroat2(final boolean isDeepThroat) {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                // Same encoding as onBurst2: true becomes 'true' and false becomes an empty
                // string.
                String throat = "";
                if (isDeepThroat) {
                    throat = "true";
                }
                webView.loadUrl("javascript:onDeepThroat('" + throat + "')");
            }
        });

    }

    /**
     * 取消输入
     */
    @Override
    public void onTouchCancel2(final List<GameTouchEventBean> gameTouchEventList) {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                // The whole list is serialised as one JSON array. An empty list yields [] and a
                // null list yields the text null from Gson.
                Gson gson = new Gson();
                String message = gson.toJson(gameTouchEventList);
                webView.loadUrl("javascript:onTouchCancel('" + message + "')");
            }
        });
    }

    /**
     * 离开屏幕，输入结束
     */
    @Override
    public void onTouchLeave2(final List<GameTouchEventBean> gameTouchEventList) {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                Gson gson = new Gson();
                String message = gson.toJson(gameTouchEventList);
                webView.loadUrl("javascript:onTouchLeave('" + message + "')");
            }
        });
    }

    /**
     * 输入结束
     */
    @Override
    public void onTouchEnd2(final List<GameTouchEventBean> gameTouchEventList) {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                Gson gson = new Gson();
                String message = gson.toJson(gameTouchEventList);
                webView.loadUrl("javascript:onTouchEnd('" + message + "')");
            }
        });
    }

    /**
     * 输入进行时
     */
    @Override
    public void onTouchMove2(final List<GameTouchEventBean> gameTouchEventList) {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                Gson gson = new Gson();
                String message = gson.toJson(gameTouchEventList);
                webView.loadUrl("javascript:onTouchMove('" + message + "')");
            }
        });
    }

    /**
     * 输入开始
     */
    @Override
    public void onTouchStart2(final List<GameTouchEventBean> gameTouchEventList) {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                Gson gson = new Gson();
                String message = gson.toJson(gameTouchEventList);
                // All five touch callbacks share this shape and differ only in the page function
                // called, so a change to the payload format must be made in each of them.
                webView.loadUrl("javascript:onTouchStart('" + message + "')");
            }
        });
    }

    /*----------------------------scale---------------------------*/
    @Override
    public void onPreScaleGestureStart2(final int value) {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                // Scale, suck and common gesture starts pass their int the same way as
                // onPreGestureStart2, as a quoted decimal string.
                webView.loadUrl("javascript:onPreScaleGestureStart('" + value + "')");
            }
        });
    }

    @Override
    public void onPreScaleGestureStop2() {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                webView.loadUrl("javascript:onPreScaleGestureStop('')");
            }
        });
    }

    /*-------------------suction--------------------------------*/
    @Override
    public void onPreSuckGestureStart2(final int value) {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                webView.loadUrl("javascript:onPreSuckGestureStart('" + value + "')");
            }
        });
    }

    @Override
    public void onPreSuckGestureStop2() {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                webView.loadUrl("javascript:onPreSuckGestureStop('')");
            }
        });
    }

    /*---------------------PreCommon-------------------------------*/
    @Override
    public void onPreCommonGestureStart2(final int value) {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                webView.loadUrl("javascript:onPreCommonGestureStart('" + value + "')");
            }
        });
    }

    @Override
    public void onPreCommonGestureStop2() {
        ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                webView.loadUrl("javascript:onPreCommonGestureStop('')");
            }
        });
    }

    /*----------------------------用于和游戏交互-----------------------*/
    @Override
    public void enable() {
        // Plain field writes that affect every Runnable not yet run, including ones already queued
        // on the main thread.
        this.enabled = true;
    }

    @Override
    public void disable() {
        this.enabled = false;
    }
}
